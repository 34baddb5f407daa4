/*
 * Serves as the shared base activity that connects each screen to app-wide services. In onStart it
 * subscribes to the gateway-communication and blocking-error mailboxes, the operation queue's
 * failure callback and database entity changes, and onStop removes them again. Incoming events may
 * arrive off the main thread, so they are moved to the UI thread directly or through a pause-aware
 * handler, which replays them in onMessageReceived. The same onStart runs one-time setup the first
 * time only: the tutorial icon, keyboard hiding and one automatic tutorial launch. Tutorials start
 * by choosing a tutorial activity for the concrete subclass and passing it the subject's points of
 * interest as JSON.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.descendants
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.ui.activities.BottomSheetBlockingErrorActivity
import com.mimerio.aristonnet.android.ui.activities.CommunicationErrorActivity
import com.mimerio.aristonnet.android.ui.activities.ErrorActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.android.ui.activities.MessageModalActivity
import com.mimerio.aristonnet.android.ui.activities.PlantManagementActivity
import com.mimerio.aristonnet.android.ui.activities.ProfileActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionDetailsActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.BsbHomeTutorialActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.ConsumptionDetailsTutorialActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.DayTimeProgTutorialActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.HomeTutorialActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.TimeProgTutorialActivity
import com.mimerio.aristonnet.android.ui.activities.tutorials.TimeProgrammingTutorialActivity
import com.mimerio.aristonnet.android.ui.fragment.OperationErrorDialogFragment
import com.mimerio.aristonnet.android.ui.old_time_programming.EditDayActivity
import com.mimerio.aristonnet.android.ui.old_time_programming.TimeProgActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.communications_portable.interfaces.IConnectivityChecker
import com.mimerio.aristonnet.core_portable.BlockingErrorEvent
import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.operations.IResyncableOperation
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubjectEx
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.concurrent.atomic.AtomicInteger

open class FragmentActivityBase : AppCompatActivity(), KoinComponent, IDatastore.EntityChangeListener, View.OnTouchListener{

    /**
     * Codes carried in Message.what for the pause handler; onMessageReceived maps a code back with
     * first(), which throws if no entry matches.
     */
    private enum class eMessageWhat(override val value: Int) : EnumWithValue {
        ShowFailedOperation(1),
        ShowCommunicationError(2)
    }

    /**
     * Both queues are resolved lazily by Koin qualifier; this one is read per activity class name,
     * while the blocking-error queue below always uses the mailbox "_".
     */
    private val messageQueue: IMessageQueue<GwCommunicationErrorEvent> by inject(named("GwCommunicationErrorEventQueue"))
    private val blockingErrorMessageQueue: IMessageQueue<BlockingErrorEvent> by inject(named("BlockingErrorEventQueue"))
    val dataSynchronizationEngine: IDataSynchronizationEngine by inject()
    val database: IRealmDatabase by inject()
    val appState: IReadOnlyAppState by inject()
    val activityManager: MyActivityManager by inject()
    val appSettings: IAppSettings by inject()
    val connectivityChecker: IConnectivityChecker by inject()
    val operationQueue: IAsyncOperationQueue by inject()
    val mobileAppReviewManager: IDroidMobileAppReviewManager by inject()
    val screenClassName: ScreenClassNameAndroid by inject()

    /**
     * Looked up on each access, so it is null when the current layout has no view with that id.
     */
    private val icoTutorial: ImageView?
        get() = findViewById(R.id.icoTutorial)

    /**
     * Subclasses may override this; the base returns null.
     */
    open val screenName: String?
        get() {
            return null
        }

    protected fun onChannelStateChanged(connected: Boolean)
    {
    }

    private lateinit var mPauseHandler: PauseHandlerDelegate
    /**
     * Pending dialog action used when an existing error dialog must be dismissed first; it is
     * consumed once by the ShowFailedOperation message.
     */
    private var mShowFailedOperationAction: (() -> Unit)? = null
    /**
     * Kept as one stable instance so onStop can compare it by identity with what the operation
     * queue currently holds.
     */
    private val mTrackableOperationFailedHandler: (AsyncOperationBase) -> Unit = { args -> handleOperationQueueTrackableOperationFailed(args) }

    /**
     * Invoked by the pause handler created in onCreate for messages posted through mPauseHandler.
     */
    fun onMessageReceived(obj: Message) {
        val what = eMessageWhat.values().first { it.value == obj.what }
        when (what) {
            eMessageWhat.ShowFailedOperation-> {
                // Cleared before invoking, so a second ShowFailedOperation message that arrives
                // later does nothing instead of repeating the dialog.
                val a = mShowFailedOperationAction
                mShowFailedOperationAction = null
                a?.invoke()
            }
            eMessageWhat.ShowCommunicationError-> {
                if(appState.hasCurrentGateway) {
                    val id = appState.currentGatewayId
                    val s = database.plantRealm.get(id)?.gatewaySerial
                    // arg1 holds the error value written by handleMailboxMessageReceived; Offline,
                    // Offline48h and PlantNotExists map to their own screen types, and every other
                    // error opens the ServerError type.
                    val error: GwCommunicationErrorEvent.eError = GwCommunicationErrorEvent.eError.values().first { it.value == obj.arg1 }
                    when (error) {
                        GwCommunicationErrorEvent.eError.Offline -> CommunicationErrorActivity.startMe(this, id, s, CommunicationErrorActivity.eErrorType.Offline)
                        GwCommunicationErrorEvent.eError.Offline48h-> CommunicationErrorActivity.startMe(
                            this,
                            id,
                            s,
                            CommunicationErrorActivity.eErrorType.Offline48H
                        )
                        GwCommunicationErrorEvent.eError.PlantNotExists-> CommunicationErrorActivity.startMe(this, id, s, CommunicationErrorActivity.eErrorType.PlantNotExists)
                        else -> CommunicationErrorActivity.startMe(this, id, s, CommunicationErrorActivity.eErrorType.ServerError)
                    }
                }
            }
        }
    }

    /**
     * Guards the part of onStart that must run only on the first start of this instance.
     */
    private var mRunOnce = false


    /**
     * Reified convenience overload: startActivityForResult<SomeActivity> { code, data, receiver ->
     * } builds an explicit intent for that class.
     */
    protected inline fun <reified TActivity: Activity> startActivityForResult(noinline function: (resultCode: Int, data: Intent, receiverActivity: Activity) -> Unit)
    {
        startActivityForResult(Intent(this, TActivity::class.java), function)
    }

    protected fun startActivityForResult(intent: Intent, function: (resultCode: Int, data: Intent, receiverActivity: Activity) -> Unit)
    {
        // The helper may report a null intent or receiver; they are replaced with an empty Intent
        // and this activity, so the callback always gets non-null values.
        with(ActivityHelper) { myStartActivityForResult(intent) { code, data, activity -> function(code, data ?: Intent(), activity ?: this@FragmentActivityBase) } }
    }

    /**
     * Replaces any fragment registered under the same tag in the caller's transaction; the caller
     * still has to commit it.
     */
    protected fun<TFrag : Fragment> safeAddFragment(
            newFragment: TFrag,
            tag: String,
            transaction: FragmentTransaction,
            @IdRes containerViewId: Int,
            cleanupAction: ((TFrag) -> Unit)? = null) : TFrag
    {
        @Suppress("UNCHECKED_CAST")
        val oldFragment = supportFragmentManager.findFragmentByTag(tag) as? TFrag
        // The old fragment is found through the fragment manager's current state, so a fragment
        // added earlier in the same uncommitted transaction is not seen.
        if(oldFragment != null){
            transaction.remove(oldFragment)
        }
        transaction.add(containerViewId, newFragment, tag)
        // Cleanup runs only when an old fragment actually existed, and it runs while the
        // transaction is still pending.
        if(cleanupAction != null && oldFragment != null)
        {
            cleanupAction.invoke(oldFragment)
        }
        return newFragment
    }

    /**
     * Wraps the base context before any resources are loaded, so the override reaches every view
     * this activity inflates.
     */
    override fun attachBaseContext(newBase: Context) {
        val overrideConfiguration = Configuration()
        overrideConfiguration.setToDefaults()
        // Pinning the scale to 1.0 makes text sizes ignore the user's system font-size setting.
        overrideConfiguration.fontScale = 1.0f
        val context = newBase.createConfigurationContext(overrideConfiguration)
        super.attachBaseContext(context)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The registry gets the result first, so callbacks registered through ActivityHelper are
        // served before the framework's own handling.
        ActivityResultHandlerRegistry.tryHandle(requestCode, resultCode, data, this)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must exist before onStart, because the mailbox handlers and
        // showFailedOperationDialogFragment post messages through it.
        mPauseHandler = PauseHandlerDelegate({ onMessageReceived(it) })
        mFirebaseAnalytics = FirebaseAnalyticsImpl(this)
    }

    /**
     * When a new activity covers this one, its onStart normally runs before this onStop, so
     * teardown here must not undo what the new activity just registered.
     */
    override fun onStop() {
        super.onStop()

        //remove from queue:
        messageQueue.mailbox(this::class.simpleName!!)?.removeMessageReceived(::handleMailboxMessageReceived)
        // Unsubscribes with a new bound reference, which equals the one added in onStart because
        // Kotlin bound references compare by receiver and function.
        blockingErrorMessageQueue.mailbox("_")?.removeMessageReceived(::handleBlockingErrorMailboxMessageReceived)

        database.removeEntityChangeListener(this)

        // The queue holds a single handler; it is reset only if it is still this activity's, since
        // a newly started activity may already have installed its own.
        if (operationQueue.trackableOperationFailed === mTrackableOperationFailedHandler) {
            operationQueue.trackableOperationFailed = { }
        }

        activityManager.notifyStopped(this)

        // A blocking error deferred by LoadingActivity or MessageModalActivity is posted again
        // with a fresh timestamp, so whichever activity is listening next can show it.
        mBlockingErrorEvent?.let{ e ->
            mBlockingErrorEvent = null
            blockingErrorMessageQueue.tryEnqueue(BlockingErrorEvent(e.gatewayId!!, e.errorCode, e.errorDescription, DateHelper.utcNow, this::class.simpleName ?: ""))
        }
    }

    /**
     * Set by the first communication error and not reset anywhere in this class; afterwards
     * blocking-error checks stop and operation failures are ignored.
     */
    private var mGwCommunicationError = false

    /**
     * Defers the UI work to the pause handler with a delay of 100, so the error screen is shown
     * through onMessageReceived on the handler's thread.
     */
    internal fun handleMailboxMessageReceived(e: GwCommunicationErrorEvent) {
        mGwCommunicationError = true
        LoggerUtils.info("FragmentActivityBase", "\"GwCommunicationErrorEvent\" message received by \"${this::class.simpleName}\"")
        val msg =mPauseHandler.obtainMessage(eMessageWhat.ShowCommunicationError.value)
        msg.arg1 = e.error.value
        mPauseHandler.sendMessageDelayed(msg, 100)
    }

    /**
     * The screen chosen depends on the activity that receives the event; all branches run on the
     * UI thread.
     */
    internal fun handleBlockingErrorMailboxMessageReceived(e: BlockingErrorEvent) {
        val action = {
            val activity = this
            if(activity is LoadingActivity) {
                mBlockingErrorEvent = e
                finish()
            }
            else if(activity is MessageModalActivity) {
                mBlockingErrorEvent = e
            }
            else if(e.pushNotificationJustReceived) {
                ErrorActivity.startMe(
                    this,
                    e.pushNotification?.gatewayId ?: "",
                    ErrorActivity.eErrorType.Blocking,
                    e.errorCode,
                    e.errorDescription,
                    e.pushNotification
                )
            }
            else if(activity !is PlantManagementActivity && activity !is ProfileActivity)
            {
                // PlantManagementActivity and ProfileActivity show nothing for non-push events.
                BottomSheetBlockingErrorActivity.startMe(this, e.errorCode, e.errorDescription)
            }
        }
        // Mailbox callbacks may arrive on a background thread, and starting activities and calling
        // finish belong on the UI thread.
        runOnUiThread(action)
    }

    /**
     * Runs in lifecycleScope, so logging is cancelled if the activity is destroyed first.
     */
    fun logScreenClass(screenName: String? = null, bundle: Map<String,String>? = null)
    {
        lifecycleScope.launch{
            logScreenClassBody(screenName, this@FragmentActivityBase, bundle)
        }
    }

    open override fun onResume() {
        super.onResume()

        // Catches failures that were queued while no activity was listening; only the oldest one
        // is shown, and later ones wait for the next failure callback or resume.
        if(!ignoreOperationFailed){
            operationQueue.failedTrackableOperations().firstOrNull()?.let { showFailedOperationDialogFragment(it) }
        }

        logScreenClass()

        mobileAppReviewManager.onStart(this)
    }

    override fun onPause() {
        super.onPause()

        mobileAppReviewManager.onStop(this)
    }

    override fun onStart() {
        super.onStart()

        // Registered on every start and removed on every stop, so only started activities react to
        // these events.
        messageQueue.mailbox(this::class.simpleName!!)?.addMessageReceived(::handleMailboxMessageReceived)
        // All activities share the mailbox "_", which onStop uses to hand a deferred blocking
        // event on to the next listener.
        blockingErrorMessageQueue.mailbox("_")?.addMessageReceived(::handleBlockingErrorMailboxMessageReceived)
        if (!ignoreOperationFailed) {
            operationQueue.trackableOperationFailed = mTrackableOperationFailedHandler
        }

        // Both the initial check and the database listener are skipped once a communication error
        // has been seen.
        if(checkBlockingErrorsOnStart) {
            showOrHideBlockingErrorNotification()
            database.addEntityChangeListener(this)
        }

        if(dataSynchronizationEnabled)
            dataSynchronizationEngine.start()
        else
            dataSynchronizationEngine.stop()

        activityManager.notifyStarted(this)

        // RuntimePermissionsServiceImpl is bound to the started activity, except when the activity
        // manager reports LoadingActivity as current.
        if(activityManager.getCurrentActivity() !is LoadingActivity)
        {
            //init the permission service
            RuntimePermissionsService.current = RuntimePermissionsServiceImpl(this)
        }

        //init the analytics service
        AnalyticsService.current = mFirebaseAnalytics

        // Everything below runs only on the first onStart; later restarts of the same instance
        // skip it.
        if(mRunOnce)
            return

        mRunOnce = true

        setupTutorial()

        // Listeners are attached only to views that exist now; views added later do not hide the
        // keyboard.
        if(hideKeyboardWhenTappingOutOfEditableViews) {
            val contentView = findViewById<ViewGroup>(android.R.id.content)
            for (v in contentView.descendants) {
                // EditText and Spinner keep their own touch handling, so tapping them does not
                // hide the keyboard.
                if (v !is EditText && v !is Spinner) {
                    v.setOnTouchListener (this)
                }
            }
        }

        // The three branches differ only in their preference flag, and each launches its tutorial
        // automatically once; the flag is saved before the launch, so a tutorial that fails to
        // start is still marked as shown.
        if (this is EditDayActivity)
        {
            val preferenceRealm = database.preferenceRealm
            val pref: Preference = preferenceRealm.getDefault()
            // The default preference row is required here; a null from getDefault throws at this
            // !!.
            if(pref!!.neverShowEditDayTutorial == false)
            {
                //mark as tutorial launched:
                pref!!.neverShowEditDayTutorial = true
                preferenceRealm.addOrUpdate(pref)

                lifecycleScope.launch {
                    startTutorial()
                }
            }
        }
        else if (this is TimeProgActivity)
        {
            val preferenceRealm = database.preferenceRealm
            val pref: Preference = preferenceRealm.getDefault()
            if(pref!!.neverShowTimeProgTutorial == false)
            {
                //mark as tutorial launched:
                pref!!.neverShowTimeProgTutorial = true
                preferenceRealm.addOrUpdate(pref)

                lifecycleScope.launch {
                    startTutorial()
                }
            }
        }
        else if (this is ConsumptionDetailsActivity)
        {
            val preferenceRealm = database.preferenceRealm
            val pref: Preference = preferenceRealm.getDefault()
            if(pref!!.neverShowConsumptionDetailsTutorial == false)
            {
                //mark as tutorial launched:
                pref!!.neverShowConsumptionDetailsTutorial = true
                preferenceRealm.addOrUpdate(pref)

                lifecycleScope.launch {
                    startTutorial()
                }
            }
        }

    }

    /**
     * Up navigation behaves like Back, but the value returned is still the one from the
     * superclass.
     */
    override fun onSupportNavigateUp(): Boolean {
        val result = super.onSupportNavigateUp()
        onBackPressed()
        return result
    }

    /**
     * Subclasses can override this; by default it turns false after a gateway communication error.
     */
    open protected val checkBlockingErrorsOnStart: Boolean get()
    {
        return !mGwCommunicationError
    }

    open protected val dataSynchronizationEnabled: Boolean get()
    {
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        RuntimePermissionsService.current.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Shows a failure dialog only for operations that target the gateway currently selected.
     */
    private fun showFailedOperationDialogFragment(operationFailed: AsyncOperationBase) {
        //if operation failures are ignored, then exit immediately:
        if(ignoreOperationFailed){
            return
        }
        //if the current gw is different, then exit immediately:
        if(operationFailed.targetGateway != appState.currentGatewayId){
            return
        }
        val tag = "operationErrorDialog"
        val fg = supportFragmentManager.findFragmentByTag(tag) as? OperationErrorDialogFragment
        val action = FragmentActivityBaseShowFailedOperationAction(operationFailed, (operationFailed as? IResyncableOperation)?.canResync, this, tag)

        // When a dialog is already showing it is dismissed, and the new one is deferred by 500
        // through the pause handler, so the same tag is not reused while the old fragment is still
        // being removed.
        if(fg != null)
        {
            try {
                fg.dismiss()
            } catch (ex: Exception) {
                LoggerUtils.error("FragmentActivityBase", "Exception in showFailedOperationDialogFragment ${ex.stackTraceToString()}")
            }
            mShowFailedOperationAction = action
            mPauseHandler.sendMessageDelayed(eMessageWhat.ShowFailedOperation.value, 500)
        }
        else
        {
            action.invoke()
        }

    }

    /**
     * A reused instance, for example one started with SINGLE_TOP, checks blocking errors again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        showOrHideBlockingErrorNotification()
    }

    /**
     * Only BusError changes matter, and only the activity the manager reports as current reacts,
     * so stacked activities do not each enqueue the same event.
     */
    open fun handleDatabaseChanged(e: IEntity)
    {
        if(e is BusError){
            if(activityManager.getCurrentActivity() != this)
            {
                return;
            }
            runOnUiThread {
                showOrHideBlockingErrorNotification()
            }
        }
    }

    override fun onEntityChanged(entity: IEntity) {
        handleDatabaseChanged(entity)
    }

    override fun onEntityAdded(entity: IEntity) {
        handleDatabaseChanged(entity)
    }

    override fun onEntityRemoved(entity: IEntity) {
        handleDatabaseChanged(entity)
    }

    /**
     * Invoked by the operation queue, possibly off the main thread, so the dialog logic runs
     * through runOnUiThread.
     */
    private fun handleOperationQueueTrackableOperationFailed(args: AsyncOperationBase) {
        runOnUiThread {
            showFailedOperationDialogFragment(args)
        }
    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
    }

    /**
     * Does nothing without a current gateway or after a communication error; otherwise it enqueues
     * the first blocking error stored for that gateway.
     */
    open protected fun showOrHideBlockingErrorNotification() {
        if(appState.currentGatewayId.isNullOrBlank())
        {
            return
        }
        if(!checkBlockingErrorsOnStart){
            return;
        }
        //put in bus to force a dialog in ui activities:
        val be = database.busErrorRealm.where(appState.currentGatewayId)?.firstOrNull{ x-> x.isBlocking }
        // Showing it is left to handleBlockingErrorMailboxMessageReceived in each listening
        // activity, which decides the screen type.
        if(be != null) {
            blockingErrorMessageQueue.tryEnqueue(BlockingErrorEvent(
                be.gatewayId,
                be.faultCode,
                be.errorDescription,
                DateHelper.utcNow,
                this::class.simpleName ?: ""
            ))
        }
    }

    /**
     * Installed on every non-editable view by onStart; every EditText in the content view is
     * unfocused from the keyboard through its window token.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if(hideKeyboardWhenTappingOutOfEditableViews) {
            val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager

            val contentView = findViewById<ViewGroup>(android.R.id.content)
            for (v in contentView.descendants) {
                if (v is EditText && imm != null) {
                    imm!!.hideSoftInputFromWindow(v.windowToken, 0)
                }
            }

        }

        // Returning false leaves the touch unconsumed, so clicks and scrolling on the view still
        // work.
        return false
    }

    /**
     * Uses a custom title view, so setActionBarTitle must be called after this for the title text
     * to appear.
     */
    fun setToolbarAsActionBar(toolbar: Toolbar, showBack: Boolean = true)
    {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(showBack)
        supportActionBar?.setDisplayShowCustomEnabled(true)
        supportActionBar?.setCustomView(R.layout.toolbar_title_view)
    }

    /**
     * Scans the whole content tree on each call; onTouch calls it again on every touch, so a
     * screen whose EditTexts are gone stops hiding the keyboard.
     */
    open protected val hideKeyboardWhenTappingOutOfEditableViews: Boolean get() {
        val contentView = findViewById<ViewGroup>(android.R.id.content)
        for (v in contentView.descendants) {
            if(v is EditText){
                return true;
            }
        }
        return false;
    }

    /**
     * Failures are ignored after a communication error, or when the session is not authenticated
     * and the most recent login does not exist or does not have rememberMe set.
     */
    protected open val ignoreOperationFailed: Boolean
        get() {
            var ret = false
            if (mGwCommunicationError) {
                ret = true
            }
            // For example: no communication error, authToken not authenticated and no stored login
            // gives true; the same case with a rememberMe login gives false.
            if (!ret && !appState.authToken.authenticated) {
                val currentLogin = database.loginRealm.tryGetMostRecent()
                if (currentLogin == null || !currentLogin!!.rememberMe()) {
                    ret = true
                }
            }
            return ret
        }


    /**
     * Brings the launcher to the front; this activity is not finished and the task stays in the
     * background.
     */
    protected fun exitApp(){
        val intent = Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    open fun setActionBarTitle(title : String){
        val toolbarTitle = supportActionBar?.customView?.findViewById<TextView>(R.id.txtTitleView)
        toolbarTitle?.text = title
    }

    /**
     * Returns null when there is no support action bar.
     */
    protected fun setBackButtonVisible(isVisible: Boolean): Unit?
    {
        return supportActionBar?.setDisplayHomeAsUpEnabled(isVisible)
    }

    /**
     * The icon is hidden for activities that do not implement ITutorialSubject, but the click
     * listener is set either way.
     */
    private fun setupTutorial(){
        val t = this as? ITutorialSubject
        val v = this.icoTutorial
        if(v != null){
            // Clicking a hidden icon cannot happen, so startTutorial's cast to ITutorialSubject is
            // only reached from visible icons or the automatic launches in onStart.
            v.visibility = if(t == null) ImageView.GONE else ImageView.VISIBLE
            v.setOnClickListener{
                handleIcoTutorialClick()
            }
        }
    }

    private fun handleIcoTutorialClick(){
        lifecycleScope.launch {
            startTutorial()
        }
    }


    /**
     * Puts the subject into tutorial mode and waits for ITutorialSubjectEx readiness before
     * reading its points, so the coordinates match the final layout.
     */
    protected suspend fun startTutorial(){
        // Throws ClassCastException if the activity is not a tutorial subject.
        val r = this as ITutorialSubject
        r.enterTutorialMode()
        (this as? ITutorialSubjectEx)?.awaitReady()
        val pois = r.pois()
        // Order matters only for the type checks; every other activity type throws at the end.
        when (this) {
            is HomeActivity -> {
                val plant = database.plantRealm.get(appState.currentGatewayId)
                // A missing plant counts as non-BSB and gets the standard home tutorial.
                if(plant == null || !plant!!.isBsb){
                    _startTutorial<HomeTutorialActivity>(pois)
                }
                else {
                    _startTutorial<BsbHomeTutorialActivity>(pois)
                }
            }
            is TimeProgActivity -> _startTutorial<TimeProgTutorialActivity>(pois)
            is TimeProgrammingActivity ->  _startTutorial<TimeProgrammingTutorialActivity>(pois)
            is EditDayActivity -> _startTutorial<DayTimeProgTutorialActivity>(pois)
            is ConsumptionDetailsActivity, is WheConsumptionDetailsActivity -> _startTutorial<ConsumptionDetailsTutorialActivity>(pois)
            else -> {
                throw Exception("Tutorial not found for \"${this::class.simpleName ?: "Unknown"}\" activity")
            }
        }
    }


    /**
     * Counts tutorial requests so overlapping launches can be told apart after the delay.
     */
    private val mDelayCounter = AtomicInteger()
    /**
     * Inline and reified so the target tutorial class can be given as a type argument at each call
     * site in startTutorial.
     */
    private suspend inline fun<reified TActivity> _startTutorial(dictionary: Map<ePoi, Coords>){
        val intent = Intent(this, TActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the tutorial activity in the
        // task instead of stacking another one.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra(TutorialIntentKeys.Pois, Gson().toJson(dictionary))
        val f = startTutorialOnCompleted
        //only the most recent request starts the tutorial after the delay
        var id = mDelayCounter.incrementAndGet()
        // Each request waits through the same delay; a request made during the wait increments the
        // counter and replaces the earlier one.
        val j = lifecycleScope.async {
            startTutorialDelay()
        }
        j.await()
        // For example, two quick taps take ids 1 and 2; after the delay the counter reads 2, so
        // only the second request starts the tutorial.
        if(id == mDelayCounter.get()) {
            with(ActivityHelper) { myStartActivityForResult(intent) { code, data, activity -> f(code, data, activity ?: this@FragmentActivityBase) } }
        }
    }

    /**
     * Extra key under which the tutorial activity receives the points of interest as a Gson JSON
     * map.
     */
    object TutorialIntentKeys {
        const val Pois = "Pois"
    }

    companion object {

        /**
         * Throws ClassCastException if the receiver is not an ITutorialSubject.
         */
        fun onTutorialExit(receiverActivity: Activity){
            (receiverActivity as ITutorialSubject).exitTutorialMode()
        }

        /**
         * One shared instance used by all activities.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        val messageBox: IMessageBox = SystemMessageBox()
    }

    /**
     * Assigned in onCreate and published to AnalyticsService.current on every onStart, so the most
     * recently started activity's instance is the current one.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalyticsImpl
    /**
     * Set only by LoadingActivity and MessageModalActivity when a blocking error arrives; onStop
     * re-posts and clears it.
     */
    private var mBlockingErrorEvent: BlockingErrorEvent? = null

}
