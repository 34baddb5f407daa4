package com.mimerio.aristonnet.android.cloud

import android.app.Activity
import android.content.Intent
import android.view.View
import com.mimerio.aristonnet.android.DemoApp
import java.net.HttpURLConnection
import java.net.URL

/** The app signed in at the stand-in cloud (stubs/server), for the jobs the demo refuses. */
object StandInCloud {

    /** The address of the stand-in cloud of the current test. */
    val cloudUrl get() = DemoApp.standInCloudUrl

    /** Starts the stand-ins on free ports, points the app at them, signs in as user@example.com and returns the plant's home. */
    fun signIn(): Activity = DemoApp.signInAtTheStandIns()

    /** Opens the activity [intent] names, as DemoApp.open does, and lets it settle a little longer. */
    fun open(intent: Intent): Activity = DemoApp.open(intent).also { DemoApp.idle(200) }

    /** The user comes back to [activity] from a screen above it: Android stops it and starts it again. */
    fun comeBackTo(activity: Activity) {
        DemoApp.controllerOf(activity).pause().stop().restart().resume()
        DemoApp.idle(2000)
    }

    /** [activity] has finished: Android pauses, stops and destroys it. */
    fun finishAndDestroy(activity: Activity) {
        DemoApp.controllerOf(activity).pause().stop().destroy()
        DemoApp.idle(500)
    }

    /** The clickable row (or view) showing [text]. */
    fun rowWith(root: View, text: String): View = DemoApp.rowWith(root, text)

    /** What the stand-in cloud answers [user] signing in with "password": a token and the account. */
    fun signInAnswer(user: String): String {
        val login = URL("$cloudUrl/api/v2/accounts/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.outputStream.use { it.write("{\"usr\":\"$user\",\"pwd\":\"password\"}".toByteArray()) }
        return login.inputStream.bufferedReader().readText()
    }

    /** What the stand-in cloud answers [user] on GET /api/[path], or on POST with [body] (signing in first, as any client does). */
    fun ask(path: String, user: String = "user@example.com", body: String? = null): String {
        val token = Regex("\"token\":\"([^\"]+)\"").find(signInAnswer(user))!!.groupValues[1]
        val get = URL("$cloudUrl/api/$path").openConnection() as HttpURLConnection
        get.setRequestProperty("ar.authToken", token)
        if (body != null) {
            get.requestMethod = "POST"
            get.doOutput = true
            get.outputStream.use { it.write(body.toByteArray()) }
        }
        return get.inputStream.bufferedReader().readText()
    }

    /** What the stand-in cloud answers [user] for the data item [id] (of [zone], when given) of the plant [gw]. */
    fun dataItem(gw: String, user: String, id: String, zone: Int? = null): String =
        ask("v2/remote/dataItems/$gw/get", user, "{\"items\":[{\"id\":\"$id\"${if (zone == null) "" else ",\"zn\":$zone"}}],\"features\":{}}")

    /** Adds [showers] showers on [home]'s knob, as the user does, and waits until the stand-in keeps them (and has heated them). */
    fun addShowers(home: Activity, showers: Int) {
        check(DemoApp.settles { home.findViewById<View>(com.mimerio.aristonnet.android.R.id.buttonIncrease) != null }) { "${home.javaClass.simpleName} shows no knob" }
        val before = Regex("\"reqShw\":(\\d+)").find(ask("v2/velis/plantData/STANDIN0001"))!!.groupValues[1].toInt()
        for (i in 1..showers) {
            home.findViewById<View>(com.mimerio.aristonnet.android.R.id.buttonIncrease).performClick()
            check(DemoApp.settles { "\"reqShw\":${before + i}" in ask("v2/velis/plantData/STANDIN0001") }) { "the stand-in kept no ${before + i} showers" }
        }
    }

    fun stop() = DemoApp.stop()
}
