/*
 * Shows the geofencing screen for one zone: learning-level badges, a switch for using the phone's
 * position, a count of tracked mobile devices, and a hosted DerogaGeofencingFragment. onCreate
 * reads the zone number and enabled flag from the intent extras and builds the UI from the local
 * database. It then blocks on a first remote fetch of tracked devices into a private map. When not
 * in demo mode, authenticated and enabled, it also posts message 1 to the pause-aware handler,
 * which fetches again into the state map and then posts message 2 to recount. The count merges
 * both maps and adds or removes this device according to the stored Preference, and Preference
 * changes in the database also post message 2.
 */
package com.mimerio.aristonnet.android.geofencing

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.GeofencingBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.ui.fragment.DerogaGeofencingFragment
import com.mimerio.aristonnet.android.ui.fragment.IDerogaGeofencingCheckedChanged
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.models.ePilotLearningLevel
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofenceSyncronizationExecutorSettings
import com.mimerio.aristonnet.data.remote.services.interfaces.IGeofencingService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.PlantModeHelper
import com.mimerio.aristonnet.helpers.ProgIdHelper
import com.mimerio.aristonnet.operations.CancellationTokenSource
import java.util.TreeSet
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * onCheckChange below is the IDerogaGeofencingCheckedChanged override; it suspends while the zone
 * service call runs.
 */
class GeofencingActivity : FragmentActivityBaseWithState<GeofencingActivity.MyState>(MyState::class),  KoinComponent, IDerogaGeofencingCheckedChanged {
    override val screenName: String
        get() = screenClassName.geofencing

    /**
     * Filled by message 1 from the tracked-devices call and serialized under the key
     * "mobileDevices"; updateNumOfTrackedDevices reads it under a lock on state.
     */
    @Serializable
    data class MyState(
        @SerialName("mobileDevices") var trackedMobileDevices: MutableMap<String, MobileDeviceInfoDto> = mutableMapOf()
    )

    /**
     * Extra keys written by startMe and read back by the zoneNumber and enabledView getters.
     */
    object IntentKeys{
        const val ZoneNumber = "ZoneNumber"
        const val EnabledView : String = "EnabledView"
    }

    /**
     * Wraps handleMessage; onPause and onResume pass the activity's visibility to it, and it must
     * exist before onCreate posts any message.
     */
    private lateinit var mPauseHandler : PauseHandlerDelegate

    private lateinit var binding : GeofencingBinding

    /**
     * Replaced with a new instance on every button click or switch check.
     */
    private var mGeofenceActivator : GeofenceActivator? = null

    /**
     * Set only by colorLearningLevel, so it stays null when the zone has no heating program.
     */
    private var mLearningLevel : ePilotLearningLevel? = null

    private val geofencingService: IGeofencingService by inject()
    private val zoneService: IZoneService by inject()
    private val settings: IGeofenceSyncronizationExecutorSettings by inject()

    /**
     * Filled by updateGeofencing and locked on itself; it is kept apart from the state map, and
     * the device count merges both.
     */
    private val trackedMobileDevices = mutableMapOf<String, MobileDeviceInfoDto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Empties the state map on every create, so the count reflects only fetches made by this
        // instance.
        state.trackedMobileDevices = mutableMapOf()
        mPauseHandler = PauseHandlerDelegate(this::handleMessage)

        binding = GeofencingBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        val toolBarLayout = binding.toolbar
        setToolbarAsActionBar(toolBarLayout.toolbar)
        val title = resources.getString(R.string.geofencingTitle)
        setActionBarTitle(title)

        // set background learning level
        val colorDisabledLevel = DroidResourcesHelper.getColor(R.color.disabled_level_learning, theme, this)
        // All three badges start in the disabled color; colorLearningLevel recolors at most one of
        // them.
        binding.txtLowLevel.setBackgroundColor(colorDisabledLevel)
        binding.txtMediumLevel.setBackgroundColor(colorDisabledLevel)
        binding.txtHighLevel.setBackgroundColor(colorDisabledLevel)

        // Shown until the first count is computed.
        binding.txtNumberOfDevice.text = "0"

        val snapshot = appState.takeSnapshot(zoneNumber)
        // Without a gateway nothing below runs: no fragment, no listeners, no sync, and the switch
        // keeps its default behaviour.
        if (snapshot.currentGatewayId.isBlank()) return

