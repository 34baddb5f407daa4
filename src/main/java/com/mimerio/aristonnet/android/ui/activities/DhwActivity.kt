/*
 * Runs a settings screen for DHW that mirrors a DhwSettingsViewModel and sends edits back to it.
 * onCreate builds the layout binding, creates the model from the current gateway's plant features,
 * subscribes to the model's flows and wires click listeners. Each click opens a picker activity
 * through myStartActivityForResult with a result callback. Each callback receives the activity as
 * a parameter, writes the chosen value into the model and runs the matching save command. Database
 * listening is started in onStart and stopped in onStop.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.DhwActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.presentation.DhwSettingsViewModel
import com.mimerio.aristonnet.presentation.DhwSettingsViewModelFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DhwActivity : ActivityWithDrawerBase() {
    override val screenName: String get() = screenClassName.dhw

    /**
     * Both lateinit fields are set in onCreate, so the view getters below and any use of mModel
     * before then throw UninitializedPropertyAccessException.
     */
    private lateinit var binding: DhwActivityBinding
    private lateinit var mModel: DhwSettingsViewModel

    // DHW Tank Charge Mode
    fun onTankModeChanged(result: Int?, intentRes: Intent?, callerActivity: Activity?) {
        // The callback reads state through the passed activity, not through this; the cast throws
        // if callerActivity is null or of another type.
        val activity = callerActivity as DhwActivity

        if (result == Activity.RESULT_OK) // Can only save if no error happened!!
        {
            // A missing intent or extra yields -1.
            val tankChargeModeInt = intentRes?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: -1
            // The picker returns an ordinal, so first matches it against the enum; for example 1
            // selects the second constant, and a value with no match makes first throw.
            val chargeMode = eHybridTankChargeMode.values().first { t -> t.ordinal == tankChargeModeInt }

            // The value is set before the save runs so that the save command sees the new mode.
            activity.mModel.hybridTankChargeMode.value = chargeMode
            activity.mModel.saveTankChargeMode.execute()

            // The save has already run; this only tells the user about reduced control.
            if (activity.mModel.reducedControl.value) {
                FragmentActivityBase.messageBox.showInfo(activity, activity.getString(R.string.msgAttemptedOperationWithReducedControl), activity.getString(R.string.attemptedOperationWithReducedControlNotification))
            }
        }
    }

    // DHW Boost
    fun onBoostChanged(result: Int?, intentRes: Intent?, callerActivity: Activity?) {
        val activity = callerActivity as DhwActivity

        if (result != Activity.RESULT_OK) {
            return  // Can only save if no error happened!!
        }

        // A missing extra keeps the current boost value, while a null intent gives false.
        val isBoost = intentRes?.getBooleanExtra(RadioButtonActivity.ResultIntentKey.result, activity.mModel.isBoost.value) ?: false

        activity.mModel.isBoost.value = isBoost
        activity.mModel.saveBoost.execute()

        if (activity.mModel.reducedControl.value) {
            FragmentActivityBase.messageBox.showInfo(activity, activity.getString(R.string.msgAttemptedOperationWithReducedControl), activity.getString(R.string.attemptedOperationWithReducedControlNotification))
        }
    }

    // Modality
    fun onModeChanged(result: Int?, intentRes: Intent?, callerActivity: Activity?) {
        val activity = callerActivity as DhwActivity

        if (result == Activity.RESULT_OK) // Can only save if no error happened!!
        {
            // The chosen key is stored unchanged, so a missing result stores -1.
            val chosenValue = intentRes?.getIntExtra(RadioButtonActivity.ResultIntentKey.result, -1) ?: -1

            activity.mModel.dhwMode.value = chosenValue
            activity.mModel.saveMode.execute()

            if (activity.mModel.reducedControl.value) {
                FragmentActivityBase.messageBox.showInfo(activity, activity.getString(R.string.msgAttemptedOperationWithReducedControl), activity.getString(R.string.attemptedOperationWithReducedControlNotification))
            }
        }
    }

    // Temperature
    fun onTempChanged(result: Int?, intentRes: Intent?, callerActivity: Activity?) {
        val activity = callerActivity as DhwActivity

        // Unlike the other callbacks, this one writes nothing to the model; on success it only
        // shows the reduced-control message.
        if (result != Activity.RESULT_OK) {
            return
        }

        if (activity.mModel.reducedControl.value) {
            FragmentActivityBase.messageBox.showInfo(activity, activity.getString(R.string.msgAttemptedOperationWithReducedControl), activity.getString(R.string.attemptedOperationWithReducedControlNotification))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view is set before super.onCreate, so the base class's onCreate runs with
        // this layout already in place.
        binding = DataBindingUtil.setContentView(this, R.layout.dhw_activity)

        super.onCreate(savedInstanceState)

        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.dhwSettingsTitle))

        // Reads the plant features of the current gateway; getOrDefault supplies a value when none
        // is stored.
        val features = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)

        // isHpCascadeSystem is passed to the factory, which decides how the model is built.
        mModel = DhwSettingsViewModelFactory.create(features.isHpCascadeSystem)

        // This must follow the model's creation because every binding reads mModel.
        eventsAndModelBindings()


        // Pull-to-refresh runs reload; its running flow, collected below, drives the refresh
        // indicator.
        swipeGesture.setOnRefreshListener { mModel.reload.execute() }
    }

    override fun onStart() {
        super.onStart()
        // Database events are received only while the screen is started; onStop stops them.
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    private fun eventsAndModelBindings() {
        //collect

        lifecycleScope.launch { mModel.accordionTemp.mutableFlow.collectLatest { showTempValue(it) } }
        lifecycleScope.launch { mModel.accordionTemp.isVisible.mutableFlow.collectLatest { showTempVisibility(it) } }

        lifecycleScope.launch { mModel.accordionMode.mutableFlow.collectLatest { showModeValue(it) } }
        lifecycleScope.launch { mModel.dhwModeOptions.mutableFlow.collectLatest { showModalityArrow(it) } }

        lifecycleScope.launch { mModel.isBoost.isVisible.mutableFlow.collectLatest { showDhwBoost(it) } }
        lifecycleScope.launch { mModel.isBoost.mutableFlow.collectLatest { showDhwBoostSubtitle(it) } }

        lifecycleScope.launch { mModel.hybridTankChargeMode.isVisible.mutableFlow.collectLatest { showTankChargeMode(it) } }
        lifecycleScope.launch { mModel.hybridTankChargeMode.label.mutableFlow.collectLatest { showTankChargeModeSubtitle(it) } }

        // A new LytStorageTempVisibility is built for each emission and then invoked with the
        // value.
        lifecycleScope.launch { mModel.storageTemp.isVisible.mutableFlow.collectLatest { LytStorageTempVisibility(this@DhwActivity)(it) } }
        lifecycleScope.launch { mModel.storageTemp.mutableFlow.collectLatest { showStorageTemp(it) } }

        lifecycleScope.launch { mModel.reload.running.collectLatest { showRefreshing(it) } }

        lifecycleScope.launch { mModel.showOtherSettings.mutableFlow.collectLatest { showOtherSettings(it) } }

        // The callback ignores its argument and rereads isLoading.value before showing or hiding
        // the loading screen.
        mModel.isLoading.setOnChangedCallback { isLoading(mModel.isLoading.value) }

        //listeners

        lytTemp.setOnClickListener { handleTempAccordionClick() }
        lytMode.setOnClickListener { handleModalityAccordionClick() }
        lytDhwBoost.setOnClickListener { handleLytDhwBoostClick() }
        lytTankChargeMode.setOnClickListener { handleLytTankChargeModeClick() }
    }

    private fun isLoading(value: Boolean) {
        LoadingActivity.showOrHide(this, value)
    }

    private fun handleLytTankChargeModeClick() {
        val dicTemp = mModel.hybridTankChargeModeOptions.value
        // Each map entry becomes one radio item of key and label.
        val mapToList = dicTemp.map { RadioButtonActivity.Item(Pair(it.key, it.value)) }

        val title = getString(R.string.dhwTankChargeModeOptionTitle)
        // The current mode's ordinal marks the checked item; onTankModeChanged maps the returned
        // ordinal back to a constant.
        val chosenVal = mModel.hybridTankChargeMode.value.ordinal
        val activityIntent = RadioButtonActivity.buildIntent(this, title, "", mapToList, chosenVal)

        // The picker's result is delivered to onTankModeChanged.
        this.myStartActivityForResult(activityIntent, ::onTankModeChanged)
    }

    private fun handleLytDhwBoostClick() {
        val activityIntent = Intent(this, SettingsSwitchActivity::class.java)

        // SettingsSwitchActivity reads these string-keyed extras; StartValue carries the current
        // boost state.
        activityIntent.putExtra("PageTitle", getString(R.string.waterHeatingBoostTitle))
        activityIntent.putExtra("Title", getString(R.string.waterHeatingBoostTitle))
        activityIntent.putExtra("Description", getString(R.string.waterHeatingBoostDescription))

        activityIntent.putExtra("StartValue", mModel.isBoost.value)

        // With CLEAR_TOP, an existing SettingsSwitchActivity instance above this one in the task
        // is reused rather than stacked.
        activityIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.myStartActivityForResult(activityIntent, ::onBoostChanged)
    }

    private fun handleModalityAccordionClick() {
        val timerPointsDhwTemp = mModel.dhwModeOptions.value
        // With zero or one mode there is nothing to choose, so no picker opens.
        if (timerPointsDhwTemp.size <= 1) {
            return
        }
        val mapToList = timerPointsDhwTemp.map { RadioButtonActivity.Item(Pair(it.key, it.value)) }

        val title = getString(R.string.dhwCurrentModePrompt)
        // dhwMode is converted with toInt to the checked key; onModeChanged writes the returned
        // key back.
        val chosen = mModel.dhwMode.value.toInt()

        val activityIntent = RadioButtonActivity.buildIntent(this, title, "", mapToList, chosen, false, "dhw-mode-")
        this.myStartActivityForResult(activityIntent, ::onModeChanged)
    }

    private fun handleTempAccordionClick() {
        // ChooseTemperatureDialogActivity builds the intent, and its result goes to onTempChanged.
        val activityIntent = ChooseTemperatureDialogActivity.intentForDhwChangeTemp(this)
        this.myStartActivityForResult(activityIntent, ::onTempChanged)
    }

    //region references to view elements

    //region DHW Boost
    val lytDhwBoost: ViewGroup get() = binding.lytDhwBoost
    val txtDhwBoostSubtitle: TextView get() = binding.txtDhwBoostSubtitle
    //endregion

    //region DHW Tank Charge Mode
    val lytTankChargeMode: ViewGroup get() = binding.lytTankChargeMode
    val txtTankChargeModeSubtitle: TextView get() = binding.txtTankChargeModeSubtitle
    //endregion

    //region Modality
    private val lytMode: ViewGroup get() = binding.lytAccordionModalityTitle
    val txtModeValue: TextView get() = binding.txtAccordionModality
    val imgModalityAccordionArrow: ImageButton get() = binding.imgModalityAccordionArrow
    //endregion

    //region Storage Temp
    val lytStorageTemp: ViewGroup get() = binding.lytStorageTemp
    val txtStorageTemp: TextView get() = binding.txtStorageTemp
    //endregion

    //region Temperature
    val lytTemp: ViewGroup get() = binding.lytAccordionTempTitle
    val txtTempValue: TextView get() = binding.txtAccordionTemp
    val txtTemperatureCard: TextView get() = binding.txtTemperatureCard
    //endregion

    val swipeGesture: SwipeRefreshLayout get() = binding.swipeGesture

    val lytOtherSettingsContainer: ViewGroup get() = binding.lytOtherSettingsContainer
    //endregion
}
