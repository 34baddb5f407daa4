package com.mimerio.aristonnet.android

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The start, with Robolectric as the host: the app is created as the manifest names it, the
 * launcher activity is launched, and every activity that opens is followed, printing its class and
 * the texts it shows. The host's part only: with -Dstart.user and -Dstart.password it types them on
 * the sign-in screen and taps its button, and skips the guide a first sign-in shows, as a user would.
 */
@RunWith(AppTestRunner::class)
class StartExample {

    private val user: String? = System.getProperty("start.user")
    private val password: String? = System.getProperty("start.password")
    private val waitMillis = (System.getProperty("start.waitSeconds") ?: "20").toLong() * 1000

    @Test
    fun start() {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        // A phone has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        println("START application ${app.javaClass.name}")
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var current: ActivityController<out Activity>? = null
        var steps = 0
        var typed = false
        while (intent != null && steps++ < 20) {
            val name = intent.component!!.className
            current?.let { if (!it.get().isFinishing) it.pause().stop() }
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name) as Class<Activity>
            current = Robolectric.buildActivity(cls, intent).setup()
            intent = waitForNext(current.get())
            if (intent == null && user != null && !typed && signIn(current.get())) {
                typed = current.get().findViewById<View>(R.id.txtUserName) != null
                intent = waitForNext(current.get())
            }
            // A first sign-in shows the guide; a user skips it.
            if (intent == null) current.get().findViewById<View>(R.id.skipTutorial)?.let {
                println("TAP skip guide")
                it.performClick()
                intent = waitForNext(current.get())
            }
        }
        println("END")
        // A test that runs after this in the same JVM starts the app, and so Koin, again.
        stopKoin()
    }

    /**
     * Runs the main looper until another of the app's activities is started or nothing happens for a while; prints what
     * shows. Intents with no component (the system's permission request, a browser) are printed and not followed.
     */
    private fun waitForNext(activity: Activity): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + waitMillis
        var next: Intent? = null
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The services the app starts run, as on a phone (the operation queue runs in one).
            DemoApp.runServices()
            next = shadowOf(app).nextStartedActivity
            if (next != null && next.component == null) {
                println("INTENT ${next.action} ${next.data ?: ""}")
                next = null
            }
            // The app's clock goes on as time passes, so its delayed tasks come due.
            if (next == null) Thread.sleep(50).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        }
        show(activity)
        return next
    }

    private fun show(activity: Activity) {
        println("ACTIVITY ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  text: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            texts(dialog).forEach { println("  dialog: $it") }
        }
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
    }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + (children ?: emptyList())
    }

    /** On the welcome screen taps sign-in; on the sign-in screen types the user and password and taps its button. */
    private fun signIn(activity: Activity): Boolean {
        activity.findViewById<View>(R.id.txtLogin)?.takeIf { activity.findViewById<View>(R.id.btnLogin) == null }?.let {
            println("TAP sign-in")
            return it.performClick()
        }
        val userField = activity.findViewById<EditText>(R.id.txtUserName) ?: return false
        val passwordField = activity.findViewById<EditText>(R.id.txtPassword) ?: return false
        println("TYPE user '$user'")
        userField.setText(user)
        passwordField.setText(password ?: "")
        return activity.findViewById<View>(R.id.btnLogin).performClick()
    }
}