        val plantData = database.plantDataRealm.get(snapshot.currentGatewayId)
        // Badges are colored only when the zone has an active time program, it exists locally, its
        // prog id is a heating program, and the view is enabled.
        val currentProg = PlantModeHelper.activeTimeProgForZone(plantData.plantMode, zoneNumber)
        currentProg?.let{
            val currentTimeProg = database.timeProgRealm.getOrDefault(snapshot.currentGatewayId, it)
            currentTimeProg?.let { timeProg ->
                timeProg.progId?.let { progId ->
                    if (ProgIdHelper.isHeatingProg(progId)) {
                        if (enabledView) colorLearningLevel(timeProg.learningLevel)
                    }
                }
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        val zone = database.zoneRealm.get(snapshot.currentGatewayId, zoneNumber)
        val useLocalProg = resources.getText(R.string.geolocation)
        // The fragment's first flag is true only when the zone exists, has deroga enabled and the
        // view is enabled; a zone with geofenceDerogaEnabled true but enabledView false gets
        // false.
        val fragment = DerogaGeofencingFragment.newInstance((zone != null && zone.geofenceDerogaEnabled) && enabledView, zoneNumber, enabledView, useLocalProg.toString())
        // The tag joins the fragment class name and the zone number, or "null" when the zone is
        // not in the database.
        safeAddFragment(fragment, "${DerogaGeofencingFragment::class.simpleName}|${zone?.zoneNumber}", transaction, R.id.geofencingZoneList)
        transaction.commit()

        // The text starts at Off regardless of the switch; only handleChkGeofencingEnabled changes
        // it.
        binding.txtUsePositionOn.text =  resources.getText(R.string.off)
        if (!enabledView) {
            binding.btnGeofencing.visibility = View.GONE
            binding.swtGeofencingEnabled.isEnabled = false
        }
        // Blocks until the first fetch and count finish, so the listeners below are attached only
        // after the initial count.
        runBlocking { updateGeofencing() }

        // Every toggle, including one made in code by onCheckChange, goes to
        // handleChkGeofencingEnabled.
        binding.swtGeofencingEnabled.setOnCheckedChangeListener { _, isChecked -> handleChkGeofencingEnabled(isChecked)}
        binding.btnGeofencing.setOnClickListener {
            // Each click builds a fresh activator for this zone before configuring geofences.
            mGeofenceActivator = GeofenceActivator(this, zoneNumber)
            mGeofenceActivator?.configureGeofences()
        }
        // message 1: synchronize the tracked devices
        if((!snapshot.demoMode && snapshot.authToken.authenticated) && enabledView) mPauseHandler.sendMessage(mPauseHandler.obtainMessage(1))
    }

    /**
     * None and Low share the low badge. Each branch colors one badge, sets the matching
     * description and makes that badge toggle the description's visibility; any other level
     * throws.
     */
    private fun colorLearningLevel(learningLevel: ePilotLearningLevel) {
        mLearningLevel = learningLevel
        when (learningLevel) {
            ePilotLearningLevel.None,
            ePilotLearningLevel.Low -> {
                val color = DroidResourcesHelper.getColor(R.color.low_level_learning, theme, this)
                binding.txtLowLevel.setBackgroundColor(color)
                binding.txtLowLevel.setTextColor(Color.WHITE)
                binding.txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionLowLevel)
                binding.txtLowLevel.setOnClickListener {
                    binding.txtLevelDescription.visibility = if (binding.txtLevelDescription.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
            ePilotLearningLevel.Medium -> {
                val color = DroidResourcesHelper.getColor(R.color.medium_level_learning, theme, this)
                binding.txtMediumLevel.setBackgroundColor(color)
                binding.txtMediumLevel.setTextColor(Color.BLACK)
                binding.txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionMediumLevel)
                binding.txtMediumLevel.setOnClickListener {
                    binding.txtLevelDescription.visibility = if (binding.txtLevelDescription.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
            ePilotLearningLevel.Good-> {
                val color = DroidResourcesHelper.getColor(R.color.high_level_learning, theme, this)
                binding.txtHighLevel.setBackgroundColor(color)
                binding.txtHighLevel.setTextColor(Color.WHITE)
                binding.txtLevelDescription.text = resources.getText(R.string.smartProgDescriptionHighLevel)
                binding.txtHighLevel.setOnClickListener {
                    binding.txtLevelDescription.visibility = if (binding.txtLevelDescription.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                }
            }
            else -> throw IllegalArgumentException("Unexpected learning level: $learningLevel")
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with resume in onResume, so the delegate knows when the activity is in the
        // background.
        mPauseHandler.pause()
    }

    override fun onResume() {
        super.onResume()
        mPauseHandler.resume()

        // Registers on every resume; changes then reach onEntityChanged and onEntityAdded.
        database.addEntityChangeListener(this)
    }

    /**
     * Handles what 1 by fetching tracked devices into the state map and then posting 2, and what 2
     * by recounting; other codes are ignored. The outer catch logs anything the inner handling
     * lets through.
     */
    private fun handleMessage(msg: Message) {
        try {
            when (msg.what) {
                // synchronize the tracked devices
                1 -> runBlocking {
                    val snapshot = appState.takeSnapshot(zoneNumber)

                    try {
                        val localTrackedMobileDevices = geofencingService.trackedMobileDevices(
                            snapshot.authToken, snapshot.currentGatewayId
                        )
                        // The state map is replaced only on success; a failed result keeps the
                        // previous map, and message 2 is still posted.
                        if (localTrackedMobileDevices.success) state.trackedMobileDevices =
                            localTrackedMobileDevices.result?.toMutableMap()!!

                        // The recount is queued through the handler, not called directly, so it
                        // runs as a separate message after this fetch.
                        mPauseHandler.sendMessage(mPauseHandler.obtainMessage(2))

                    } catch (_: InternetUnreachableException) {
                        messageBox.showInfo(this@GeofencingActivity, resources.getString(R.string.msgInternetUnreachable))
                    } catch (e: Exception) {
                        LoggerUtils.error(
                            "GeofencingActivity", "Exception in handleMessage: " + e.stackTraceToString()
                        )
                    }
                }
                // synchronization finished: refresh the device count
                2 -> updateNumOfTrackedDevices()
            }
        } catch (ex: Exception) {
            LoggerUtils.error("GeofencingActivity", "Exception in handleMessage: " + ex.stackTraceToString());
        }
    }

    private suspend fun updateGeofencing() {
        // In demo mode there is no dialog and no fetch, so the count keeps "0" until a later
        // message 2 recomputes it.
        if (appState.demoMode) return

        val cancellationTokenSource = CancellationTokenSource()
        // The cancellation source lets the wait dialog abort the call, which surfaces as
        // TaskCanceledException; the dialog is dismissed in finally whatever the outcome.
        val alertDialog = messageBox.showWait(this, cancellationTokenSource)
        try {

            val localTrackedMobileDevices = geofencingService.trackedMobileDevices(appState.authToken, appState.currentGatewayId)
            if (localTrackedMobileDevices.success){
                // Clearing and refilling under the lock keeps the count from seeing a half-filled
                // map; the recount runs inside the same lock.
                synchronized(trackedMobileDevices) {
                    trackedMobileDevices.clear()
                    localTrackedMobileDevices.result?.forEach { (key, value) -> trackedMobileDevices[key] = value }
                    updateNumOfTrackedDevices()
                }
            }
        } catch (_: TaskCanceledException) {
            messageBox.showInfo(this, resources.getString(R.string.msgOperationAborted))
        }
        catch (_: InternetUnreachableException) {
            messageBox.showInfo(this, resources.getString(R.string.msgInternetUnreachable))
        }
        catch (_: Exception) {
            // Any other failure is reported as a server error.
            messageBox.showInfo(this, resources.getString(R.string.msgServerError))
        }
        finally {
            alertDialog?.dismiss()
        }
    }

    /**
     * Keys from both maps go into a case-insensitive set, so "ABC" and "abc" count once. This
     * device's id is added if the Preference lists the current gateway in plantsWithGeofencing,
     * and removed otherwise. Example: state {A}, local {a, B}, gateway listed, own id C gives {A,
     * B, C}, so 3 is shown.
     */
    private fun updateNumOfTrackedDevices(){
        val pref = database.preferenceRealm.getDefault()
        val total = TreeSet<String>(String.CASE_INSENSITIVE_ORDER)
        synchronized(state){
            total.addAll(state.trackedMobileDevices.keys)
        }
        synchronized(trackedMobileDevices){
            total.addAll(trackedMobileDevices.keys)
        }
        if(pref.plantsWithGeofencing.contains(appState.currentGatewayId)) total.add(settings.uniqueDeviceId)
        else total.remove(settings.uniqueDeviceId)
        val numOfDevices = total.size
        binding.txtNumberOfDevice.text = numOfDevices.toString()
    }

    private fun handleDatabaseEntityAddedOrChanged(e: IEntity) {
        // Only Preference entities trigger a recount, since plantsWithGeofencing is read from
        // them.
        if (e is Preference) mPauseHandler.sendMessage(mPauseHandler.obtainMessage(2))
    }

    /**
     * Handles enabling or disabling geofencing.
     *
     * Parameters
     * isChecked Whether the geofencing switch is checked.
     *
     * When the switch is checked, a GeofenceActivator instance is created
     * and the tryActivate method is called to attempt enabling geofencing for the zone.
     * The on/off display text is updated to On.
     *
     * When the switch is unchecked and a gateway is selected, geofencing is
     * unsubscribed from the current gateway and the on/off text is updated to Off.
     */
    private fun handleChkGeofencingEnabled(isChecked: Boolean) {
        if (isChecked) {
            mGeofenceActivator = GeofenceActivator(this, zoneNumber)
            mGeofenceActivator?.tryActivate(zoneNumber)
            binding.txtUsePositionOn.text =  resources.getText(R.string.on)

        } else {
            val gatewayId = appState.currentGatewayId
            // With no gateway selected, unchecking does not unsubscribe and leaves the text
            // unchanged.
            if (gatewayId.isBlank()) return
            geofencingService.unsubscribe(gatewayId)
            binding.txtUsePositionOn.text =  resources.getText(R.string.off)
        }
    }

    /**
     * Returns true only when the server call succeeds. It returns false on a blank gateway, a
     * failed result (after an error box), cancellation or no internet, and other exceptions
     * propagate. After success, if the Preference does not list the gateway, the switch is
     * unchecked; when it was checked this fires the listener and so unsubscribes.
     */
    override suspend fun onCheckChange(zoneNumber: Int, isChecked: Boolean): Boolean {
        try {
            val cancellationTokenSource = CancellationTokenSource()
            val snapshot = appState.takeSnapshot(zoneNumber)
            if (snapshot.currentGatewayId.isBlank()) return false

            val alertDialog = messageBox.showWait(this, cancellationTokenSource)
            // The inner finally dismisses the wait dialog even when the zone service throws.
            val result = try { zoneService.enableOrDisableGeofenceDeroga(snapshot.authToken, snapshot.currentGatewayId, zoneNumber, isChecked) } finally { alertDialog?.dismiss() }

            if (result.success) {
                val prefs = database.preferenceRealm.getDefault()
                if (!prefs.plantsWithGeofencing.contains(snapshot.currentGatewayId)) binding.swtGeofencingEnabled.isChecked = false
                return true

            }
            messageBox.showError(this, resources.getString(R.string.msgServerError))
        }
        catch (_: TaskCanceledException) { messageBox.showInfo(this, resources.getString(R.string.msgOperationAborted)) }
        catch (_: InternetUnreachableException) { messageBox.showInfo(this, resources.getString(R.string.msgInternetUnreachable)) }
        return false
    }

    /**
     * Builds the intent with both extras that the zoneNumber and enabledView getters read.
     */
    fun startMe(context: Context, zoneNumber: Int, enabledView: Boolean){
        val intent = Intent(context, GeofencingActivity::class.java).apply {
            putExtra(IntentKeys.ZoneNumber, zoneNumber)
            putExtra(IntentKeys.EnabledView, enabledView)
        }
        context.startActivity(intent)
    }

    /**
     * Read from the intent on every access; 0 when the extra is absent.
     */
    val zoneNumber: Int
        get() = intent.getIntExtra(IntentKeys.ZoneNumber, 0)

    /**
     * Defaults to false, so a launch without the extra gives the read-only screen.
     */
    val enabledView: Boolean
        get() = intent.getBooleanExtra(IntentKeys.EnabledView, false)

    /**
     * The base handling runs first, then the Preference filter.
     */
    override fun onEntityChanged(entity: IEntity) {
        super.onEntityChanged(entity)
        handleDatabaseEntityAddedOrChanged(entity)
    }

    override fun onEntityAdded(entity: IEntity) {
        super.onEntityAdded(entity)
        handleDatabaseEntityAddedOrChanged(entity)
    }
}
