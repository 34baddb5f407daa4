package com.mimerio.aristonnet.android.cloud

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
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

    /** Picks the entry showing [name] in [spinner] and lets the editor load the next list from the geonames stand-in. */
    private fun pick(spinner: Spinner, name: String) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        var entries = listOf<String>()
        for (i in 1..10) {
            DemoApp.idle(500)
            entries = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }
            if (name in entries) break
        }
        spinner.setSelection(entries.indexOf(name).also { check(it >= 0) { "no $name in $entries" } })
        DemoApp.idle(1500)
    }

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

        pick(editor.findViewById(R.id.cbCountry), "Italy")
        pick(editor.findViewById(R.id.cbAdmin1), "Marche")
        pick(editor.findViewById(R.id.cbAdmin2), "Ancona")
        pick(editor.findViewById(R.id.cbCity), "Fabriano")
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
