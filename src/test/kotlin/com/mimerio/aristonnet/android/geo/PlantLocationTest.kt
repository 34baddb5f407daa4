package com.mimerio.aristonnet.android.geo

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.EditGeonamesLocationActivity
import com.mimerio.aristonnet.android.ui.activities.GuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import server.CloudServerStandIn
import server.DeviceAndWebStandIns
import java.net.ServerSocket

/** The plant's location from the app's start at the stand-in cloud (the demo refuses it): on this host Play services are missing. */
@RunWith(AppTestRunner::class)
class PlantLocationTest {

    private val opened = mutableListOf<ActivityController<Activity>>()

    @After
    fun tearDown() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        listOf("app.serverUrl", "app.connectivityUrl", "app.geonamesUrl", "app.googleMapsUrl").forEach { System.clearProperty(it) }
        DemoApp.stop()
    }

    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        opened += controller
        DemoApp.idle(300)
        return controller.get()
    }

    private fun freePort() = ServerSocket(0).use { it.localPort }

    private fun signInAtTheStandIns(): Activity {
        val cloud = freePort()
        CloudServerStandIn.main(arrayOf(cloud.toString()))
        System.setProperty("app.serverUrl", "http://localhost:$cloud")
        System.setProperty("app.connectivityUrl", "http://localhost:$cloud/generate_204")
        val web = freePort()
        DeviceAndWebStandIns.main(arrayOf(web.toString()))
        System.setProperty("app.geonamesUrl", "http://localhost:$web")
        System.setProperty("app.googleMapsUrl", "http://localhost:$web")
        var shown = DemoApp.signIn("user@example.com", "password")
        if (shown is GuideActivity) {
            shown.findViewById<View>(R.id.skipTutorial).performClick()
            DemoApp.open(DemoApp.nextActivity(30_000)!!)
            shown = open(DemoApp.nextActivity(30_000)!!)
        }
        return shown
    }

    private fun rowWith(root: View, text: String): View {
        var v: View? = find(root, text) ?: error("no \"$text\" in ${DemoApp.texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v!!
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Picks the entry showing [name] in [spinner] and lets the editor load the next list from the stand-in. */
    private fun pick(spinner: Spinner, name: String) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        DemoApp.idle(1500)
        val index = (0 until spinner.adapter.count).firstOrNull { spinner.adapter.getItem(it).toString() == name } ?: error("no $name in ${entries(spinner)}")
        spinner.setSelection(index)
        DemoApp.idle(1500)
    }

    private fun entries(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }

    /** Stand-in sign-in, drawer, plant settings, plant position: without Play services the app opens the geonames editor. */
    private fun openLocationEditor(): Activity {
        val home = signInAtTheStandIns()
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        home.findViewById<View>(R.id.lytPlantSettings).performClick()
        val settings = open(DemoApp.nextActivity()!!)
        DemoApp.idle(1000)
        rowWith(settings.window.decorView, settings.getString(R.string.plantItem_plantPosition)).performClick()
        val editor = open(DemoApp.nextActivity()!!)
        DemoApp.idle(2000)
        return editor
    }

    @Test
    fun withoutPlayServicesAPlaceIsChosenFromTheGeonamesStandInAndSent() {
        val editor = openLocationEditor()
        assertEquals(EditGeonamesLocationActivity::class.java, editor.javaClass)
        val country = editor.findViewById<Spinner>(R.id.cbCountry)
        assertEquals(listOf("France", "Italy", "Spain"), entries(country))

        pick(country, "Italy")
        pick(editor.findViewById(R.id.cbAdmin1), "Marche")
        val admin2 = editor.findViewById<Spinner>(R.id.cbAdmin2)
        pick(admin2, "Ancona")
        assertTrue(entries(admin2).contains("Pesaro e Urbino"))
        pick(editor.findViewById(R.id.cbCity), "Fabriano")
        editor.findViewById<EditText>(R.id.txtAddress).setText("Via Cavour 5")
        editor.findViewById<View>(R.id.btnSave).performClick()
        DemoApp.idle(3000)

        // The choice passed the editor's checks and went to the cloud (POST v2/sites/<plant>); the editor closes after it.
        assertTrue(editor.isFinishing)
        val message = DemoApp.dialog()?.let { DemoApp.texts(it.window!!.decorView) } ?: emptyList()
        assertTrue(message.toString(), message.none { it == editor.getString(R.string.msgAdmin1IsMandatory) })
    }

    @Test
    fun aCountryWithoutItsRegionIsRefused() {
        val editor = openLocationEditor()
        pick(editor.findViewById(R.id.cbCountry), "Italy")

        editor.findViewById<View>(R.id.btnSave).performClick()
        DemoApp.idle(500)

        val message = DemoApp.texts(DemoApp.dialog()!!.window!!.decorView)
        assertTrue(message.toString(), message.contains(editor.getString(R.string.msgAdmin1IsMandatory)))
        assertTrue(!editor.isFinishing)
    }
}
