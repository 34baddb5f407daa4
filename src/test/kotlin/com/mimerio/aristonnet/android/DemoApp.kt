package com.mimerio.aristonnet.android

import android.app.Activity
import android.app.Dialog
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.activities.GuideActivity
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.LoginActivity
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowJobScheduler
import server.CloudServerStandIn
import server.DeviceAndWebStandIns
import java.net.ServerSocket
import java.time.Duration
import java.util.Calendar
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The host's part for tests that run a job from the app's start: what a phone has built in (key store, device id),
 * signing in as a user types it, and following the activities the app opens. Tests run with [com.mimerio.aristonnet.AppTestRunner]
 * and call [stop] in @After, as the next test's application starts Koin again.
 */
object DemoApp {

    /** Signs in on LoginActivity and opens the activity that the sign-in starts (for the demo user, the demo plant's home). */
    fun signIn(user: String = "demo", password: String = "demo"): Activity {
        tapSignIn(user, password)
        return open(nextActivity(40_000) ?: error("sign-in opened nothing"))
    }

    /** Types [user] and [password] on a new LoginActivity, as a user does, and taps sign-in; returns the sign-in screen. */
    fun tapSignIn(user: String, password: String): Activity {
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().also { activities.add(it) }.get()
        login.findViewById<EditText>(R.id.txtUserName).setText(user)
        login.findViewById<EditText>(R.id.txtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        return login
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

    /** The controller of [activity] (opened here), to play Android's part when another screen covers it or it comes back. */
    fun controllerOf(activity: Activity): ActivityController<out Activity> = activities.first { it.get() === activity }

    /** Opens the drawer on [activity], taps [item] and opens the activity it starts. */
    fun fromDrawer(activity: Activity, item: Int): Activity {
        activity.findViewById<View>(R.id.iconToolbarBurger).performClick()
        activity.findViewById<View>(item).performClick()
        return open(nextActivity()!!)
    }

    /**
     * Taps [row] and opens the activity it starts, which must be a [screen]; returns the intent that started it (for
     * [handBack]) and the activity.
     */
    fun fromRow(row: View, screen: Class<out Activity>): Pair<Intent, Activity> {
        row.performClick()
        val intent = nextActivity() ?: error("${texts(row)} opened nothing")
        check(intent.component!!.className == screen.name) { "${texts(row)} opened ${intent.component!!.className}" }
        return intent to open(intent)
    }

    /**
     * Lays [view] out 1080 pixels wide, as a phone's screen would, so that a RecyclerView binds its rows: [height] pixels
     * high, or as high as its content when [height] is 0.
     */
    fun layOut(view: View, height: Int = 0) {
        val mode = if (height == 0) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, mode))
        view.layout(0, 0, 1080, view.measuredHeight)
    }

    /** Opens the drawer's plant list on [home], taps the plant named [name] and follows the app to that plant's home. */
    fun switchPlant(home: Activity, name: String): Activity {
        home.findViewById<View>(R.id.iconToolbarBurger).performClick()
        idle(300)
        home.findViewById<View>(R.id.backgroundPlantVw).performClick()
        idle(300)
        val plants = home.findViewById<View>(R.id.lytPlantList)
        layOut(plants)
        rowWith(plants, name).performClick()
        var next = open(nextActivity() ?: error("choosing $name opened nothing"))
        // The app restarts from the splash screen, which signs in to the chosen plant, then opens its home (a loading
        // screen the old home asked for may come first).
        while (next.javaClass.simpleName in listOf("SplashScreenActivity", "LoadingActivity"))
            next = open(nextActivity(40_000) ?: error("no home for $name"))
        return next
    }

    private val standInProperties = listOf("app.serverUrl", "app.connectivityUrl", "app.geonamesUrl", "app.googleMapsUrl", "app.touAuthUrl", "app.touApiUrl")

    fun freePort() = ServerSocket(0).use { it.localPort }

    /** Points the app's cloud and its connectivity check at localhost:[port]; returns the cloud's address. */
    fun pointAtCloud(port: Int): String {
        System.setProperty("app.serverUrl", "http://localhost:$port")
        System.setProperty("app.connectivityUrl", "http://localhost:$port/generate_204")
        return "http://localhost:$port"
    }

    /** Points the app's cloud at a closed port on this machine, for demo jobs that still ask the cloud and must find none. */
    fun withoutCloud() {
        System.setProperty("app.serverUrl", "http://localhost:${freePort()}")
    }

