/*
 * Edits boiler or heat-pump system settings held in AtagBoilerSettingsViewModel. onCreate binds
 * the layout, picks the toolbar title from the gateway's plant features, and starts one
 * lifecycle-scoped collector per view-model flow. These collectors drive row visibility, switch
 * states, value texts and spinner selections, and the option flows rebuild the spinner adapters.
 * onResume wires the controls back to the same properties. Tapped numbers open
 * AtagNumericUpDownPopupActivity, bounded by the matching meta, and the result is written into the
 * property. onStart requests loading, Save runs the save command, and one wait dialog serves both
 * loading and saving.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AtagBoilerSettingsActivityBinding
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.data.local.models.eDhwMode
import com.mimerio.aristonnet.domain.interfaces.IMenuItemMeta
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.presentation.atag_diagnostics.AtagBoilerSettingsViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class AtagBoilerSettingsActivity : FragmentActivityBase() {

    /**
     * Set in onCreate by DataBindingUtil. Every view accessor below reads through it, so touching
     * any of them before setContentView runs throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AtagBoilerSettingsActivityBinding
    /**
     * Built directly as a field, so each activity instance gets its own view model, and its state
     * lives only as long as that instance.
     */
    private val viewModel: AtagBoilerSettingsViewModel = AtagBoilerSettingsViewModel()

    /**
     * Replaced with a fresh Job on every Save tap.
     */
    private var mCancelTokenSource: Job? = null

    /**
     * The single wait dialog shared by the saving and loading collectors; null means none is
     * showing.
     */
    internal var mWaitPopup: WaitDialog? = null

    /**
     * Each accessor re-reads the binding on every access instead of caching the view.
     */
    internal val chMaxSetPointLayout: LinearLayout get() = binding.chMaxSetPointLayout
    internal val dhwSetTempLayout: LinearLayout get() = binding.dhwSetTempLayout
    internal val antilegionellaLayout: LinearLayout get() = binding.antilegionellaLayout
    internal val antilegionellaFreqLayout: LinearLayout get() = binding.antilegionellaFreqLayout
    internal val antilegionellaTempLayout: LinearLayout get() = binding.antilegionellaTempLayout
    internal val txtChMaxSetPointValue: TextView get() = binding.txtChMaxSetPointValue
    internal val txtChMaxSetPointUnit: TextView get() = binding.txtChMaxSetPointUnit
    private val txtDhwSetTempValue: TextView get() = binding.txtDhwSetTempValue
    internal val txtDhwSetTempUnit: TextView get() = binding.txtDhwSetTempUnit
    internal val txtAntilegionellaFreqValue: TextView get() = binding.txtAntilegionellaFreqValue
    internal val txtAntilegionellaFreqUnit: TextView get() = binding.txtAntilegionellaFreqtUnit
    internal val txtAntilegionellaTempValue: TextView get() = binding.txtAntilegionellaTempValue
    internal val txtAntilegionellaTempUnit: TextView get() = binding.txtAntilegionellaTempUnit
    internal val switchAntilegionella: Switch get() = binding.switchAntilegionella
    internal val hybridModeLayout: LinearLayout get() = binding.hybridModeLayout
    internal val spHybridMode: Spinner get() = binding.spHybridMode
    internal val dhwModeLayout: LinearLayout get() = binding.dhwModeLayout
    internal val spDhwMode: Spinner get() = binding.spDhwMode
    internal val greenModeLayout: LinearLayout get() = binding.greenModeLayout
    internal val switchGreenMode: Switch get() = binding.switchGreenMode
    internal val quietModeLayout: LinearLayout get() = binding.quietModeLayout
    internal val switchQuietMode: Switch get() = binding.switchQuietMode
    internal val dhwBoostLayout: LinearLayout get() = binding.dhwBoostLayout
    internal val switchDhwBoost: Switch get() = binding.switchDhwBoost
    internal val tankChargeModeLayout: LinearLayout get() = binding.tankChargeModeLayout
    internal val spTankChargeMode: Spinner get() = binding.spTankChargeMode
    private val btnSave: Button get() = binding.btnSave

    override val screenName: String? get() {
        return screenClassName.atagBoilerSettings
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.atag_boiler_settings_activity)

        setToolbarAsActionBar(binding.toolbar.toolbar);

        // Plant features for the current gateway, read with safe calls because the lookup can
        // yield null.
        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)

        // Hybrid or heat-pump plants get the system title. Any other case, including missing plant
        // features, gets the boiler title.
        if (plantFeatures?.isHybridSystem == true || plantFeatures?.isHpSystem == true) {
            setActionBarTitle(getString(R.string.systemSettingsTitle))
        } else {
            setActionBarTitle(getString(R.string.boilerSettingsTitle))
        }

        // set underline
        txtChMaxSetPointValue.paintFlags = txtChMaxSetPointValue.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // OR-ing keeps the existing paint flags and only adds the underline. The underlined values
        // are the ones whose clicks open the numeric popup further down.
        txtDhwSetTempValue.paintFlags = txtDhwSetTempValue.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        txtAntilegionellaFreqValue.paintFlags = txtAntilegionellaFreqValue.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        txtAntilegionellaTempValue.paintFlags = txtAntilegionellaTempValue.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Each launch starts an independent collector tied to the activity lifecycle.
        // collectLatest cancels an unfinished block when a newer value arrives, though these
        // blocks all finish synchronously.
        lifecycleScope.launch {
            viewModel.isSaving.mutableFlow.collectLatest {
                // True shows the dialog only if none exists, so a dialog already opened by the
                // loading collector is reused. False or null dismisses and clears it, whichever of
                // the two flags emitted.
                if (it == true) {
                    if (mWaitPopup == null) {
                        mWaitPopup = WaitDialog(this@AtagBoilerSettingsActivity)
                        mWaitPopup?.show()
                    }
                } else {
                    mWaitPopup?.dismiss()
                    mWaitPopup = null
                }
            }
        }

        lifecycleScope.launch {
            // Same logic as the saving collector on the same dialog field, so loading and saving
            // never stack two dialogs.
            viewModel.isLoading.mutableFlow.collectLatest {
                if (it == true) {
                    if (mWaitPopup == null) {
                        mWaitPopup = WaitDialog(this@AtagBoilerSettingsActivity)
                        mWaitPopup?.show()
                    }
                } else {
                    mWaitPopup?.dismiss()
                    mWaitPopup = null
                }
            }
        }

        // antilegionella
        lifecycleScope.launch {
            // In every visibility collector here, true maps to VISIBLE and false or null maps to
            // GONE, which also removes the row's space from the layout.
            viewModel.antilegionellaOnOff.isVisible.mutableFlow.collectLatest {
                antilegionellaLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.antilegionellaOnOff.mutableFlow.collectLatest {
                // A null value leaves the switch unchecked, because only true checks it; the same
                // holds for the green, quiet and boost switches.
                switchAntilegionella.isChecked = it == true
            }
        }

        lifecycleScope.launch {
            viewModel.antilegionellaFreq.isVisible.mutableFlow.collectLatest {
                antilegionellaFreqLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            // The frequency value and its unit both come from the formatted property and its
            // label. The temperature, max set point and DHW rows take their unit from the raw
            // property's label instead.
            viewModel.antilegionellaFreqFormatted.mutableFlow.collectLatest {
                txtAntilegionellaFreqValue.text = it
            }
        }
        lifecycleScope.launch {
            viewModel.antilegionellaFreqFormatted.label.mutableFlow.collectLatest {
                txtAntilegionellaFreqUnit.text = it
            }
        }

        lifecycleScope.launch {
            viewModel.antilegionellaTemp.isVisible.mutableFlow.collectLatest {
                antilegionellaTempLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.antilegionellaTempFormatted.mutableFlow.collectLatest {
                txtAntilegionellaTempValue.text = it
            }
        }
        lifecycleScope.launch {
            viewModel.antilegionellaTemp.label.mutableFlow.collectLatest {
                txtAntilegionellaTempUnit.text = it
            }
        }

        lifecycleScope.launch {
            viewModel.maxChAdjustable.isVisible.mutableFlow.collectLatest {
                chMaxSetPointLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.maxChAdjustableFormatted.mutableFlow.collectLatest {
                txtChMaxSetPointValue.text = it
            }
        }
        lifecycleScope.launch {
            viewModel.maxChAdjustable.label.mutableFlow.collectLatest {
                txtChMaxSetPointUnit.text = it
            }
        }

        // displays the current DHW set temperature
        lifecycleScope.launch {
            viewModel.dhwSetTemp.isVisible.mutableFlow.collectLatest {
                dhwSetTempLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.dhwSetTempFormatted.mutableFlow.collectLatest {
                txtDhwSetTempValue.text = it
            }
        }
        lifecycleScope.launch {
            viewModel.dhwSetTemp.label.mutableFlow.collectLatest {
                txtDhwSetTempUnit.text = it
            }
        }

        // ====================================================================================
        // DHW mode handling
        lifecycleScope.launch {
            // Selects the spinner row whose SpinnerItem value equals the emitted mode. For
            // example, emitting 1 with items valued 0, 1 and 2 selects index 1. With no match the
            // selection stays as it is. With no adapter yet, the value is skipped until it emits
            // again, because initDhwModeSpinner does not reselect.
            viewModel.dhwMode.mutableFlow.collectLatest {
                val adapter = spDhwMode.adapter ?: return@collectLatest
                for (i in 0 until adapter.count) {
                    if ((adapter.getItem(i) as SpinnerItem<*>).value == it) {
                        spDhwMode.setSelection(i)
                        break
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.dhwMode.isVisible.mutableFlow.collectLatest {
                dhwModeLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            // Rebuilds the DHW spinner whenever the options map emits. The emitted value itself is
            // unused, since initDhwModeSpinner reads viewModel.dhwModeOptions.value on its own.
            viewModel.dhwModeOptions.mutableFlow.collectLatest {
                initDhwModeSpinner()
            }
        }

        // init inner tank charge mode
        lifecycleScope.launch {
            // Same index lookup as the DHW mode collector, applied to the tank charge spinner.
            viewModel.hybridSystemTankChargeMode.mutableFlow.collectLatest {
                val adapter = spTankChargeMode.adapter ?: return@collectLatest
                for (i in 0 until adapter.count) {
                    if ((adapter.getItem(i) as SpinnerItem<*>).value == it) {
                        spTankChargeMode.setSelection(i)
                        break
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.hybridSystemTankChargeMode.isVisible.mutableFlow.collectLatest {
                tankChargeModeLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            // Each new tank charge meta replaces the spinner adapter with one built from its
            // options.
            viewModel.hybridSystemTankChargeModeMeta.mutableFlow.collectLatest {
                initTankChargeModeSpinner()
            }
        }
        // ================================================================================
        // green mode handling
        lifecycleScope.launch {
            viewModel.greenMode.isVisible.mutableFlow.collectLatest {
                greenModeLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.greenMode.mutableFlow.collectLatest {
                switchGreenMode.isChecked = it == true
            }
        }

        // quiet mode handling
        lifecycleScope.launch {
            viewModel.quietMode.mutableFlow.collectLatest {
                switchQuietMode.isChecked = it == true
            }
        }
        lifecycleScope.launch {
            viewModel.quietMode.isVisible.mutableFlow.collectLatest {
                quietModeLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }

        // dhw boost
        lifecycleScope.launch {
            viewModel.heatingPumpBoostDhw.mutableFlow.collectLatest {
                switchDhwBoost.isChecked = it == true
            }
        }
        lifecycleScope.launch {
            viewModel.heatingPumpBoostDhw.isVisible.mutableFlow.collectLatest {
                dhwBoostLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }

        // init hybrid system mode
        lifecycleScope.launch {
            // Same index lookup, applied to the hybrid mode spinner.
            viewModel.hybridSystemHybridMode.mutableFlow.collectLatest {
                val adapter = spHybridMode.adapter ?: return@collectLatest
                for (i in 0 until adapter.count) {
                    if ((adapter.getItem(i) as SpinnerItem<*>).value == it) {
                        spHybridMode.setSelection(i)
                        break
                    }
                }
            }
        }
        lifecycleScope.launch {
            // Each new hybrid mode meta replaces the spinner adapter with one built from its
            // options.
            viewModel.hybridSystemHybridModeMeta.mutableFlow.collectLatest {
                initHybridModeSpinner()
            }
        }
        lifecycleScope.launch {
            viewModel.hybridSystemHybridMode.isVisible.mutableFlow.collectLatest {
                hybridModeLayout.visibility = if (it == true) View.VISIBLE else View.GONE
            }
        }
        // ===================================================================================================================
        // handles the click of save button
        btnSave.setOnClickListener {
            handleSaveClick()
        }

        // shows numericUpDown popup on dhwSetTemp click
        binding.txtDhwSetTempValue.setOnClickListener {
            // The DHW tap first checks the plant type and the current DHW mode, and it may show a
            // message instead of the popup.
            handleDhwSetTempValueClick()
        }
        // shows numericUpDown popup on antilegionellaFreq click
        binding.txtAntilegionellaFreqValue.setOnClickListener {
            handleAntilegionellaFreqValueClick()
        }
        // shows numericUpDown popup on antilegionellaTemp click
        binding.txtAntilegionellaTempValue.setOnClickListener {
            handleAntilegionellaTempValueClick()
        }
        // shows numericUpDown popup on chMaxSetPoint click
        binding.txtChMaxSetPointValue.setOnClickListener {
            handleTxtChMaxSetPointValueClick()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so loading is requested each time the screen becomes started again.
        viewModel.ensureLoaded()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        // Cancels the view model's cancellation source after the default back handling has run.
        viewModel.cancellationTokenSource.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Listeners are attached in onResume, after the onCreate collectors exist, and are
        // attached again each time the activity resumes.
        ViewHelper.run { binding.switchAntilegionella.addSwitchListener(viewModel.antilegionellaOnOff) }

        ViewHelper.run { binding.spDhwMode.addOnItemSelectedListener(viewModel.dhwMode) {

            // While green mode is on, spinner selections are not copied into dhwMode, so the Green
            // value written by the green switch stays in place. The adapter check skips callbacks
            // that fire before initDhwModeSpinner has run.
            if (binding.spDhwMode.adapter != null && viewModel.greenMode.value != true){
                // The key of the selected SpinnerItem becomes the new mode value.
                viewModel.dhwMode.value = (binding.spDhwMode.selectedItem as SpinnerItem<Int>).value
            }
        } }

        ViewHelper.run { binding.spTankChargeMode.addOnItemSelectedListener(viewModel.hybridSystemTankChargeMode) {

            if (binding.spTankChargeMode.adapter != null){
                // Same copy as the DHW spinner, without the green-mode gate.
                viewModel.hybridSystemTankChargeMode.value = (binding.spTankChargeMode.selectedItem as SpinnerItem<Int>).value
            }
        } }

        ViewHelper.run { binding.switchQuietMode.addSwitchListener(viewModel.quietMode) }

        ViewHelper.run { binding.switchDhwBoost.addSwitchListener(viewModel.heatingPumpBoostDhw) }

        ViewHelper.run { binding.spHybridMode.addOnItemSelectedListener(viewModel.hybridSystemHybridMode) {

            if (binding.spHybridMode.adapter != null){
                viewModel.hybridSystemHybridMode.value = (binding.spHybridMode.selectedItem as SpinnerItem<Int>).value
            }
        } }

        // Green mode uses a plain checked listener instead of a ViewHelper binding, because it
        // writes the DHW mode rather than the greenMode property.
        binding.switchGreenMode.setOnCheckedChangeListener { compoundButton, b ->
            chkGreenModeOnCheckedChange()
        }
    }

    /**
     * Builds one SpinnerItem per meta option, with the key as value and the option text as label.
     * A null meta or option map yields an empty spinner. The adapter is replaced on every call,
     * and the current mode is not reselected here.
     */
    internal fun initHybridModeSpinner() {

        val meta = viewModel.hybridSystemHybridModeMeta.value as IMenuItemMeta?
        val items = meta?.options?.map { (key, value) -> SpinnerItem(key, value as String) } ?: emptyList()

        val spinnerArrayAdapter = ArrayAdapter(this, R.layout.spinner_layout, items)
        // Drop-down rows use the same layout as the closed spinner.
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_layout)

        binding.spHybridMode.adapter = spinnerArrayAdapter
    }

    /**
     * Checked maps to eDhwMode.Green and unchecked to eDhwMode.TimeBased. Either write then
     * reaches the dhwMode collector, which moves the DHW spinner to the matching row.
     */
    private fun chkGreenModeOnCheckedChange() {

        if (binding.switchGreenMode.isChecked) {
            viewModel.dhwMode.value = eDhwMode.Green.value
        } else {
            viewModel.dhwMode.value = eDhwMode.TimeBased.value
        }
    }


    /**
     * Built the same way as initHybridModeSpinner, but from the options map itself rather than
     * from a meta object.
     */
    internal fun initDhwModeSpinner() {

        val options = viewModel.dhwModeOptions.value as Map<*, *>?
        val items = options?.map { (key, value) -> SpinnerItem(key, value as String) } ?: emptyList()

        val spinnerArrayAdapter = ArrayAdapter(this, R.layout.spinner_layout, items)
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_layout)

        binding.spDhwMode.adapter = spinnerArrayAdapter
    }

    /**
     * Built the same way, from the options of the tank charge meta.
     */
    internal fun initTankChargeModeSpinner() {

        val meta = viewModel.hybridSystemTankChargeModeMeta.value as IMenuItemMeta?
        val items = meta?.options?.map { (key, value) -> SpinnerItem(key, value as String) } ?: emptyList()

        val spinnerArrayAdapter = ArrayAdapter(this, R.layout.spinner_layout, items)
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_layout)

        binding.spTankChargeMode.adapter = spinnerArrayAdapter
    }

    /**
     * Opens the numeric popup with the title, step, decimal count, bounds and current value as
     * extras, and writes the chosen number into observable.
     */
    private fun callNumericUpDownActivity(
        title: String,
        step: Double,
        decimals: Int,
        lowerBound: Double,
        upperBound: Double,
        inputValue: Double,
        observable: ObservablePropertyEx<Double>
    ) {

        // Only an explicit false blocks, so a null isLoaded still opens the popup. Blocking stops
        // edits against values that have not been loaded yet.
        if (viewModel.isLoaded.value == false) {
            return
        }

        val intent = Intent(this, AtagNumericUpDownPopupActivity::class.java)

        intent.putExtra(AtagNumericUpDownPopupActivity.IntentKeys.title, title)
        intent.putExtra(AtagNumericUpDownPopupActivity.IntentKeys.step, step)
        intent.putExtra(AtagNumericUpDownPopupActivity.IntentKeys.decimals, decimals)
        intent.putExtra(AtagNumericUpDownPopupActivity.IntentKeys.lowerBound, lowerBound)
        intent.putExtra(AtagNumericUpDownPopupActivity.IntentKeys.upperBound, upperBound)
        intent.putExtra(AtagNumericUpDownPopupActivity.IntentKeys.inputValue, inputValue)

        // writes the value chosen in the popup back to the property
        startActivityForResult(intent) { resultCode, data, _ ->
            if (resultCode == RESULT_OK && data != null && data.hasExtra(AtagNumericUpDownPopupActivity.IntentKeys.inputValue)) {
                observable.value = data.getDoubleExtra(AtagNumericUpDownPopupActivity.IntentKeys.inputValue, 0.0)
            }
        }
    }

    // shows numericUpdown popup for chMaxSetPoint
    private fun handleTxtChMaxSetPointValueClick() {

        // Step, decimals and bounds come from maxChAdjustableMeta. The current value comes from
        // maxChAdjustable, converted from any Number to Double.
        val title = getString(R.string.chMaxSetPoint)
        callNumericUpDownActivity(title,
            (viewModel.maxChAdjustableMeta.value as IMenuItemMeta).step,
            (viewModel.maxChAdjustableMeta.value as IMenuItemMeta).decimals,
            (viewModel.maxChAdjustableMeta.value as IMenuItemMeta).minValue,
            (viewModel.maxChAdjustableMeta.value as IMenuItemMeta).maxValue,
            (viewModel.maxChAdjustable.value as Number).toDouble(),
            viewModel.maxChAdjustable
        )
    }

    // shows numericUpdown popup for antilegionellaTemp
    private fun handleAntilegionellaTempValueClick() {

        // Bounds come from antilegionellaTempMeta, and the result goes back into
        // antilegionellaTemp.
        val title = getString(R.string.antilegionellaTemp)
        callNumericUpDownActivity(title,
            (viewModel.antilegionellaTempMeta.value as IMenuItemMeta).step,
            (viewModel.antilegionellaTempMeta.value as IMenuItemMeta).decimals,
            (viewModel.antilegionellaTempMeta.value as IMenuItemMeta).minValue,
            (viewModel.antilegionellaTempMeta.value as IMenuItemMeta).maxValue,
            (viewModel.antilegionellaTemp.value as Number).toDouble(),
            viewModel.antilegionellaTemp
        )
    }

    // shows numericUpdown popup for antilegionellaFreq
    private fun handleAntilegionellaFreqValueClick() {

        // Bounds come from antilegionellaFreqMeta, and the result goes back into
        // antilegionellaFreq.
        val title = getString(R.string.antilegionellaFreq)
        callNumericUpDownActivity(title,
            (viewModel.antilegionellaFreqMeta.value as IMenuItemMeta).step,
            (viewModel.antilegionellaFreqMeta.value as IMenuItemMeta).decimals,
            (viewModel.antilegionellaFreqMeta.value as IMenuItemMeta).minValue,
            (viewModel.antilegionellaFreqMeta.value as IMenuItemMeta).maxValue,
            (viewModel.antilegionellaFreq.value as Number).toDouble(),
            viewModel.antilegionellaFreq
        )
    }

    // shows numericUpdown popup for dhwSetTemp
    private fun handleDhwSetTempValueClick() {

        // Plant features are read again on each tap, not cached from onCreate.
        var spdhwHybridfun = database.plantFeaturesRealm.get(appState.currentGatewayId)

        // A hybrid system blocks edits in TimeBased mode. A non-hybrid system blocks them only
        // when DHW programming is supported, because the else-if never consults isDhwProgSupported
        // for hybrid systems. A blocked tap shows an info message and opens no popup.
        if (spdhwHybridfun?.isHybridSystem == true) {

            if ((viewModel.dhwMode.value as Number).toInt() == eDhwMode.TimeBased.value) {

                messageBox.showInfo(this, getString(R.string.msgToChangeDesideredTempGoToDhwTimeProg))
                return
            }
        } else if (spdhwHybridfun?.isDhwProgSupported == true){

            if ((viewModel.dhwMode.value as Number).toInt() == eDhwMode.TimeBased.value) {

                messageBox.showInfo(this, getString(R.string.msgToChangeDesideredTempGoToDhwTimeProg))
                return
            }
        }

        // Reached when no block applies, including when plant features are missing.
        val title = getString(R.string.dhwSetTemp)
        callNumericUpDownActivity(title,
            (viewModel.dhwSetTempMeta.value as IMenuItemMeta).step,
            (viewModel.dhwSetTempMeta.value as IMenuItemMeta).decimals,
            (viewModel.dhwSetTempMeta.value as IMenuItemMeta).minValue,
            (viewModel.dhwSetTempMeta.value as IMenuItemMeta).maxValue,
            (viewModel.dhwSetTemp.value as Number).toDouble(),
            viewModel.dhwSetTemp
        )
    }

    private fun handleSaveClick() {
        // A new Job is stored before the save command runs, replacing any earlier one.
        mCancelTokenSource = Job()

        viewModel.save.execute()
    }
}
