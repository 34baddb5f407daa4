/*
 * Signs in to the demo, opens the drawer's consumption screen and drives it and its settings
 * screen under Robolectric, checking each outcome against the Realm store taken from Koin's
 * GlobalContext. One test taps the currency side while GALEVO has no gas price, cancels the
 * settings screen that starts, and hands its result back. The other confirms an empty gas price
 * and expects the screen to stay open with nothing stored.
 */
package com.mimerio.aristonnet.android.reports

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionSettingsActivity
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The rules the consumption prices rest on: currency needs prices and a price must be given (unsaved changes: ConsumptionReportsTest). */
@RunWith(AppTestRunner::class)
class ConsumptionSettingsRulesTest {

    @After fun tearDown() = DemoApp.stop()

    /**
     * A getter rather than a stored value, so each read looks the database up in whichever Koin
     * container is running at that moment.
     */
    private val database get() = GlobalContext.get().get<IRealmDatabase>()

    private fun openConsumption(): Activity {
        val consumption = DemoApp.fromDrawer(DemoApp.signIn(), R.id.lytComsumption)
        // Any dialog shown on opening is dismissed so it cannot cover the taps that follow; with
        // no dialog the call does nothing.
        DemoApp.dialog()?.dismiss()
        return consumption
    }

    private fun openSettings(consumption: Activity): Activity {
        consumption.findViewById<View>(R.id.icoToolbarSettings).performClick()
        return DemoApp.open(DemoApp.nextActivity() ?: error("no settings screen"))
    }

    @Test
    fun currencyWithoutPricesOpensTheSettingsAndStaysInEnergy() {
        val consumption = openConsumption()
        // Precondition: no gas price is stored yet, so the currency side has no prices to show.
        assertNull(database.consumptionSettingsRealm["GALEVO"]?.gasCost)

        consumption.findViewById<View>(R.id.imgOval).performClick()
        val settingsIntent = DemoApp.nextActivity() ?: error("the currency side opened nothing")
        assertEquals(ConsumptionSettingsActivity::class.java.name, settingsIntent.component!!.className)

        val settings = DemoApp.open(settingsIntent)
        settings.findViewById<View>(R.id.btnCancel).performClick()
        assertTrue(settings.isFinishing)
        // The default passed is true, so a result with no such extra fails the check rather than
        // passing it.
        assertEquals(false, shadowOf(settings).resultIntent.getBooleanExtra(ConsumptionSettingsActivity.ResultIntentKey.result, true))
        // Delivers the settings result to the consumption screen as Android would when the
        // covering screen closes.
        DemoApp.handBack(consumption, settingsIntent, settings)
        assertTrue(DemoApp.settles { DemoApp.texts(consumption).let { "m³" in it && "47" in it } })
    }

    @Test
    fun anEmptyGasPriceIsRefused() {
        val settings = openSettings(openConsumption())
        settings.findViewById<EditText>(R.id.txtEnergyCost).setText("0.2")
        settings.findViewById<EditText>(R.id.txtGasCost).setText("")
        settings.findViewById<View>(R.id.btnConfirm).performClick()
        // The outcome of settles is not checked here; the asserts below fail with the latest toast
        // text if the message never appears.
        DemoApp.settles { ShadowToast.getTextOfLatestToast()?.contains("Gas cost must be filled") == true }

        assertFalse(settings.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast(), "Gas cost must be filled" in ShadowToast.getTextOfLatestToast())
        assertNull(database.consumptionSettingsRealm["GALEVO"]?.gasCost)
    }
}