    /** The address of the stand-in cloud the current test started. */
    var standInCloudUrl = ""
        private set

    /** Starts the stand-in cloud server (stubs/server) on a free port and points the app at it; returns its address. */
    fun startStandInCloud(): String {
        val port = freePort()
        CloudServerStandIn.main(arrayOf(port.toString()))
        standInCloudUrl = pointAtCloud(port)
        return standInCloudUrl
    }

    /** Starts the stand-in cloud and the geonames/maps stand-in, signs in as [user] and returns the plant's home. */
    fun signInAtTheStandIns(user: String = "user@example.com"): Activity {
        startStandInCloud()
        val web = freePort()
        DeviceAndWebStandIns.main(arrayOf(web.toString()))
        System.setProperty("app.geonamesUrl", "http://localhost:$web")
        System.setProperty("app.googleMapsUrl", "http://localhost:$web")
        // The same stand-in answers the time-of-use API.
        System.setProperty("app.touAuthUrl", "http://localhost:$web")
        System.setProperty("app.touApiUrl", "http://localhost:$web")
        var shown = signIn(user, "password")
        // A first sign-in shows the guide; closing it opens the splash screen, which signs in again.
        if (shown is GuideActivity) {
            shown.findViewById<View>(R.id.skipTutorial).performClick()
            open(nextActivity(30_000)!!)
            shown = open(nextActivity(30_000)!!)
        }
        return shown
    }

