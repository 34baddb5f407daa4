/*
 * Shows and edits the notification preferences of the current gateway's water heater plant.
 * onCreate runs a coroutine that loads the locally stored plant and the remote engagement setting,
 * fills the switches, and only then attaches the listeners. Four Boolean fields hold the working
 * values; the shower and error listeners update theirs only outside demo mode. On confirm,
 * buttonConfirmClick sends each changed plant preference as a parallel request and always posts
 * the energy setting. It saves the plant locally only when every plant request succeeds, then
 * closes with a slide-down transition that pairs with startMe.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WheErrorNotificationLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.remote.dto.EngagementNotificationSettingsDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.CancellationTokenSource

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * @brief Classe for the "water error notification" activity management
 */
class WheErrorNotificationActivity : FragmentActivityBase(), KoinComponent {

    /**
     * Both proxies are resolved through Koin on first access, so they are not touched until
     * onCreate's coroutine or a confirm click runs.
     */
    private val plantProxy: IWhePlantProxy by inject()
    private val notificationSettingsProxy: INotificationSettingsProxy by inject()

    private lateinit var waitDialog: WaitDialog
    private lateinit var binding: WheErrorNotificationLayoutBinding

    /**
     * These fields are filled from the stored plant and the remote setting in onCreate, and then
     * changed by the switch listeners.
     */
    private var notificationCondensationTankIsFull: Boolean = false
    private var notificationEnergyOptimization : Boolean = false
    private var notificationOnError: Boolean = false
    private var notificationShowerReady: Boolean = false

    /**
     * Each of these getters reads the binding on every access, so none of them may be used before
     * onCreate assigns binding.
     */
    private val cvNotificationCondensationTankIsFull: CardView
        get() = binding.lytNotificationCondensationTankIsFull

    private val scNotificationShowerReady: SwitchCompat
        get() = binding.showerAreReadyButtonSwitch

    private val scNotificationOnError: SwitchCompat
        get() = binding.errorButtonSwitch

    private val energyOptimizationButtonSwitch: SwitchCompat
        get() = binding.energyOptimizationButtonSwitch

    private val scNotificationCondensationTankIsFull: SwitchCompat
        get() = binding.condesationTankIsFullButtonSwitch


    private val buttonConfirm: Button
        get() = binding.btnConfirmButton

