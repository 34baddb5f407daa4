package com.mimerio.aristonnet.android.cloud

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.EditGeonamesLocationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The water heater's location, set in the geonames editor (no Play services on this host) and kept by the stand-in cloud. */
@RunWith(AppTestRunner::class)
class LocationTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun theLocationSavedInTheEditorIsKeptByTheCloud() {
        val home = StandInCloud.signIn()
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        home.findViewById<View>(R.id.lytPlantSettings).performClick()
        val settings = StandInCloud.open(DemoApp.nextActivity()!!)
        DemoApp.idle(1000)
        StandInCloud.rowWith(settings.window.decorView, settings.getString(R.string.plantItem_plantPosition)).performClick()
        val editor: Activity = StandInCloud.open(DemoApp.nextActivity()!!)
        DemoApp.idle(2000)
        assertEquals(EditGeonamesLocationActivity::class.java, editor.javaClass)

        DemoApp.pick(editor.findViewById(R.id.cbCountry), "Italy")
        DemoApp.pick(editor.findViewById(R.id.cbAdmin1), "Marche")
        DemoApp.pick(editor.findViewById(R.id.cbAdmin2), "Ancona")
        DemoApp.pick(editor.findViewById(R.id.cbCity), "Fabriano")
        editor.findViewById<EditText>(R.id.txtAddress).setText("Via Cavour 5")
        editor.findViewById<View>(R.id.btnSave).performClick()
        DemoApp.idle(3000)

        assertTrue(editor.isFinishing)
        assertTrue(DemoApp.dialog() == null)
        // The cloud now answers the plant with the place chosen.
        val plants = StandInCloud.ask("v2/velis/plants")
        assertTrue(plants, plants.contains("\"cityName\":\"Fabriano\"") && plants.contains("\"addr\":\"Via Cavour 5\"") && plants.contains("\"adm1Name\":\"Marche\""))
    }
}
