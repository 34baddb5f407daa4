package com.mimerio.aristonnet.android

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mimerio.aristonnet.android.ui.activities.LoginActivity
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The host's part for tests that run a job from the app's start: what a phone has built in (key store, device id),
 * signing in as a user types it, and following the activities the app opens. Tests run with [com.mimerio.aristonnet.AppTestRunner]
 * and call [stop] in @After, as the next test's application starts Koin again.
 */
object DemoApp {

    /** Signs in on LoginActivity and opens the activity that the sign-in starts (for the demo user, the demo plant's home). */
    fun signIn(user: String = "demo", password: String = "demo"): Activity {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().also { activities.add(it) }.get()
        login.findViewById<EditText>(R.id.txtUserName).setText(user)
        login.findViewById<EditText>(R.id.txtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return open(nextActivity(40_000) ?: error("sign-in opened nothing"))
    }

    /** Creates, starts and resumes the activity [intent] names, as Android does when the app starts it, and lets it settle. */
    fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller: ActivityController<Activity> = Robolectric.buildActivity(cls, intent).setup()
        activities.add(controller)
        idle(300)
        return controller.get()
    }

    private val activities = mutableListOf<ActivityController<out Activity>>()

    /** The user leaves the app: every activity on screen is paused and stopped, and the process lifecycle follows. */
    fun background() {
        activities.filter { !it.get().isDestroyed }.forEach { it.pause().stop() }
        idle(1000)
    }

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    /** Android creates a started service and destroys a stopped one; Robolectric records them: the host does it here. */
    private fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val started = app.nextStartedService ?: break
            val name = started.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, started).create() }
            controller.withIntent(started).startCommand(0, 1)
        }
        while (true) {
            val stopped = app.nextStoppedService ?: break
            services.remove(stopped.component?.className)?.destroy()
        }
    }

    /** Runs the main looper, with the app's clock going on, until the app starts an activity of its own (or [millis] pass). */
    fun nextActivity(millis: Long = 10_000): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            runServices()
            shadowOf(app).nextStartedActivity?.let { if (it.component != null) return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return null
    }

    /** Lets the app's background work and delayed tasks run for about [millis]. */
    fun idle(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            runServices()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        } while (System.currentTimeMillis() < deadline)
    }

    /** The visible texts of a view tree, in order. */
    fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { texts(group.getChildAt(it)) } }
        return listOfNotNull(own) + (children ?: emptyList())
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The dialog on screen, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Ends the run as Android ends a process's screens and services, so none keeps listening to the next test's database. */
    fun stop() {
        activities.filter { !it.get().isDestroyed }.forEach { c -> runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } }
        services.values.forEach { it.destroy() }
        services.clear()
        activities.clear()
        stopKoin()
    }
}