    private val buttonCancel: Button
        get() = binding.btnCancel
    /**
     * The confirm handler reads the energy switch directly rather than this field, so this field
     * only mirrors the switch.
     */
    private fun energyOptimizationButtonSwitchCheckedChange(value: Boolean) {
        notificationEnergyOptimization = value
    }
    private fun scNotificationCondensationTankIsFullCheckedChange(value : Boolean){
        this.notificationCondensationTankIsFull = value
    }
    /**
     * @brief Event called when activity is created
     * @param savedInstanceState Saved data
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated through data binding here, so that every view getter below has a
        // binding to read.
        binding = DataBindingUtil.setContentView(
            this@WheErrorNotificationActivity,
            R.layout.whe_error_notification_layout
        )
        super.onCreate(savedInstanceState)
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.errorNotificationSettingsTitle))

        lifecycleScope.launch {
            // The !! makes the coroutine throw if no plant is stored for the current gateway id,
            // and none of the steps below run in that case.
            val currPlant: WhePlant = database.whePlantRealm.get(appState.currentGatewayId)!!

            waitDialog = FragmentActivityBase.messageBox.showWait(this@WheErrorNotificationActivity, CancellationTokenSource())

            notificationShowerReady = currPlant.notifyOnReadyShowers
            notificationOnError = currPlant.notifyOnErrors
            notificationCondensationTankIsFull =  currPlant.notifyOnCondensateTankFull
            // This suspends until the remote call returns. As a result, the switches below are
            // filled only after the engagement value is known.
            notificationEnergyOptimization =  getEngagementNotificationSettings()

            // The condensation tank card is shown only for the SuperEfficient type. Any other type
            // hides it with GONE, so it takes no layout space.
            cvNotificationCondensationTankIsFull.visibility = when(currPlant.wheType){
                eWheType.SuperEfficient -> View.VISIBLE
                else -> View.GONE
            }

            // The initial states are set before any listener is attached. Because of this, these
            // assignments fire no handler and so show no demo-mode message.
            scNotificationShowerReady.isChecked = notificationShowerReady
            scNotificationOnError.isChecked = notificationOnError
            scNotificationCondensationTankIsFull.isChecked = notificationCondensationTankIsFull
            energyOptimizationButtonSwitch.isChecked = notificationEnergyOptimization


            scNotificationCondensationTankIsFull.setOnCheckedChangeListener({ _, isChecked ->
                scNotificationCondensationTankIsFullCheckedChange(isChecked)
            })
            scNotificationShowerReady.setOnCheckedChangeListener({ _, isChecked ->
                scNotificationShowerReadyCheckedChange(isChecked)
            })
            scNotificationOnError.setOnCheckedChangeListener({ _, isChecked ->
                scNotificationOnErrorCheckedChange(isChecked)
            })

            energyOptimizationButtonSwitch.setOnCheckedChangeListener({ _, isChecked ->
                energyOptimizationButtonSwitchCheckedChange(isChecked)
            })

            buttonConfirm.setOnClickListener { buttonConfirmClick() }
            buttonCancel.setOnClickListener { buttonCancelClick() }

            // SET CONTENT DESCRIPTION
            scNotificationShowerReady.contentDescription = getString(R.string.genericSwitchManagement)
            scNotificationOnError.contentDescription = getString(R.string.genericSwitchManagement)
            scNotificationCondensationTankIsFull.contentDescription = getString(R.string.genericSwitchManagement)
            buttonConfirm.contentDescription = getString(R.string.popupConfirmManagement)
            buttonCancel.contentDescription = getString(R.string.popupCancelManagement)

        }
    }

    /**
     * The method shows the wait dialog, calls the proxy and dismisses the dialog on both the
     * normal path and the exception path.
     */
    private suspend fun getEngagementNotificationSettings(): Boolean {
        waitDialog.show()
        return try {

            val settings: ProxyResultWithT<EngagementNotificationSettingsDto> =
                notificationSettingsProxy.getEngagementNotificationSettings(
                    appState.authToken,
                    appState.currentGatewayId
                )
            waitDialog.dismiss()
            // Only a successful result whose notifyEngagementByPush is true gives true. A call
            // that returns without success, a false or null value, and a thrown exception all
            // give false.
            settings.success && (settings.result?.notifyEngagementByPush ?: false)
        } catch (e: Exception) {
            waitDialog.dismiss()
            false
        }
    }

    /**
     * @brief Event called when cancel button has been clicked by the user ( close the window )
     */
    private fun buttonCancelClick() {
        // This calls the overridden finish, so cancelling plays the slide-to-bottom exit
        // animation.
        this@WheErrorNotificationActivity.finish()
    }