    /** Hands [picker]'s result back to [caller], which started it with [intent], as Android does when the picker finishes. */
    fun handBack(caller: Activity, intent: Intent, picker: Activity) {
        shadowOf(caller).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** The user leaves the app: every activity on screen is paused and stopped, and the process lifecycle follows. */
    fun background() {
        activities.filter { !it.get().isDestroyed }.forEach { it.pause().stop() }
        idle(1000)
    }

    private val services = mutableMapOf<String, ServiceController<out Service>>()

    private val queuedWork = ConcurrentLinkedQueue<Pair<JobInfo, JobWorkItem>>()

    /**
     * The job scheduler keeps the work given to a JobIntentService, which Robolectric's drops, so that the host runs it.
     * Tests whose receivers queue work name it in @Config(shadows).
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    class JobSchedulerWithWork : ShadowJobScheduler.ShadowJobSchedulerImpl() {
        @Implementation
        override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
            queuedWork.add(job to work)
            return super.enqueue(job, work)
        }
    }

    /** Android runs a JobIntentService's queued work in that service, created for it, then ends it; the host does it here. */
    private fun runQueuedWork() {
        while (true) {
            val (job, work) = queuedWork.poll() ?: break
            @Suppress("UNCHECKED_CAST")
            val service = Robolectric.buildService(Class.forName(job.service.className) as Class<JobIntentService>).create()
            JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
                .invoke(service.get(), work.intent)
            service.destroy()
        }
    }

    /**
     * Android creates a started service and destroys a stopped one; Robolectric records them: the host does it here. Robolectric
     * keeps starts and stops apart, so their order is lost: the stops go first, as a service the app stopped and started again
     * (the operation queue's, once empty, on new work) must run on, while one started and stopped at once only idles.
     */
    fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val stopped = app.nextStoppedService ?: break
            services.remove(stopped.component?.className)?.destroy()
        }
        while (true) {
            val started = app.nextStartedService ?: break
            val name = started.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val controller = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, started).create() }
            controller.withIntent(started).startCommand(0, 1)
        }
        runQueuedWork()
    }

    /**
     * Runs the main looper, with the app's clock going on, until the app starts an activity of its own (or [millis] pass).
     * The loading overlay that the app shows and hides by itself while it waits for the cloud is passed over, unless [loading].
     */
    fun nextActivity(millis: Long = 10_000, loading: Boolean = false): Intent? {
        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            runServices()
            shadowOf(app).nextStartedActivity?.let { if (it.component != null && (loading || it.component!!.className != LoadingActivity::class.java.name)) return it }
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

    /** The visible view under [root] whose text is [text]. */
    fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { find(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** The clickable row (or view) showing [text] under [root]. */
    fun rowWith(root: View, text: String): View {
        var v: View? = find(root, text) ?: error("no \"$text\" in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        return v!!
    }

    /** Taps the row showing [text] under [root] and lets the app answer. */
    fun tap(root: View, text: String) {
        rowWith(root, text).performClick()
        idle(300)
    }

    /** Lets the app run until [shown] holds or [millis] pass; tells whether it then holds. */
    fun settles(millis: Long = 10_000, shown: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + millis
        while (!shown() && System.currentTimeMillis() < deadline) idle(200)
        return shown()
    }

    /** The entries [spinner] offers, as shown. */
    fun entries(spinner: Spinner) = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() }

    /** Opens [spinner], picks the entry showing [name] once it is offered, and lets the screen load what follows from it. */
    fun pick(spinner: Spinner, name: String) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(1500)
        for (i in 1..10) {
            if (name in entries(spinner)) break
            idle(500)
        }
        spinner.setSelection(entries(spinner).indexOf(name).also { check(it >= 0) { "no $name in ${entries(spinner)}" } })
        idle(1500)
    }

    /**
     * Opens the picker that [card] of [screen] starts (the time-of-use rate plan's country and utility), picks [choice] in its
     * bottom sheet, confirms, and hands the pick back to [screen].
     */
    fun pickFromCard(screen: Activity, card: Int, choice: String) {
        screen.findViewById<View>(card).performClick()
        val intent = nextActivity()!!
        val picker = open(intent)
        picker.findViewById<View>(R.id.cardCountry).performClick()
        idle(300)
        val sheet = dialog()!!.window!!.decorView
        tap(sheet, choice)
        sheet.findViewById<View>(R.id.btnConfirm).performClick()
        idle(300)
        picker.findViewById<View>(R.id.btnConfirm).performClick()
        check(picker.isFinishing) { "the picker stayed open" }
        handBack(screen, intent, picker)
        idle(1000)
    }

    /** Taps the option showing [text] in the options [sheet], then its Confirm button. */
    fun pickInBottomSheet(sheet: GenericBottomSheetDialog, text: String) {
        val list = sheet.binding.optionsListView
        val titles = mutableListOf<String>()
        for (i in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(i)
            layOut(list, 1920)
            val holder = list.findViewHolderForAdapterPosition(i) ?: continue
            val shown = texts(holder.itemView)
            titles += shown
            if (text in shown) {
                holder.itemView.findViewById<View>(R.id.btnGeneric).performClick()
                sheet.binding.btnConfirm.performClick()
                idle(200)
                return
            }
        }
        error("no option '$text' in $titles")
    }

    /** Opens the operating modes from [home]'s drawer and taps the card of [mode] (its tag on that screen: "Summer", "Holiday", …). */
    fun tapOperatingMode(home: Activity, mode: String) {
        val modes = fromDrawer(home, R.id.lytItemModOp) as FragmentActivity
        check(settles { modes.supportFragmentManager.findFragmentByTag(mode)?.view != null }) { "no $mode card on ${texts(modes)}" }
        modes.supportFragmentManager.findFragmentByTag(mode)!!.requireView().findViewById<View>(R.id.lytOperationModeCard).performClick()
        idle(300)
    }

    /** Opens [holiday]'s date field, moves its date picker five days ahead and confirms; returns the picker, which shows the date. */
    fun pickHolidayEnd(holiday: FragmentActivity): DatePicker {
        holiday.findViewById<View>(R.id.txtDate).performClick()
        idle(200)
        val dialog = holiday.supportFragmentManager.findFragmentByTag("date_fragment") as DateDialogFragment
        val picker = dialog.requireView().findViewById<DatePicker>(R.id.datepicker)
        val end = Calendar.getInstance().apply { set(picker.year, picker.month, picker.dayOfMonth); add(Calendar.DAY_OF_MONTH, 5) }
        picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH))
        dialog.requireView().findViewById<View>(R.id.btnOk).performClick()
        idle(200)
        return picker
    }

    /** The dialog on screen, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Ends the run as Android ends a process's screens and services, so none keeps listening to the next test's database. */
    fun stop() {
        activities.filter { !it.get().isDestroyed }.forEach { c -> runCatching { c.pause() }; runCatching { c.stop() }; runCatching { c.destroy() } }
        // The operation queue ends with the process. Left in the JVM, it went on with its last operation (a home's check of
        // the cloud waits five seconds), and when that ended the app stopped the queue service, by then the next test's,
        // with that test's tap still queued.
        GlobalContext.getOrNull()?.get<IAsyncOperationQueue>()?.run {
            pendingOperationsChanged = null
            operationCompleted = null
            trackableOperationFailed = null
            removeWhere { true }
        }
        services.values.forEach { it.destroy() }
        services.clear()
        queuedWork.clear()
        activities.clear()
        standInProperties.forEach { System.clearProperty(it) }
        stopKoin()
    }
}
