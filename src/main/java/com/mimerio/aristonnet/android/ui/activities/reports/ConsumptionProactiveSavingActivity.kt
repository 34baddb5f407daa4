/*
 * Runs the settings screen with four cards: eco temperature, scheduling, geofencing and hot water.
 * Each card has a switch and a description that can be expanded. In onCreate, each card's
 * visibility and switch state are tied to view-model flows, so the views show whatever the view
 * model holds. A user tap logs an analytics event and then either runs a view-model change through
 * switchClick (wait dialog, then the change, then refresh) or first asks for temperatures in a
 * popup. Geofencing instead goes through a confirm dialog and a direct zone-service call. onStart
 * and onStop start and stop the view model's db listening, and geofenceStateChanged skips one
 * restart after a geofence change succeeds.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ConsumptionProactiveSavingActivityBinding
import com.mimerio.aristonnet.android.geofencing.GeofenceActivator
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.consumptions.ConsumptionProactiveSavingViewModel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class ConsumptionProactiveSavingActivity : FragmentActivityBase() {

    companion object {
        fun startMe(context: Context) {
            val intent = Intent(context, ConsumptionProactiveSavingActivity::class.java)
            // FLAG_ACTIVITY_CLEAR_TOP means that if this activity already exists in the task, the
            // activities above it are cleared instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Created directly by this activity, so each activity instance has its own view model. It is
     * internal, like the card and switch accessors, so code elsewhere in the module can reach it.
     */
    internal val viewModel = ConsumptionProactiveSavingViewModel()

    private lateinit var binding: ConsumptionProactiveSavingActivityBinding
    internal lateinit var mGeofenceActivator: GeofenceActivator

    private val zoneService: IZoneService by inject()

    /**
     * Set to true only by tryChangeGeofencingState after a successful change. onStart reads it and
     * then clears it, so it suppresses exactly one call to startListeningDbEvents.
     */
    private var geofenceStateChanged = false

    override val screenName: String get() = screenClassName.consumptionProactiveSaving

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and binding are set before super.onCreate, so the binding-backed
        // accessors at the end of the class work from here on.
        binding = DataBindingUtil.setContentView(this, R.layout.consumption_proactive_saving_activity)
        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        setActionBarTitle(getString(R.string.consumptionProactiveSavingsTitle))

        // Features may be null for the current gateway. In that case lblProgBody keeps its layout
        // text, and the reload at the end of onCreate is skipped.
        val features = database.plantFeaturesRealm.get(appState.currentGatewayId)
        features?.let {
            lblProgBody.text =
                    if (it.hasExtendedTimeProg) getString(R.string.proactiveSavingProgEtpTitle)
                    else getString(R.string.proactiveSavingProgBody)
        }

        // All four descriptions start collapsed with the "open" label. openCloseDescription treats
        // GONE as closed, so this starting state must agree with it.
        lblEcoTempBody.visibleOrGone(false)
        lblProgBody.visibleOrGone(false)
        lblGeoBody.visibleOrGone(false)
        lblDhwBody.visibleOrGone(false)

        lblEcoTempExp.text = getString(R.string.wepAuthOpen)
        lblProgExp.text = getString(R.string.wepAuthOpen)
        lblGeoExp.text = getString(R.string.wepAuthOpen)
        lblDhwExp.text = getString(R.string.wepAuthOpen)

        btnEcoTempExp.setOnClickListener {
            openCloseDescription(cardEcoTemp, lblEcoTempBody, lblEcoTempExp, imgEcoTempExp)
        }
        btnProgExp.setOnClickListener {
            openCloseDescription(cardProg, lblProgBody, lblProgExp, imgProgExp)
        }
        btnGeoExp.setOnClickListener {
            openCloseDescription(cardGeo, lblGeoBody, lblGeoExp, imgGeoExp)
        }
        btnDhwExp.setOnClickListener {
            openCloseDescription(cardDhw, lblDhwBody, lblDhwExp, imgDhwExp)
        }

        // Each collector lives in lifecycleScope and is cancelled when the activity is destroyed.
        // collectLatest drops an unfinished update when a newer value arrives.
        lifecycleScope.launch {
            viewModel.ecoTempState.isVisible.mutableFlow.collectLatest {
                cardEcoTemp.visibleOrGone(it)
            }
        }
        lifecycleScope.launch {
            viewModel.progState.isVisible.mutableFlow.collectLatest {
                cardProg.visibleOrGone(it)
            }
        }
        lifecycleScope.launch {
            viewModel.geoState.isVisible.mutableFlow.collectLatest {
                cardGeo.visibleOrGone(it)
            }
        }
        lifecycleScope.launch {
            viewModel.dhwState.isVisible.mutableFlow.collectLatest {
                cardDhw.visibleOrGone(it)
            }
        }

        // Setting isChecked from code does not fire the OnClickListeners below, so these
        // collectors never trigger a server change themselves.
        lifecycleScope.launch {
            viewModel.ecoTempState.mutableFlow.collectLatest {
                switchEcoTemp.isChecked = it
            }
        }
        lifecycleScope.launch {
            viewModel.progState.mutableFlow.collectLatest {
                switchProg.isChecked = it
            }
        }
        lifecycleScope.launch {
            viewModel.geoState.mutableFlow.collectLatest {
                switchGeo.isChecked = it
            }
        }
        lifecycleScope.launch {
            viewModel.dhwState.mutableFlow.collectLatest {
                switchDhw.isChecked = it
            }
        }
        lifecycleScope.launch {
            viewModel.dhwRecommendedTemp.mutableFlow.collectLatest {
                lblDhwBody.text = it.toString()
            }
        }
        // Shows or hides LoadingActivity from the current isLoading value each time the value
        // changes.
        viewModel.isLoading.setOnChangedCallback {
            LoadingActivity.showOrHide(this, viewModel.isLoading.value)
        }

        // When the click listener runs, isChecked already holds the new state. Turning the switch
        // on calls changeEcoTemp at once. Turning it off first asks for comfort and economy
        // temperatures.
        switchEcoTemp.setOnClickListener {
            logSwitch("proactive_switch_heating", switchEcoTemp.isChecked)

            if (switchEcoTemp.isChecked)
                switchClick { viewModel.changeEcoTemp() }
            else
                turnOffEcoTemp()
        }

        switchProg.setOnClickListener {
            logSwitch("proactive_switch_scheduling", switchProg.isChecked)
            // Scheduling has no popup, so changeProg is called for both directions.
            switchClick { viewModel.changeProg() }
        }

        switchGeo.setOnClickListener {
            logSwitch("proactive_switch_geofencing", switchGeo.isChecked)
            switchGeofencing()
        }

        switchDhw.setOnClickListener {
            logSwitch("proactive_switch_hot_water", switchDhw.isChecked)

            if (switchDhw.isChecked)
                switchClick { viewModel.changeDhw() }
            else
                turnOffDhw()
        }

        // Only load the data when the plant shows its hot water
        if (features?.isDhwHidden != null && features.isDhwHidden == false) {
            // If features is null, or isDhwHidden is null or true, nothing here calls reload.
            viewModel.reload()
        }
    }

    override fun onStart() {
        super.onStart()

        if (!geofenceStateChanged) {
            viewModel.startListeningDbEvents()
        }
        geofenceStateChanged = false

        // This text is rebuilt on every start. Each value is viewModel.celsius20 or celsius18 with
        // viewModel.corF appended and no separator between them.
        lblEcoTempBody.text = getString(R.string.proactiveSavingEcoTempBody).formatMe(
            viewModel.celsius20.toString() + viewModel.corF,
            viewModel.celsius18.toString() + viewModel.corF
        )
    }

    /**
     * The event name is contentType plus "_on" or "_off". For example, a checked heating switch
     * logs "proactive_switch_heating_on". If AnalyticsService.current is null, nothing is logged.
     */
    private fun logSwitch(contentType: String, check: Boolean) {
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent(if (check) "${contentType}_on" else "${contentType}_off")
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart. Listening stops whenever the screen is no longer visible.
        viewModel.stopListeningDbEvents()
    }

    private fun openCloseDescription(
        card: CardView,
        description: TextView,
        expander: TextView,
        arrow: ImageView
    ) {
        // A GONE description means the card is closed, so this tap opens it. Any other visibility
        // closes it.
        val open = (description.visibility == View.GONE)

        // Set values based on new state
        val label = getString(if (open) R.string.close else R.string.wepAuthOpen)
        // The arrow turns 180 degrees while the card is open and goes back to 0 when it closes.
        val rotation = if (open) 180f else 0f
        val visibility = if (open) View.VISIBLE else View.GONE

        arrow.rotation = rotation
        description.visibility = visibility
        expander.text = label

        // Asks for a 250 ms AutoTransition on lytContainer, the container the description is shown
        // in.
        val autoTransition = AutoTransition()
        autoTransition.duration = 250
        TransitionManager.beginDelayedTransition(binding.lytContainer, autoTransition)
    }

    /**
     * Requires viewModel.firstZone to hold a value, because the !! throws otherwise. The popup
     * starts from that zone's comfort and economy temperatures.
     */
    private fun turnOffEcoTemp() {
        val popup = ChooseTemperaturePopup(
            viewModel.firstZone.value!!.comfortTemp,
            viewModel.firstZone.value!!.economyTemp,
            viewModel.unitOfMeasure.value
        )
        // Confirm passes the chosen pair to changeEcoTemp. Cancel flips the switch back, because
        // the user's tap had already changed it.
        popup.showPopup(this, { comfort, eco ->
            switchClick { viewModel.changeEcoTemp(comfort, eco) }
        }, {
            // Cancel
            switchEcoTemp.isChecked = !switchEcoTemp.isChecked
        })
    }

    private fun turnOffDhw() {
        // When DHW programming is supported, a popup with both comfort and economy temperatures is
        // shown. Otherwise a popup with one temperature is shown, and its second callback value is
        // ignored.
        if (viewModel.isDhwProgSupported.value) {
            val popup = ChooseTemperaturePopup(
                viewModel.dhwComfortTemp.value,
                viewModel.dhwEconomyTemp.value,
                viewModel.unitOfMeasure.value,
                true
            )
            popup.showPopup(this, { comfort, eco ->
                switchClick { viewModel.changeDhw(comfort, eco) }
            }, {
                // Cancel
                switchDhw.isChecked = !switchDhw.isChecked
            })
        } else {
            val popup = ChooseTemperaturePopup(
                viewModel.dhwTemp.value,
                viewModel.unitOfMeasure.value
            )
            popup.showPopup(this, { temp, _ ->
                switchClick { viewModel.changeDhw(temp) }
            }, {
                // Cancel
                switchDhw.isChecked = !switchDhw.isChecked
            })
        }
    }

    /**
     * Each call makes a new CancellationTokenSource for the wait dialog. The coroutine shows the
     * dialog and, in demo mode, waits 500 ms. It then runs the task, calls refresh so the switches
     * reflect the result, and dismisses the dialog. The steps run in that order within one
     * coroutine.
     */
    private fun switchClick(task: suspend () -> Unit) {
        val cts = CancellationTokenSource()
        val dlg = messageBox.showWait(this, cts)
        lifecycleScope.launch {
            runOnUiThread { dlg.show() }
            // Wait if is in demo mode
            if (appState.demoMode) delay(500)

            task()
            viewModel.refresh()
            runOnUiThread {
                dlg.dismiss()
            }
        }
    }

    private fun switchGeofencing() {
        // In demo mode only the disclaimer is shown, and the method returns without calling the
        // zone service.
        if (appState.demoMode) {
            messageBox.showDisclaimer(
                this,
                getString(R.string.demoGeofencingTitleInfo),
                getString(R.string.demoGeofencingBodyInfo),
                resources.getString(R.string.ok),
            )
            return
        }

        val cts = CancellationTokenSource()
        val dlg = messageBox.showWait(this, cts)
        // The branch uses the view model's stored geoState (the state before the tap), not the
        // switch. Turning geofencing off needs no confirmation. Turning it on needs the user to
        // confirm, and Cancel unchecks the switch.
        if (viewModel.geoState.value) {
            // Geofencing on, turn off
            lifecycleScope.launch {
                runOnUiThread { dlg.show() }
                tryChangeGeofencingState(false)
                runOnUiThread { dlg.dismiss() }
            }
        } else {
            messageBox.showConfirm(
                this,
                getString(R.string.msgConfirmGeolocalization),
                {
                    // Confirm
                    lifecycleScope.launch {
                        runOnUiThread { dlg.show() }
                        tryChangeGeofencingState(true)
                        runOnUiThread { dlg.dismiss() }
                    }
                },
                {
                    // Cancel
                    switchGeo.isChecked = false
                },
                getString(R.string.geofencingMsgTitle),
                getString(R.string.ok),
                getString(R.string.cancel),
            )
        }
    }

    // Returns TRUE on success.
    internal suspend fun tryChangeGeofencingState(enable: Boolean): Boolean {
        // The snapshot and the service call both use firstZone's zone number, so firstZone must be
        // loaded. A blank gateway id returns false before any service call is made.
        val appSnapshot = appState.takeSnapshot(viewModel.firstZone.value!!.zoneNumber)
        if (appSnapshot.currentGatewayId.isBlank())
            return false

        // A CancellationException or InternetUnreachableException from the call is logged, shown
        // as an info message and returns false. Any other exception leaves this method.
        val result = try {
            zoneService.enableOrDisableGeofenceDeroga(
                appSnapshot.authToken,
                appSnapshot.currentGatewayId,
                viewModel.firstZone.value!!.zoneNumber,
                enable
            )
        } catch (_: CancellationException) {
            LoggerUtils.error("ConsumptionProactive", "Operation aborted")
            messageBox.showInfo(this, getString(R.string.msgOperationAborted))
            return false
        } catch (_: InternetUnreachableException) {
            LoggerUtils.error("ConsumptionProactive", "Internet unreachable")
            messageBox.showInfo(this, getString(R.string.msgInternetUnreachable))
            return false
        }

        try {
            // On success, geofenceStateChanged stops the next onStart from restarting db
            // listening. Setting geoState directly updates switchGeo through its collector. A
            // result that is not a success shows a server error and returns false.
            if (result.success) {
                geofenceStateChanged = true
                viewModel.geoState.value = enable

                if (enable)
                    AnalyticsService.current?.logEvent("set_geofencing_on")
                else
                    AnalyticsService.current?.logEvent("set_geofencing_off")
                return true
            } else {
                messageBox.showError(this, getString(R.string.msgServerError))
                return false
            }
        } catch (_: CancellationException) {
            LoggerUtils.error("ConsumptionProactive", "Operation aborted")
            messageBox.showInfo(this, getString(R.string.msgOperationAborted))
            return false
        } catch (_: InternetUnreachableException) {
            LoggerUtils.error("ConsumptionProactive", "Internet unreachable")
            messageBox.showInfo(this, getString(R.string.msgInternetUnreachable))
            return false
        }
    }

    /**
     * Each accessor reads through binding on every call, so it throws if used before onCreate
     * assigns binding. The cards and switches are internal, and the labels and buttons are
     * private, except lblDhwBody, which is internal.
     */
    internal val cardEcoTemp: CardView get() = binding.cardEcoTemp
    private val lblEcoTempBody: TextView get() = binding.lblEcoTempBody
    private val lblEcoTempExp: TextView get() = binding.lblEcoTempExp
    private val btnEcoTempExp: LinearLayout get() = binding.btnEcoTempExp
    private val imgEcoTempExp: ImageView get() = binding.imgEcoTempExp
    internal val switchEcoTemp: SwitchCompat get() = binding.switchEcoTemp

    internal val cardProg: CardView get() = binding.cardProg
    private val lblProgTitle: TextView get() = binding.lblProgTitle
    private val lblProgBody: TextView get() = binding.lblProgBody
    private val lblProgExp: TextView get() = binding.lblProgExp
    private val btnProgExp: LinearLayout get() = binding.btnProgExp
    private val imgProgExp: ImageView get() = binding.imgProgExp
    internal val switchProg: SwitchCompat get() = binding.switchProg

    internal val cardGeo: CardView get() = binding.cardGeo
    private val lblGeoTitle: TextView get() = binding.lblGeoTitle
    private val lblGeoBody: TextView get() = binding.lblGeoBody
    private val lblGeoExp: TextView get() = binding.lblGeoExp
    private val btnGeoExp: LinearLayout get() = binding.btnGeoExp
    private val imgGeoExp: ImageView get() = binding.imgGeoExp
    internal val switchGeo: SwitchCompat get() = binding.switchGeo

    internal val cardDhw: CardView get() = binding.cardDhw
    private val lblDhwTitle: TextView get() = binding.lblDhwTitle
    internal val lblDhwBody: TextView get() = binding.lblDhwBody
    private val lblDhwExp: TextView get() = binding.lblDhwExp
    private val btnDhwExp: LinearLayout get() = binding.btnDhwExp
    private val imgDhwExp: ImageView get() = binding.imgDhwExp
    internal val switchDhw: SwitchCompat get() = binding.switchDhw

    /**
     * Overrides the base-class flag with false for this screen.
     */
    override val dataSynchronizationEnabled: Boolean get() = false
}
