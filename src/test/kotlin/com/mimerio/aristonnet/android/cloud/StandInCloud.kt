package com.mimerio.aristonnet.android.cloud

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.GuideActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import server.CloudServerStandIn
import server.DeviceAndWebStandIns
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

/** The app signed in at the stand-in cloud (stubs/server), for the jobs the demo refuses. */
object StandInCloud {

    private val opened = mutableListOf<ActivityController<Activity>>()
    private val properties = listOf("app.serverUrl", "app.connectivityUrl", "app.geonamesUrl", "app.googleMapsUrl")

    private fun freePort() = ServerSocket(0).use { it.localPort }

    /** The address of the stand-in cloud of the current test. */
    var cloudUrl = ""
        private set

    /** Starts the stand-ins on free ports, points the app at them, signs in as user@example.com and returns the plant's home. */
    fun signIn(): Activity {
        val cloud = freePort()
        CloudServerStandIn.main(arrayOf(cloud.toString()))
        cloudUrl = "http://localhost:$cloud"
        System.setProperty("app.serverUrl", cloudUrl)
        System.setProperty("app.connectivityUrl", "http://localhost:$cloud/generate_204")
        val web = freePort()
        DeviceAndWebStandIns.main(arrayOf(web.toString()))
        System.setProperty("app.geonamesUrl", "http://localhost:$web")
        System.setProperty("app.googleMapsUrl", "http://localhost:$web")
        var shown = DemoApp.signIn("user@example.com", "password")
        // A first sign-in shows the guide; closing it opens the splash screen, which signs in again.
        if (shown is GuideActivity) {
            shown.findViewById<View>(R.id.skipTutorial).performClick()
            DemoApp.open(DemoApp.nextActivity(30_000)!!)
            shown = open(DemoApp.nextActivity(30_000)!!)
        }
        return shown
    }

    /** Opens the activity [intent] names, keeping its controller so that it can be stopped and started again. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        opened += controller
        DemoApp.idle(500)
        return controller.get()
    }

    /** The user comes back to [activity] from a screen above it: Android stops it and starts it again. */
    fun comeBackTo(activity: Activity) {
        opened.first { it.get() === activity }.pause().stop().restart().start().resume()
        DemoApp.idle(2000)
    }

    /** [activity] has finished: Android pauses, stops and destroys it. */
    fun finishAndDestroy(activity: Activity) {
        opened.first { it.get() === activity }.pause().stop().destroy()
        DemoApp.idle(500)
    }

    /** The clickable row (or view) showing [text]. */
    fun rowWith(root: View, text: String): View {
        var v: View? = find(root, text) ?: error("no \"$text\" in ${DemoApp.texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v!!
    }

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** What the stand-in cloud answers user@example.com on GET /api/[path] (signing in first, as any client does). */
    fun ask(path: String): String {
        val login = URL("$cloudUrl/api/v2/accounts/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.outputStream.use { it.write("{\"usr\":\"user@example.com\",\"pwd\":\"password\"}".toByteArray()) }
        val token = Regex("\"token\":\"([^\"]+)\"").find(login.inputStream.bufferedReader().readText())!!.groupValues[1]
        val get = URL("$cloudUrl/api/$path").openConnection() as HttpURLConnection
        get.setRequestProperty("ar.authToken", token)
        return get.inputStream.bufferedReader().readText()
    }

    fun stop() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
        properties.forEach { System.clearProperty(it) }
        DemoApp.stop()
    }
}