    /**
     * A plant preference request is only sent when its value differs from the stored plant. For
     * example, if shower-ready goes from true to false and nothing else changes, only
     * setNotifyOnReadyShowersPreference runs. The energy setting, by contrast, is posted on every
     * confirm.
     */
    private fun buttonConfirmClick() {
        lifecycleScope.launch {
            try {
                waitDialog.show()
                val currPlant = database.whePlantRealm.get(appState.currentGatewayId) ?: return@launch
                // The shower and error values come from the fields, which keep their stored values
                // in demo mode. The other values come from the switches.
                val notificationShowerReady = this@WheErrorNotificationActivity.notificationShowerReady
                val notificationCondensationTankIsFull = scNotificationCondensationTankIsFull.isChecked
                val notificationOnError = this@WheErrorNotificationActivity.notificationOnError
                val notificationEnergyOptimization = energyOptimizationButtonSwitch.isChecked

                // Each async runs as a child of this launch and starts at once, so the plant
                // requests run alongside the energy post below.
                val requests = mutableListOf<Deferred<ProxyResultWithT<Unit>>>()

                if (currPlant.notifyOnReadyShowers != notificationShowerReady) {
                    requests.add(async {
                        plantProxy.setNotifyOnReadyShowersPreference(
                            appState.authToken,
                            appState.currentGatewayId,
                            notificationShowerReady
                        )
                    })
                }
                if (currPlant.notifyOnErrors != notificationOnError) {
                    requests.add(async {
                        plantProxy.setNotifyOnErrorsPreference(
                            appState.authToken,
                            appState.currentGatewayId,
                            notificationOnError
                        )
                    })
                }
                if (currPlant.notifyOnCondensateTankFull != notificationCondensationTankIsFull) {
                    requests.add(async {
                        plantProxy.setNotifyOnCondensateTankFullPreference(
                            appState.authToken,
                            appState.currentGatewayId,
                            notificationCondensationTankIsFull
                        )
                    })
                }

                // The energy post is awaited in sequence, and its result is not checked. If it
                // throws, the exception is only logged, and the plant requests are still awaited
                // and saved.
                try {
                    notificationSettingsProxy.postEngagementNotificationSettings(
                        appState.authToken,
                        appState.currentGatewayId,
                        notificationEnergyOptimization
                    )
                }catch (ex: Exception) {
                    LoggerUtils.error("WheErrorNotification", "Exception in buttonConfirmClick: ${ex.message}")
                }

                // The analytics event name ends in "on" or "off" according to the switch state. It
                // is logged whether or not the post succeeded.
                val type = if(energyOptimizationButtonSwitch.isChecked) "on" else "off"
                AnalyticsService.current?.logEvent("switch_energy_notification_${type}", emptyMap(), false)

                // If any request threw, awaitAll rethrows the exception. Control then jumps to the
                // outer catch, so the plant is not saved.
                requests.awaitAll()

                // getCompleted is valid here because awaitAll has finished every request. When no
                // plant value changed, the list is empty, all() returns true, and the plant is
                // rewritten with its stored values.
                if (requests.all { it.getCompleted().success }) {
                    currPlant.notifyOnCondensateTankFull = notificationCondensationTankIsFull
                    currPlant.notifyOnErrors = notificationOnError
                    currPlant.notifyOnReadyShowers = notificationShowerReady
                    database.whePlantRealm.addOrUpdate(currPlant)
                }

            } catch (ex: Exception) {
                LoggerUtils.error("WheErrorNotification", "Exception in buttonConfirmClick: ${ex.message}")
            }
            // The dialog is dismissed and the activity finished after the try, so this happens
            // both after success and after a caught exception.
            waitDialog.dismiss()
            this@WheErrorNotificationActivity.finish()
        }
    }

    /**
     * @brief Event called when the checked value has been changed on 'on error' switch button
     * @param isChecked The new state: true or false
     */
    private fun scNotificationOnErrorCheckedChange(isChecked: Boolean) {
        // In demo mode only an info message is shown and the field keeps its stored value. As a
        // result, confirm sends no request for this setting.
        if (appState.demoMode) {
            messageBox.showInfo(
                this@WheErrorNotificationActivity,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok)
            )
        } else {
            notificationOnError = isChecked
        }
    }

    /**
     * @brief Event called when the checked value has been changed on 'shower are ready' swith button
     * @param isChecked The new state: true or false
     */
    private fun scNotificationShowerReadyCheckedChange(isChecked: Boolean) {
        // This follows the same demo-mode rule as the error switch. Outside demo mode the field
        // takes the new state, which confirm compares with the stored plant.
        if (appState.demoMode) {
            messageBox.showInfo(
                this@WheErrorNotificationActivity,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok)
            )
        } else {
            notificationShowerReady = isChecked
        }
    }

    /**
     * @brief Finish activity
     */
    override fun finish() {
        // The exit transition is set right after super.finish(), so every close through this
        // method slides the screen down while the screen below stays in place.
        super.finish()
        this@WheErrorNotificationActivity.overridePendingTransition(
            R.anim.activity_stay,
            R.anim.activity_slide_to_bottom
        )
    }

    companion object {

        /**
         * @brief Starts the activity with a slide-from-bottom transition
         */
        fun startMe(context: Activity, requestCode: Int) {
            // The activity starts for a result with the caller's requestCode. Its
            // slide-from-bottom entry is the reverse of the exit animation set in finish.
            context.startActivityForResult(
                Intent(context, WheErrorNotificationActivity::class.java),
                requestCode
            )
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }
}
