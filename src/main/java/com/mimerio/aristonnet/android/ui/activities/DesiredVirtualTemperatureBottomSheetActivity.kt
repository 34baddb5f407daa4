/*
 * Shows a bottom sheet where the user picks a desired temperature for one virtual zone from a list
 * of one-degree steps. onCreate reads the zone number, builds the view model and collects four of
 * its flows: zone name into the title, operative mode into the texts, range into the option list
 * and temperature into the current value. Tapping the selector card opens a dialog whose options
 * change currentValue. OK sends that value through the view model and closes the sheet, and Cancel
 * closes it. The view model listens to database events only between onStart and onStop.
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
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.DesiredVirtualTemperatureViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DesiredVirtualTemperatureBottomSheetActivity : BottomSheetActivity() {
    object IntentKey {
        const val zoneNumber = "zoneNumber"
    }

    companion object {
        /**
         * Puts the zone number into the intent extras under IntentKey.zoneNumber, where onCreate
         * reads it back.
         */
        fun startMe(context: Context, zoneNumber: Int) {
            context.startActivity(Intent(context, DesiredVirtualTemperatureBottomSheetActivity::class.java).apply {
                putExtra(IntentKey.zoneNumber, zoneNumber)
            })
        }
    }

    override val screenName: String get() = screenClassName.desiredVirtualTemperature

    private lateinit var viewModel: DesiredVirtualTemperatureViewModel

    private val valueFormat = "{0}"
    private var zoneNumber = 0
    /**
     * Options offered by the selector dialog; starts as a single 0.0 until updateRange replaces
     * it.
     */
    private var values = doubleArrayOf(0.0)
    /**
     * Value shown in the selector and sent on confirm; set both by the temperature flow and by
     * picking an option.
     */
    private var currentValue: Double = 0.0

    override fun onStart() {
        super.onStart()
        viewModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopListeningDbEvents()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An intent without the extra yields zone 0.
        zoneNumber = intent.getIntExtra(IntentKey.zoneNumber, 0)
        // The lateinit view model is created here because onStart, which runs after onCreate,
        // already calls it.
        viewModel = DesiredVirtualTemperatureViewModel(appState.currentGatewayId, zoneNumber)

        lifecycleScope.launch {
            viewModel.zoneVirtual.mutableFlow.collectLatest {
                // A null zone gives an empty title; otherwise the zone's name is used, with the
                // default virtual zone name as fallback.
                val zoneName = it?.let { zone ->
                    Zone.ZoneHelper.nameOrDefault(zone, this@DesiredVirtualTemperatureBottomSheetActivity.getString(R.string.defaultVirtualZoneName))
                }.orEmpty()
                setActionBarTitle(zoneName)
            }
        }

        lifecycleScope.launch {
            viewModel.virtualOperativeMode.mutableFlow.collectLatest {
                updateOperativeMode(it)
            }
        }

        lifecycleScope.launch {
            viewModel.rangeTemp.mutableFlow.collectLatest {
                updateRange(it)
            }
        }

        lifecycleScope.launch {
            viewModel.temperature.mutableFlow.collectLatest {
                updateTemperature(it)
            }
        }

        cardSelector.setOnClickListener { cardSelectorClick() }
        btnCancel.setOnClickListener { buttonCancelClick() }
        btnOk.setOnClickListener { buttonConfirmClick() }
    }

    private fun cardSelectorClick() = GenericBottomSheetDialog(
            "", "",
            values.map(::createOption)
    ).show(supportFragmentManager, "GenericBottomSheetDialog")

    private fun buttonConfirmClick() {
        // The change request runs in lifecycleScope, and the sheet closes without waiting for it.
        lifecycleScope.launch {
            viewModel.changeTemperatureAsync(currentValue)
        }
        finish()
    }

    private fun buttonCancelClick() {
        updateTemperature(currentValue)
        finish()
    }

    /**
     * An option is marked selected only when its value equals currentValue exactly; choosing it
     * stores the value and shows it through valueFormat.
     */
    private fun createOption(value: Double) = GenericBottomSheetDialog.GenericBottomSheetDataItem(formatMe(valueFormat, value.formatDouble()), value == currentValue) {
        currentValue = value
        tvSelectorValue.text = formatMe(valueFormat, currentValue.formatDouble())
    }

    /**
     * Modes other than OffsetTemp and FlowTemp leave the texts unchanged.
     */
    fun updateOperativeMode(virtOperativeMode: eVirtOperativeMode) {
        when (virtOperativeMode) {
            eVirtOperativeMode.OffsetTemp -> {
                tvTitle.text = getString(R.string.virtual_offset_temp_title)
                tvBody.text = getString(R.string.virtual_offset_temp_body)
                tvSelectorHeader.text = getString(R.string.virtual_offset_temp_card)
            }
            eVirtOperativeMode.FlowTemp -> {
                tvTitle.text = getString(R.string.virtual_flow_temp_title)
                tvBody.text = getString(R.string.virtual_flow_temp_body)
                tvSelectorHeader.text = getString(R.string.virtual_flow_temp_card)
            }
            else -> {}
        }
    }

    fun updateRange(range: Range<Double>?) {
        // A null range keeps the previous option list.
        if (range == null)
            return

        var tempArray = ArrayList<Double>()
        var temp = range.lowerBound

        // Steps up by 1.0 from the lower bound: 18.5 to 21.0 gives 18.5, 19.5 and 20.5, so the
        // upper bound is included only when it is a whole number of steps away. A lower bound
        // above the upper one gives an empty list.
        while (temp <= range.upperBound) {
            tempArray.add(temp)
            temp += 1.0
        }

        values = tempArray.toDoubleArray()
    }

    fun updateTemperature(temperature: Double) {
        currentValue = temperature
        // Shown with formatDouble alone, unlike an option choice, which also applies valueFormat.
        tvSelectorValue.text = currentValue.formatDouble()
    }
}
