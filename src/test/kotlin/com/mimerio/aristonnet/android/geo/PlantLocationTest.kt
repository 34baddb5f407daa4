package com.mimerio.aristonnet.android.geo

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.cloud.StandInCloud
import com.mimerio.aristonnet.android.ui.activities.EditGeonamesLocationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The plant's location from the app's start at the stand-in cloud (the demo refuses it), which keeps it: on this host Play services are missing. */
@RunWith(AppTestRunner::class)
class PlantLocationTest {

    @After
    fun tearDown() = DemoApp.stop()

    /** Stand-in sign-in, drawer, plant settings, plant position: without Play services the app opens the geonames editor. */
    private fun openLocationEditor(): Activity {
        val settings = DemoApp.fromDrawer(DemoApp.signInAtTheStandIns(), R.id.lytPlantSettings)
        val position = settings.getString(R.string.plantItem_plantPosition)
        DemoApp.settles { DemoApp.find(settings.window.decorView, position) != null }
        DemoApp.rowWith(settings.window.decorView, position).performClick()
        val editor = DemoApp.open(DemoApp.nextActivity()!!)
        // The country list shows its prompt until the countries come from geonames.
        DemoApp.settles {
            (editor as? EditGeonamesLocationActivity)?.let { DemoApp.entries(it.cbCountry) != listOf(it.getString(R.string.selectCountryHint)) } ?: true
        }
        return editor
    }

    @Test
    fun withoutPlayServicesAPlaceIsChosenFromTheGeonamesStandInAndSent() {
        val editor = openLocationEditor()
        assertEquals(EditGeonamesLocationActivity::class.java, editor.javaClass)
        val country = editor.findViewById<Spinner>(R.id.cbCountry)
        assertEquals(listOf("France", "Italy", "Spain"), DemoApp.entries(country))

        DemoApp.pick(country, "Italy")
        DemoApp.pick(editor.findViewById(R.id.cbAdmin1), "Marche")
        val admin2 = editor.findViewById<Spinner>(R.id.cbAdmin2)
        DemoApp.pick(admin2, "Ancona")
        assertTrue(DemoApp.entries(admin2).contains("Pesaro e Urbino"))
        DemoApp.pick(editor.findViewById(R.id.cbCity), "Fabriano")
        editor.findViewById<EditText>(R.id.txtAddress).setText("Via Cavour 5")
        editor.findViewById<View>(R.id.btnSave).performClick()
        DemoApp.settles { editor.isFinishing }

        // The choice passed the editor's checks and went to the cloud (POST v2/sites/<plant>); the editor closes after it.
        assertTrue(editor.isFinishing)
        assertTrue(DemoApp.dialog() == null)
        // The cloud now answers the plant with the place chosen.
        val plants = StandInCloud.ask("v2/velis/plants")
        assertTrue(plants, plants.contains("\"cityName\":\"Fabriano\"") && plants.contains("\"addr\":\"Via Cavour 5\"") && plants.contains("\"adm1Name\":\"Marche\""))
    }

    @Test
    fun aCountryWithoutItsRegionIsRefused() {
        val editor = openLocationEditor()
        DemoApp.pick(editor.findViewById(R.id.cbCountry), "Italy")

        editor.findViewById<View>(R.id.btnSave).performClick()
        DemoApp.settles { DemoApp.dialog() != null }

        val message = DemoApp.texts(DemoApp.dialog()!!.window!!.decorView)
        assertTrue(message.toString(), message.contains(editor.getString(R.string.msgAdmin1IsMandatory)))
        assertTrue(!editor.isFinishing)
    }
}
