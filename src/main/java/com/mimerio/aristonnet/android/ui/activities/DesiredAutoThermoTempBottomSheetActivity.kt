/*
 * Bottom-sheet screen for choosing the desired temperature value of one zone, opened through
 * startMe with the zone number carried in the intent. onCreate builds the view model from the
 * current gateway and that zone, then collects four of its flows that set the title, the
 * explanatory texts, the list of selectable values and the shown value. Database listening starts
 * in onStart and stops in onStop. Tapping the card opens a dialog with one option per value, and
 * choosing one updates only local state; OK then sends that value through the view model and
 * closes the sheet.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.android.ui.BottomSheetActivity
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.DesiredAutoThermoTempViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DesiredAutoThermoTempBottomSheetActivity : BottomSheetActivity() {
    object IntentKeys {
        const val ZoneNumber = "ZoneNumber"
    }

    companion object {
        fun startMe(
            context: Context,
            zoneNumber: Int
        ) {
            val intent = Intent(context, DesiredAutoThermoTempBottomSheetActivity::class.java)
            intent.putExtra(IntentKeys.ZoneNumber, zoneNumber)
            context.startActivity(intent)
        }
    }

    private lateinit var viewModel: DesiredAutoThermoTempViewModel
    /**
     * Stays 0 when the intent carries no zone number, because onCreate reads the extra with 0 as
     * its default.
     */
    private var zoneNumber: Int = 0
    /**
     * Template passed to formatMe together with the formatted number, both for dialog option
     * titles and for the label after a choice.
     */
    private var valueFormat = "{0}"
    /**
     * Holds a single 0.0 until the range flow emits, so the dialog offers one option before then.
     */
    private var values = doubleArrayOf(0.0)
    /**
     * Set by the temperature flow and by a dialog choice; this is the value sent when OK is
     * pressed.
     */
    private var currentValue = 0.0
    private var listenerAlreadyActive = false

    override val screenName: String get() = screenClassName.desiredVirtualTemperature

    override fun onStart() {
        super.onStart()
        // The flag is set here and cleared in onStop, so listening starts on every onStart
        // after a stop.
        if (!listenerAlreadyActive) {
            viewModel.startListeningDbEvents()
            listenerAlreadyActive = true
        }
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopListeningDbEvents()
        listenerAlreadyActive = false
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the closing sheet slides down while the screen beneath
        // stays in place.
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        zoneNumber = intent.getIntExtra(IntentKeys.ZoneNumber, 0)
        viewModel = DesiredAutoThermoTempViewModel(appState.currentGatewayId, zoneNumber)

        // Each collector runs in lifecycleScope; collectLatest drops an unfinished block when a
        // newer value arrives.
        lifecycleScope.launch {
            viewModel.thermoZone.mutableFlow.collectLatest { zone ->
                var name = ""
                // A null zone, or a null result from nameOrDefault, leaves the action bar title
                // empty.
                zone?.let {
                    run {
                        name = Zone.ZoneHelper.nameOrDefault(
                            zone,
                            getString(R.string.defaultVirtualZoneName)
                        ) ?: ""
                    }
                }
                setActionBarTitle(name)
            }
        }

        lifecycleScope.launch {
            viewModel.isAutomaticThermoregulation.mutableFlow.collectLatest { value ->
                updateOperativeMode(value)
            }
        }

        lifecycleScope.launch {
            viewModel.rangeTemp.mutableFlow.collectLatest { range ->
                updateRange(range)
            }
        }

        lifecycleScope.launch {
            viewModel.temperature.mutableFlow.collectLatest { value ->
                updateTemperature(value)
            }
        }

        cardSelector.setOnClickListener { cardSelectorClick() }
        btnCancel.setOnClickListener { btnCancelClick() }
        btnOk.setOnClickListener { btnConfirmClick() }
    }

    private fun cardSelectorClick() {
        // Builds options from the current values array, so they reflect the most recent range
        // received.
        val options = values.map { createOption(it) }
        GenericBottomSheetDialog("", "", options).show(
            supportFragmentManager,
            "GenericBottomSheetDialog"
        )
    }

    private fun btnConfirmClick() {
        // The change is started in a coroutine and the screen closes without waiting for it to
        // finish.
        lifecycleScope.launch {
            viewModel.changeTemperatureAsync(currentValue)
        }
        finish()
    }

    private fun btnCancelClick() {
        updateTemperature(currentValue)
        finish()
    }

    private fun createOption(value: Double): GenericBottomSheetDialog.GenericBottomSheetDataItem {
        // An option counts as selected only when its value exactly equals currentValue; confirming
        // it changes the label but sends nothing.
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(
            title = formatMe(valueFormat, value.formatDouble()),
            isSelected = value == currentValue,
            actionOnConfirm = {
                currentValue = value
                tvSelectorValue.text = formatMe(valueFormat, currentValue.formatDouble())
            }
        )
    }

    fun updateOperativeMode(isAutomaticThermoregulation: Boolean) {
        // false shows the flow-temperature texts, true the offset texts.
        if (!isAutomaticThermoregulation) {
            tvTitle.text = getString(R.string.virtual_flow_temp_title)
            tvBody.text = getString(R.string.virtual_flow_temp_body)
            tvSelectorHeader.text = getString(R.string.virtual_flow_temp_card)
        } else {
            tvTitle.text = getString(R.string.virtual_offset_temp_title)
            tvBody.text = getString(R.string.virtual_offset_temp_body)
            tvSelectorHeader.text = getString(R.string.virtual_offset_temp_card)
        }
    }

    /**
     * Bounds are inclusive with a step of 1.0; for example, 20.5 to 23.0 gives 20.5, 21.5 and
     * 22.5. A lower bound above the upper bound gives an empty array and a dialog with no options.
     */
    fun updateRange(range: Range<Double>) {
        values = mutableListOf<Double>().let { result ->
            var i: Double = range.lowerBound
            while (i <= range.upperBound) {
                result.add(i)
                i += 1.0
            }
            result
        }.toDoubleArray()
    }

    fun updateTemperature(value: Double) {
        currentValue = value
        // Unlike a dialog choice, this sets the label without applying valueFormat.
        tvSelectorValue.text = value.formatDouble()
    }
}
