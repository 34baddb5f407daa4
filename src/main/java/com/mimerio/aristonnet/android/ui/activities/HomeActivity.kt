/*
 * Runs the home screen: one pager tab per zone of the current gateway, built from zones, plant
 * features, data items and preferences read from the local database. onCreate builds the zone
 * list, applies zone names and picks the fragment type for the pages. onStart rebuilds the zones
 * on later starts, shows the remote control, maintenance, custom-log and non-blocking error
 * prompts, and then follows any landing route passed as intent extras. Database entity callbacks
 * go through a RepeatedEventSuppressor, and the surviving event removes dialogs whose cause is
 * gone. Accept, reject and opt-out of remote control requests come in through
 * IRemoteControlRequestManager, and a delayed message re-shows the remote control dialog after a
 * previous one is dismissed.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.MotionEvent
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HomeActivityBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.DroidRouterMapping
import com.mimerio.aristonnet.android.infrastracture.RemoteAccessControlManager
import com.mimerio.aristonnet.android.ui.fragment.BsbHomeZoneFragment
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragment
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneNoRoomSensorFragment
import com.mimerio.aristonnet.android.ui.fragment.HomeZonePagerAdapter
import com.mimerio.aristonnet.android.ui.fragment.IHomeZonePageAdapter
import com.mimerio.aristonnet.android.ui.fragment.IRemoteControlRequestManager
import com.mimerio.aristonnet.android.ui.fragment.NotBlockingErrorDialogFragment
import com.mimerio.aristonnet.android.ui.fragment.RemoteControlDialogFragment
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.ZoneInfo
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.ePlannedMaintenance
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IPredictionMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeActivity : ActivityWithDrawerStateBase<HomeActivity.MyState>(MyState::class), ITutorialSubject, NotBlockingErrorDialogFragment.IErrorViewer, IRemoteControlRequestManager, ITouchEvent {

    /**
     * dispatchTouchEvent invokes this for each ACTION_DOWN before normal dispatch; when it is
     * null, touches are dispatched without it.
     */
    override var touchEvent: ((MotionEvent) -> Unit)? = null

    /**
     * The database and prediction service are injected at companion level, so the static helpers
     * below can run before any HomeActivity instance exists.
     */
    companion object : KoinComponent {
        private val database: IRealmDatabase by inject()
        private val predictionMaintenanceService: IPredictionMaintenanceService by inject()

        fun startMe(context: Activity, gatewayId: String) {

            // A blank id throws IllegalArgumentException. This intent carries no extras, so
            // onStart finds no landing route and does no routing.
            require(!gatewayId.isBlank()) { "gatewayId is Blank" }

            val intent = Intent(context, HomeActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * These three extras are read once in onStart and then cleared. A non-null landing is
         * routed through DroidRouterMapping, with url and gatewayId passed along.
         */
        fun startMe(context: Activity, gatewayId: String, landing: String?, url: String?) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("gatewayId", gatewayId)
            intent.putExtra("landing", landing)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        fun backToMe(context: Activity) {
            val intent = Intent(context, HomeActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing HomeActivity in
            // the task and reuses that instance instead of creating a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }

        /**
         * Both checks start at once on the IO dispatcher. awaitAll suspends until both finish and
         * rethrows the first failure.
         */
        suspend fun preInitialize(appState: IReadOnlyAppState, gatewayId: String, zoneService: IZoneService) {

            val scope = CoroutineScope(Dispatchers.IO)
            val pressurePredictionTask = scope.async { checkPressurePredictionAsync(appState, gatewayId) }
            val zoneIsHiddenTask = scope.async { zoneIsHiddenTask(zoneService, appState, gatewayId) }
            awaitAll(pressurePredictionTask, zoneIsHiddenTask)
        }


        /** Questo metodo verifica la presenza di pressure prediction nel server e aggiorna l'oggetto in memoria appState
         */
        internal suspend fun checkPressurePredictionAsync(appState: IReadOnlyAppState, gatewayId: String) {

            // r.result can be null, and in that case appState.hasLowPressurePrediction is set to
            // null below.
            val r = predictionMaintenanceService.hasLowPressurePredictionAsync(appState.authToken, gatewayId)

            // The preference is looked up by appState.currentGatewayId, not by the gatewayId
            // parameter.
            val preference = database.plantPreferenceRealm.get(appState.currentGatewayId)
            appState.hasLowPressurePrediction = r.result
            // prediction already seen by the user: do not flag it again
            if (preference?.lastHasLowPressurePrediction == r.result?.timestamp)
                // If the stored timestamp equals the new one, the flag is cleared. If the
                // preference and the result are both missing, null equals null, but
                // hasLowPressurePrediction is then null and the safe call does nothing.
                appState.hasLowPressurePrediction?.isLowPressurePrediction = false
        }
    }

    /**
     * Intent extra key; this class does not read it.
     */
    object IntentKeys {
        const val remoteControlPushNotificationReceived =
            "remoteControlPushNotificationReceived"
    }

    /**
     * Starts from the base value and can only turn it from true to false. That happens when the
     * current gateway has a specified remote control that is pending or active at the current UTC
     * time, and the user has not opted out of remote control requests.
     */
    override val checkBlockingErrorsOnStart: Boolean
        get() {
            var result = super.checkBlockingErrorsOnStart

            if (result) {
                val remoteControl =
                    database.remoteControlRealm.get(appState.currentGatewayId)

                if (remoteControl?.isSpecified == true) {
                    if (remoteControl.isPendingOrActive(DateHelper.utcNow)) {


                        // ovveride default check
                        if (!database.preferenceRealm.getDefault().neverShowRemoteControlRequests)
                            result =
                                false
                    }
                }
            }

            return result
        }


    /**
     * Asks plantService.myPlants for the cached plant of the current gateway and discards the
     * result. Any exception is logged with its stack trace and swallowed, so a failure here never
     * ends the resume.
     */
    private suspend fun checkIfPlantExists() {

        try {

            val plant = database.plantRealm.get(appState.currentGatewayId)

            plantService.myPlants(
                appState.authToken,
                plant
            )

        } catch (e: Exception) {
            LoggerUtils.error(
                "HomeActivity",
                "Exception in checkIfPlantExists: " + e.stackTraceToString()
            )
        }
    }

    override fun onResume(): Unit
    {
        super.onResume()
        // Runs on every resume; lifecycleScope cancels the check if the activity is destroyed.
        lifecycleScope.launch {
            checkIfPlantExists()
        }
    }

    /**
     * Assigned in onCreate before super.onCreate.
     */
    private lateinit var binding: HomeActivityBinding
    /**
     * Stays null until onCreate picks the adapter type, so every use goes through safe calls.
     */
    private var mAdapter: IHomeZonePageAdapter? = null
    /**
     * Created in onCreate; it posts the delayed ShowRemoteControlRequest message.
     */
    private lateinit var mPauseHandler: PauseHandlerDelegate

    /**
     * Screen state passed to the base class via MyState::class. runOnce separates the first
     * onStart from later ones, and the two Shown flags make those prompts run once. activeTabIndex
     * follows the selected pager page and is read by the tutorial methods.
     */
    class MyState {

        var runOnce: Boolean = false
        var remoteControlRequestShown: Boolean = false
        var notBlockingErrorShown: Boolean = false
        var activeTabIndex: Int = 0
        var unavailableForReview: Boolean = false
    }


    private val zoneService: IZoneService by inject()
    private var mZones: List<IZone> = emptyList()
    private val appEnvironment: IAppEnvironment by inject()
    /**
     * Collects bursts of entity notifications from the database callbacks; handleEventSurvived
     * runs only for the events that survive.
     */
    private val mDbRepeatedEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<Unit>>(500)
    /**
     * Resolved from Koin only on first access, which happens on the first accept or reject.
     */
    private val mRemoteAccessControlManager: Lazy<RemoteAccessControlManager> = lazy {
        val manager: RemoteAccessControlManager by inject()
        manager
    }

    private val remoteAccessControlManager: RemoteAccessControlManager
        get() = mRemoteAccessControlManager.value

    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout and binding exist before super.onCreate and setToolbarWithDrawer run.
        binding = DataBindingUtil.setContentView(this, R.layout.home_activity)

        super.onCreate(savedInstanceState)
        setToolbarWithDrawer()


        mPauseHandler = PauseHandlerDelegate(OnMessageReceivedHandler(this))

        // plant can be null; plantFeatures always has a value because getOrDefault is used.
        val plant = database.plantRealm.get(appState.currentGatewayId)
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // Hidden zones are dropped only when hasVirtualZones is true; when it is false or null,
        // every zone is kept. A null result from where gives an empty list.
        mZones =
            database.zoneRealm.where(appState.currentGatewayId)
                ?.filter { !(plantFeatures.hasVirtualZones ?: false) || !it.isHidden }
                ?.map { value ->
                    try {
                        // The ZoneName data item's value indexes optionTexts, so a value of 2.0
                        // gives optionTexts[2]. A value of zero or less, or a missing item, gives
                        // an empty name. The zone is written back either way.
                        if (plantFeatures.hasZoneNames == true) {
                            val item = database.dataItemRealm.tryGet(
                                appState.currentGatewayId,

                                value.zoneNumber, eDataItemId.ZoneName)
                            if (item != null && item.value > 0.0)
                                // toInt truncates the value. An index outside optionTexts throws,
                                // and the catch below still wraps the zone.
                                value.name = item.optionTexts[item.value.toInt()]
                            else
                                value.name = ""
                            database.zoneRealm.addOrUpdate(value)
                        }
                        return@map ZoneInfo.newInstance(value)
                    } catch (e: Exception) {
                        // On any exception the zone is still wrapped, with whatever name it had
                        // reached, so one bad zone never empties the list.
                        return@map ZoneInfo.newInstance(value)
                    }
                }
                ?: emptyList()

        if (plantFeatures.hasZoneNames == true) {
            val zoneNames = zoneService.zoneNames
            if (zoneNames?.any() != true) { //chiama il server solo se i nomi non sono gia' stati caricati
                lifecycleScope.launch {
                    updateZoneNames()
                }
            }
        }

        // BSB plants always use BsbHomeZoneFragment. Other plants use HomeZoneFragment only when
        // neither virtual zones nor BMS is true, and the no-room-sensor fragment with the virtual
        // default name otherwise.
        if(plant?.isBsb == true)
        {
            mAdapter = HomeZonePagerAdapter( supportFragmentManager, mZones, BsbHomeZoneFragment.Companion::newInstance, getString(R.string.defaultZoneName))
        }
        else
        {
            mAdapter = if (plantFeatures.hasVirtualZones != true && (plantFeatures.bmsActive != true)) {

                HomeZonePagerAdapter(
                    supportFragmentManager, mZones, HomeZoneFragment.Companion::newInstance,
                    getString(R.string.defaultZoneName)
                )
            }
            else {
                HomeZonePagerAdapter(
                    supportFragmentManager, mZones, HomeZoneNoRoomSensorFragment.Companion::newInstance,
                    getString(R.string.defaultVirtualZoneName)
                )
            }



            // The Zigbee disclaimer is checked only for non-BSB plants.
            if (plantFeatures.zigbeeActive == true) {
                if (database.preferenceRealm.getDefault().neverShowZigbeeActiveDisclaimer == false) {


                    // The trailing lambda stores neverShowZigbeeActiveDisclaimer as true, so the
                    // check above skips the disclaimer on later creates.
                    messageBox.showDisclaimer(this,
                        getString(R.string.zigbee_active_disclaimer_title),
                        getString(R.string.zigbee_active_disclaimer),
                        getString(R.string.close),
                        getString(R.string.dontShowAgain)
                    ) {
                        val preference = database.preferenceRealm.getDefault()
                        preference.neverShowZigbeeActiveDisclaimer = true
                        database.preferenceRealm.addOrUpdate(preference)
                    }
                }
            }
        }

        // Only page selection is handled; scroll callbacks are left empty.
        binding.homePager.addOnPageChangeListener( object: ViewPager.OnPageChangeListener
        {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {


            }


            override fun onPageSelected(position: Int) {
               handleHomePagerPageSelected(position)

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The safe cast means an adapter that is not a PagerAdapter leaves the pager with a null
        // adapter.
        binding.homePager.setAdapter(mAdapter as? PagerAdapter)

        // Scrollable mode lets any number of zone tabs fit. The tabs are linked to the pager in
        // handleHomePagerPageSelected.
        binding.homeTabLayout.tabMode = TabLayout.MODE_SCROLLABLE

    }


    /**
     * Returns true whenever the status is ScheduledMaintenance, even when the popup is skipped
     * because the date was already acknowledged. onStart then skips the landing route. The !!
     * requires plannedDate to be non-null in that status.
     */
    private fun maintenancePopup(): Boolean {

        when (appState.hasPlannedMaintenance?.currentStatus) {
            ePlannedMaintenance.ScheduledMaintenance -> {

                val preference =
                    database.plantPreferenceRealm.get(appState.currentGatewayId)
                val acknowledgedDate = preference?.lastScheduledMaintenance
                val plannedLocalTime = DateHelper.toLocalTime(
                    appState.hasPlannedMaintenance?.plannedDate!!
                )

                // The stored acknowledgement is compared with the raw plannedDate, not with the
                // local time plannedLocalTime used for display.
                if (acknowledgedDate != appState.hasPlannedMaintenance?.plannedDate) {

                    // The body gets the day of month and time of the local planned date.
                    messageBox.showInfoWithImage(
                        this,
                        getString(R.string.program_maintenance_popup_title),
                        R.drawable.ic_on_maintenance,
                        formatMe(
                            getString(R.string.program_maintenance_popup_body),
                            plannedLocalTime.dayOfMonth,
                            DateHelper.toTime(plannedLocalTime)
                        ),
                        getString(R.string.close),
                        {
                            // With no stored plant preference, nothing is recorded, and the popup
                            // shows again on the next start.
                            preference?.let {
                                it.lastScheduledMaintenance = appState.hasPlannedMaintenance?.plannedDate
                                database.plantPreferenceRealm.addOrUpdate(it)
                            }
                        }
                    )
                }

                return true
            }
            else -> {
                return false
            }
        }

    }

    /**
     * Returns true only when the popup is shown, which requires showHomeCustomLogDisclamer to be
     * true. The expiry date is formatted as dd/MM/yyyy, and an empty string is used when there is
     * none.
     */
    private fun customLogPopup(gatewayId: String): Boolean {


        val plant = database.plantRealm.get(gatewayId)

        val preference = database.plantPreferenceRealm.get(gatewayId)

        if (preference?.showHomeCustomLogDisclamer == true) {

            val expiresOn = plant?.customLogExpiresOn

            messageBox.showInfoWithImage(
                this,
                getString(R.string.customLogHomePopupTitle),
                R.drawable.ic_on_maintenance,
                formatMe(
                    getString(R.string.customLogHomePopupBody),
                    if (expiresOn != null) DateHelper.convertToString(
                        expiresOn,
                        "dd/MM/yyyy"
                    ) else ""
                ),
                getString(R.string.close),
                CustomLogPopupAction(preference, plant, this)
            )

            return true
        }

        return false
    }

    /**
     * Requests the zone name options from the service in the system culture and ignores the return
     * value. It then rebuilds the zone list with the same filter and naming rules as onCreate, but
     * without a per-zone catch.
     */
    private suspend fun updateZoneNames() {

        zoneService.nameOptions(appState.authToken, appState.currentGatewayId, appEnvironment.systemCulture)

        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        val zones =
            database.zoneRealm.where(appState.currentGatewayId)
                ?.filter { !(plantFeatures.hasVirtualZones ?: false) || !it.isHidden }
                ?.map { value ->
                    if (plantFeatures.hasZoneNames == true) {
                        val item = database.dataItemRealm.tryGet(
                            appState.currentGatewayId,

                            value.zoneNumber, eDataItemId.ZoneName
                        )
                        if (item != null && item.value > 0.0)
                            value.name = item.optionTexts[item.value.toInt()]
                        else
                            value.name = ""
                        database.zoneRealm.addOrUpdate(value)
                    }
                    return@map ZoneInfo.newInstance(value)
                }
                ?: emptyList()

        // Only the adapter gets the new list; mZones is not reassigned here. The adapter is
        // updated on the UI thread.
        runOnUiThread {
            mAdapter?.setZones(zones.toMutableList())
        }



    }

    /**
     * Set by showRemoteControlRequestDialog and cleared before it is invoked. A
     * ShowRemoteControlRequest message therefore runs it at most once, and duplicate messages do
     * nothing.
     */
    private var mShowRemoteControlAction: (() -> Unit)? = null
    internal fun _onMessageReceived(m: Message) {

        // m.what is matched against the enum's value; any other code is ignored.
        when (m.what) {

            eMessageWhat.ShowRemoteControlRequest.value -> {
                mShowRemoteControlAction?.let {
                    mShowRemoteControlAction = null
                    it.invoke()
                }
            }
        }
    }


    override fun onStart() {


        super.onStart()

        // With no current gateway, none of the prompts, listeners or routing below are set up.
        if (!appState.hasCurrentGateway)
            return

        var plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // onCreate has already built the zones on the first start, so only later starts rebuild
        // them here, with the same naming rules.
        if (!state.runOnce) {
            state.runOnce = true
        } else{

            mZones =
                database.zoneRealm.where(appState.currentGatewayId)
                    ?.filter { !(plantFeatures.hasVirtualZones ?: false) || !it.isHidden }
                    ?.map { value ->
                        if (plantFeatures.hasZoneNames == true) {
                            val item =
                                database.dataItemRealm.tryGet(
                                    appState.currentGatewayId,

                                    value.zoneNumber,
                                    eDataItemId.ZoneName
                                )
                            if (item != null && item.value > 0.0) {
                                value.name =
                                    item.optionTexts[item.value.toInt()]
                                database.zoneRealm.addOrUpdate(value)
                            } else {
                                value.name = ""
                                database.zoneRealm.addOrUpdate(value)
                            }
                        }
                        return@map ZoneInfo.newInstance(value)
                    }
                    ?: emptyList()

            runOnUiThread {
                // If the active tab falls off the end, selection moves to tab 0 before the new
                // list is set. For example, tab 2 was active and only 2 zones remain: 2 > 1, so
                // tab 0 is selected.
                if (state.activeTabIndex > mZones.size - 1) {
                    handleHomePagerPageSelected(0)
                    binding.homeTabLayout.getTabAt(0)?.select()
                }
                mAdapter?.setZones(mZones.toMutableList())
            }
        }

        // The remote control record is read only while this state has not yet shown the dialog.
        val remoteControl = if (!state.remoteControlRequestShown) {
            database.remoteControlRealm.get(appState.currentGatewayId)
        } else null

        var remoteControlRequestShown = false
        // Only a pending request opens the dialog here; an active one does not.
        if (remoteControl?.isPending() == true) {
            RemoteControlDialogFragment.newInstance().show(supportFragmentManager, "RemoteControlDialogFragment")
            state.remoteControlRequestShown = true
            remoteControlRequestShown = true
        }

        var hasNotBlockingError = false
        // Runs at most once per state, and only when no remote control dialog opened during this
        // start. It also hooks onItemCreated so the first created page is activated.
        if (!remoteControlRequestShown && !state.notBlockingErrorShown) {
            state.notBlockingErrorShown = true
            mAdapter?.onItemCreated = { adapterOnItemCreated(it) }

            // True only when errors exist and none is blocking. For example, one non-blocking and
            // one blocking error give false.
            hasNotBlockingError = database.busErrorRealm.where(appState.currentGatewayId)
                ?.let { errors ->
                    errors.any() && errors.none { e -> e.isBlocking }
                } ?: false
        }

        // With BMS active, the zone tabs and the tutorial icon are hidden.
        binding.homeTabLayout.visibleOrGone( plantFeatures.bmsActive != true)
        binding.toolbar.icoTutorial.visibleOrGone( plantFeatures.bmsActive != true)

        // Both popups are evaluated before the check below, so both can appear on the same start.
        var maintenancePopupShown = maintenancePopup()
        var customLogPopupShown = customLogPopup(appState.currentGatewayId)

        // A handler is added on each onStart.
        mDbRepeatedEventSuppressor.addSurvivedEventHandler {
            handleEventSurvived()
        }

        // Registers this activity for the onEntityAdded, onEntityChanged and onEntityRemoved
        // callbacks below.
        database.addEntityChangeListener(this)

        LoggerUtils.debug("HomeActivity", "onStart")

        // Any popup, or only non-blocking errors, skips routing. The extras are cleared only after
        // this return, so they stay for a later start.
        if (customLogPopupShown || maintenancePopupShown || hasNotBlockingError)
            return

        LoggerUtils.debug("HomeActivity", "onStart with no error")

        val landing = intent.getStringExtra("landing")
        val gatewayId = intent.getStringExtra("gatewayId")
        val url = intent.getStringExtra("url")

        // Clearing the extras makes the landing route run once.
        intent.replaceExtras(Bundle())

        if(landing != null) {

            LoggerUtils.debug("HomeActivity", "onStart landing " + landing)


            // goTo returns an action and a flag. The action runs on the UI thread only when the
            // flag is true, after the loading screen is hidden. A null gatewayId is passed as an
            // empty string.
            val goTo = DroidRouterMapping.goTo(this, appState, appSettings, database, landing, gatewayId?: "", url)

            if(goTo.second)
            {
                LoadingActivity.showOrHide(this, false)
                runOnUiThread {
                    goTo.first.invoke()
                }

            }


        }
    }

    override fun onStop() {
        super.onStop()

        // Set to true on every stop; the getter below exposes it.
        state.unavailableForReview = true

    }

    val unavailableForReview: Boolean
        get() = run { state.unavailableForReview }

    // region ITutorialSubject

    override fun pois(): Map<ePoi, Coords> {
        // Gathers screen points for the tutorial overlay. The same pos array is reused for each
        // view lookup.
        val result = mutableMapOf<ePoi, Coords>()
        val pos = IntArray(2)

        // Indexes mZones by activeTabIndex, so at least activeTabIndex + 1 zones must exist; an
        // empty list throws here.
        val zoneNumber = mZones[state.activeTabIndex].zoneNumber
        // ZoneNumber carries the zone number in both fields, not a screen position.
        result[ePoi.ZoneNumber] = Coords(zoneNumber, zoneNumber)

        binding.homeTabLayout.getLocationOnScreen(pos)
        result[ePoi.ZoneTabs] =
            Coords(0, pos[1])

        // The burger point is the icon's horizontal centre at its bottom edge.
        binding.toolbar.iconToolbarBurger.getLocationOnScreen(pos)
        result[ePoi.BurgerMenu] =
            Coords(
                pos[0] + binding.toolbar.iconToolbarBurger.width / 2,
                pos[1] + binding.toolbar.iconToolbarBurger.height
            )

        // Points from the active page that is an ITutorialSubject are merged last, so they replace
        // any entries with the same key.
        val fragment = mAdapter?.getFragmentAt(state.activeTabIndex)
        (fragment as? ITutorialSubject)?.pois()?.let {
            arr -> result.putAll(arr)
        }

        return result
    }

    override fun enterTutorialMode() {
        // Only the active page enters tutorial mode, and only if it implements ITutorialSubject.
        val fragment = mAdapter?.getFragmentAt(state.activeTabIndex)
        (fragment as? ITutorialSubject)?.enterTutorialMode()
    }

    override fun exitTutorialMode() {
        // Same as entering: only the active page that implements ITutorialSubject exits tutorial
        // mode.
        val fragment = mAdapter?.getFragmentAt(state.activeTabIndex)
        (fragment as? ITutorialSubject)?.exitTutorialMode()
    }

    // endregion ITutorialSubject

    override val screenName: String
        get() = run { screenClassName.home }

    override fun onEntityRemoved(entity: IEntity) {
        super.onEntityRemoved(entity)

        // Only removals are checked for bus errors; additions and changes are checked for remote
        // control requests.
        handleDatabaseEntityRemoved(entity)
    }

    override fun onEntityChanged(entity: IEntity) {
        super.onEntityChanged(entity)

        handleDatabaseEntityAddedOrUpdate(entity)
    }

    override fun onEntityAdded(entity: IEntity) {
        super.onEntityAdded(entity)

        handleDatabaseEntityAddedOrUpdate(entity)
    }

    /**
     * Notifies the suppressor only when a non-blocking error of the current gateway is removed
     * while the non-blocking error dialog is attached.
     */
    private fun handleDatabaseEntityRemoved(entity: IEntity) {
        val notBlockingErrorDialog =
            supportFragmentManager.findFragmentByTag(
                "NotBlockingErrorDialogFragment"
            )

        (entity as? BusError)?.let { error ->
            if (!error.isBlocking && notBlockingErrorDialog != null) {
                if (error.gatewayId == appState.currentGatewayId) {
                    mDbRepeatedEventSuppressor.notifyEvent(Unit, EventArgs())
                }
            }
        }
    }

    /**
     * Notifies the suppressor only for a pending request of the current gateway.
     */
    private fun handleDatabaseEntityAddedOrUpdate(entity: IEntity) {
        (entity as? RemoteControl)?.let { request ->
            if (request.isPending() && request.gatewayId == appState.currentGatewayId) {
                mDbRepeatedEventSuppressor.notifyEvent(Unit, EventArgs())
            }
        }
    }

    /**
     * Whichever entity caused the event, both dialogs are rechecked on the UI thread against the
     * current database state.
     */
    private fun handleEventSurvived() {
        if (appState.currentGatewayId.isBlank())
            return

        runOnUiThread {
            hideIfRequiredNotBlockingErrorNotification()
            hideIfRequiredRemoteControlNotification()
        }
    }

    /**
     * ALL zone pages fragments must implement ITabContent
     *  */

    private fun handleHomePagerPageSelected(selectedPosition: Any?) {
        // A position that is not an Int deactivates every page.
        mAdapter?.getAllFragments()?.let {
            for (kvp in it) {
                // activate the selected tab content, deactivate the others
                if (selectedPosition !is Int || kvp.first != selectedPosition) {
                    (kvp.second as? ITabContent)?.deactivate()
                } else {
                    state.activeTabIndex = selectedPosition
                    (kvp.second as? ITabContent)?.activate()
                }
            }
        }

        // The tab layout is relinked to the pager on each selection.
        binding.homeTabLayout.setupWithViewPager(binding.homePager)
    }


    /**
     * Only ACTION_DOWN reaches touchEvent. The result always comes from the normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if(ev.action == MotionEvent.ACTION_DOWN)
            touchEvent?.invoke(ev)

        return super.dispatchTouchEvent(ev)
    }
    /**
     * The dialog is removed when no non-blocking error with its fault code is left. A null error
     * list also removes it.
     */
    private fun hideIfRequiredNotBlockingErrorNotification() {
        val busErrors = database.busErrorRealm.where(appState.currentGatewayId)

        val notBlockingErrorDialog =
            supportFragmentManager.findFragmentByTag(
                "NotBlockingErrorDialogFragment"
            ) as? NotBlockingErrorDialogFragment
        notBlockingErrorDialog?.let {
            val displayedError = busErrors?.filter { e ->
                !e.isBlocking && e.faultCode == it.faultCode()
            }

            if (displayedError?.any() != true) {
                val remove =
                    supportFragmentManager.beginTransaction()
                remove.remove(it)
                remove.commit()
            }
        }
    }

    /**
     * Opens ErrorActivity for the current gateway as a NonBlocking error.
     */
    override fun showError(faultCode: String, errorDescription: String) {
        ErrorActivity.startMe(
            this,
            appState.currentGatewayId,
            ErrorActivity.eErrorType.NonBlocking,
            faultCode,
            errorDescription
        )
    }



    /**
     * The dialog is removed unless the stored record is still pending. The simpleName tag equals
     * the literal tag used in onStart.
     */
    private fun hideIfRequiredRemoteControlNotification() {
        val remoteControl =
            database.remoteControlRealm.get(appState.currentGatewayId)

        val notification =
            supportFragmentManager.findFragmentByTag(
                RemoteControlDialogFragment::class.simpleName
            ) as RemoteControlDialogFragment?
        notification?.let {
            if (remoteControl?.isPending() != true) {
                val remove =
                    supportFragmentManager.beginTransaction()
                remove.remove(it)
                remove.commit()
            }
        }
    }

    /**
     * Only the first page created after onStart is activated, because the handler unhooks itself.
     * The hard cast requires every page fragment to implement ITabContent, or it throws
     * ClassCastException.
     */
    private fun adapterOnItemCreated(args: HomeZonePagerAdapter.OnItemCreatedEventArgs) {


        (args.fragment as ITabContent).activate()

        mAdapter?.onItemCreated = null
    }

    /**
     * A missing or non-pending request returns success without calling the manager. A failure
     * shows a message and is still returned to the caller.
     */
    override suspend fun acceptRequest() : IResultInfoWithT<Unit> {
        val currentRequest =
            database.remoteControlRealm.get(appState.currentGatewayId)
        if (currentRequest?.isPending() != true)
        {
            return ResultInfo.success()
        }

        // accept remote control request
        val t = remoteAccessControlManager.accept(this, currentRequest)

        if (!t.success) {
            messageBox.showInfo(
                this,
                getString(R.string.msgAcceptRemoteControlFailed)
            )
        }

        return t
    }

    /**
     * Unlike accept, this also proceeds for a request that is active at the current UTC time. On
     * success the blocking error notification is refreshed.
     */
    override suspend fun rejectRequest(): IResultInfoWithT<Unit> {


        val currentRequest =
            database.remoteControlRealm.get(appState.currentGatewayId)

        if (currentRequest?.isPendingOrActive(DateHelper.utcNow) != true)
        {
            return ResultInfo.success()
        }

        // reject remote control request
        val t = remoteAccessControlManager.reject(this, currentRequest)

        if (t.success) {
             showOrHideBlockingErrorNotification()

        } else {
           messageBox.showInfo(
               this,
               getString(R.string.msgRejectRemoteControlFailed)
           )
        }

        return t
    }

    /**
     * Storing this opt-out also stops checkBlockingErrorsOnStart from overriding the base check.
     */
    override fun neverShowRemoteControlRequests()
    {
        val preference = database.preferenceRealm.getDefault()
        preference.neverShowRemoteControlRequests = true
        database.preferenceRealm.addOrUpdate(preference)
        showOrHideBlockingErrorNotification()
    }

    /**
     * Reopens the remote control dialog, dismissing any open one first.
     */
    override fun showRequestDetails() {
        showRemoteControlRequestDialog()
    }

    /**
     * Shows the remote control request dialog fragment, dismissing a previous one first
     */
    private fun showRemoteControlRequestDialog() {
        // hide previous remote control dialog fragment, if present
        val previousDialog = supportFragmentManager.findFragmentByTag(
            RemoteControlDialogFragment::class.simpleName
        ) as RemoteControlDialogFragment?
        val action: () -> Unit = {
            try {
                // Failures while showing the dialog are logged and not rethrown.
                RemoteControlDialogFragment.newInstance().show(
                    supportFragmentManager,
                    RemoteControlDialogFragment::class.simpleName
                )
            } catch (e: Exception) {
                LoggerUtils.error(
                    "HomeActivity",
                    "Exception in showRemoteControlRequestDialog: " + e.message
                )
            }
        }
        if (previousDialog != null) {
            // hide first
            try { previousDialog.dismiss() }
            catch (e: Exception) { LoggerUtils.error("HomeActivity", "Exception in showRemoteControlRequestDialog: " + e.message);}
            // then show dialog after a little timeout
            mShowRemoteControlAction = action
            // The message reaches _onMessageReceived, which runs the stored action once.
            mPauseHandler.sendMessageDelayed(
                Message.obtain(
                    null,
                    eMessageWhat.ShowRemoteControlRequest.value
                ),
                500
            )
        } else { // show now
            action()
        }
    }

    /**
     * Its value is used as Message.what.
     */
    enum class eMessageWhat(override val value: Int) : EnumWithValue {
        ShowRemoteControlRequest(1),
    }






    /**
     * Taps outside editable views leave the keyboard open on this screen.
     */
    override val hideKeyboardWhenTappingOutOfEditableViews: Boolean
        get() = false

    // always reports a drawer, whatever value was set
    override var reallyHasDrawer: Boolean = true
        get() = true

}
