package com.mimerio.aristonnet.android.ui.activities

import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PlantActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.toOnOff
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel
import kotlinx.coroutines.launch

class PlantSettingsActivity : ActivityWithDrawerBase() {
    private lateinit var binding : PlantActivityBinding
    private val mModel by viewModels<PlantSettingsViewModel>()

    enum class eStateTypes{
        Resistor,
        Flame,
        HeatingPump,
        Vmc
    }

    override fun onStart() {
        super.onStart()
        // Database listening follows visibility: started here and stopped in onStop, so no updates
        // arrive while the activity is hidden.
        mModel.startListeningDbEvents()
    }

    override fun onStop(){
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    /**
     * Builds full-width, wrap-height params with zero weight for a zone row.
     */
    private fun calcMargins(isZone1:Boolean):LinearLayout.LayoutParams{
        val   scale = this.resources.displayMetrics.density
        val   layoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            0.0f)
        // Zone 1 gets no margin; other zones get 10 px per whole unit of density, top and bottom.
        // Density is truncated first, so 2.75 gives 2 × 10 = 20 px and 0.75 gives 0.
        layoutParam.setMargins(0, (if(isZone1) 0 else (1 * scale.toInt())) * 10, 0, ((if(isZone1) 0 else (1 * scale.toInt())) * 10)) //not a good way
        return layoutParam;
    }

    private fun lytUnitOfMeasurementClick(){
        // Demo mode only shows a notice; the picker is never opened.
        if (appState.demoMode ){
            getMessageBox().showInfo(
                this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok)
            )
        }
        else{

            // Option ids are the measurement-system values narrowed to bytes, and the preselected
            // id below uses the same conversion, so both must stay matched.
            val items: List<RadioButtonActivity.Item> = listOf(
                RadioButtonActivity.Item(
                    eMeasurementSystem.Metric.value.toByte(),
                    "°C-bar-kW",
                    "",
                    ""
                ),
                RadioButtonActivity.Item(
                    eMeasurementSystem.UsCustomary.value.toByte(),
                    "°F-psi-kBTU/h",
                    "",
                    ""
                )
            )
            val plant = database.plantRealm[appState.currentGatewayId]

            // Without a stored plant for the current gateway the click does nothing.
            if (plant==null) return
            val intent = RadioButtonActivity.buildIntent(
                this,
                getString(R.string.profileManagementEntryUserSettings),
                getString(R.string.profileManagementEntryMeasurementUnitUpper),
                items,
                plant.measurementSystem.value.toByte(),
                true
            )
            ActivityHelper.myStartActivityForResult(this, intent) { result, data, _ ->
                if (result != null) {
                    // Only a confirmed choice is applied; cancelling leaves the stored system
                    // unchanged.
                    if (result == RESULT_OK) {
                        // Runs in lifecycleScope, so the apply is cancelled if the activity is
                        // destroyed first.
                        lifecycleScope.launch {
                            applyUnitOfMeasurementResult(data, this@PlantSettingsActivity)
                        }
                    }
                }
            }
        }
    }

    /**
     * Refreshes one state card from the view model. A hidden state returns early and leaves its
     * views as they were. The Resistor, Flame and HeatingPump branches also write the shared
     * single-card views, so the last visible one refreshed decides what that card shows.
     */
    private fun updateStateCards(stateType : eStateTypes) {

        when (stateType){
            eStateTypes.Resistor -> {
                // The casts throw if the visibility flag or the value is null.
                if (!(mModel.isResistorOn().isVisible.value as Boolean)) return
                val isResistorOn = (mModel.isResistorOn().value as Boolean)
                binding.plantSettingsStates.imgResistanceState.setImageResource(
                    if (isResistorOn) R.drawable.icons_impianto_resistenza
                    else R.drawable.icons_impianto_resistenza_off
                )
                binding.plantSettingsStates.txtResistanceState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isResistorOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtResistanceState.setText(toOnOff(isResistorOn, this))

                binding.plantSettingsStates.imgSingleCardState.setImageResource(
                    if (isResistorOn) R.drawable.icons_impianto_resistenza
                    else R.drawable.icons_impianto_resistenza_off
                )
                binding.plantSettingsStates.txtSingleCardState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isResistorOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtSingleCardState.setText(toOnOff(isResistorOn, this))
                binding.plantSettingsStates.txtTitleSingleCardState.setText(getString(R.string.resistanceState))
            }

            eStateTypes.Flame -> {
                if (!(mModel.isFlameOn().isVisible.value as Boolean)) return
                val isFlameOn = (mModel.isFlameOn().value as Boolean)
                binding.plantSettingsStates.imgFlameState.setImageResource(
                    if (isFlameOn) R.drawable.icons_impianto_fiamma
                    else R.drawable.icons_impianto_fiamma_off
                )
                binding.plantSettingsStates.txtFlameState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isFlameOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtFlameState.setText(toOnOff(isFlameOn, this))



                binding.plantSettingsStates.imgSingleCardState.setImageResource(
                    if (isFlameOn) R.drawable.icons_impianto_fiamma
                    else R.drawable.icons_impianto_fiamma_off
                )
                binding.plantSettingsStates.txtSingleCardState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isFlameOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtSingleCardState.setText(toOnOff(isFlameOn, this))
                binding.plantSettingsStates.txtTitleSingleCardState.setText(getString(R.string.plantSettingsFlameStateSubtitle))
            }

            eStateTypes.HeatingPump -> {
                if (!(mModel.isHeatingPumpOn().isVisible.value as Boolean)) return
                val isHeatingPumpOn = (mModel.isHeatingPumpOn().value as Boolean)
                binding.plantSettingsStates.imgHeatingPump.setImageResource(
                    if (isHeatingPumpOn) R.drawable.icons_impianto_pompa_on
                    else R.drawable.icons_impianto_pompa
                )
                binding.plantSettingsStates.txtHeatingPump.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isHeatingPumpOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtHeatingPump.setText(toOnOff(isHeatingPumpOn, this))
                binding.plantSettingsStates.imgSingleCardState.setImageResource(
                    if (isHeatingPumpOn) R.drawable.icons_impianto_pompa_on
                    else R.drawable.icons_impianto_pompa
                )
                binding.plantSettingsStates.txtSingleCardState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isHeatingPumpOn) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtSingleCardState.setText(toOnOff(isHeatingPumpOn, this))
                binding.plantSettingsStates.txtTitleSingleCardState.setText(getString(R.string.plantSettingsHeatingPumpStateSubtitle))
            }


            // Vmc updates only its own card and never touches the single card.
            eStateTypes.Vmc -> {
                if (!(mModel.vmcState.isVisible.value as Boolean)) return
                val vmcState = (mModel.vmcState.value as eVmcState)
                // Only Off counts as off; every other state shows ON, and an unlisted state also
                // keeps whatever image was set before.
                var isVmc = true
                when (vmcState){
                    eVmcState.Off                ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.vmc_off)
                        isVmc = false
                    }
                    eVmcState.On                 ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.vmc)
                    }
                    eVmcState.Dehumidifier       ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.de_humidifier)
                    }
                    eVmcState.ExtraVentilation   ->{
                        binding.plantSettingsStates.imgVmcState.setImageResource(R.drawable.extra_ventilation)
                    }
                    else ->{

                    }
                }
                binding.plantSettingsStates.txtVmcState.setTextColor(
                    DroidResourcesHelper.getColor(
                        if (isVmc) R.color.primaryText
                        else R.color.text_not_suggested, theme, this
                    )
                )
                binding.plantSettingsStates.txtVmcState.setText( if (isVmc) "ON" else "OFF")
            }
        }

    }

    private  fun updatePressureTextAndImage(){
        // Any measurement system other than Metric is labelled psi.
        val unitOfMeasurement =  if(mModel.measurementSystem.value == eMeasurementSystem.Metric) "bar" else "psi"
        // The reading is shown exactly as the model holds it, in the user's unit; only the icon
        // choice below works in bar. A null pressure makes this cast throw.
        var value = (mModel.pressure.value as Number).toDouble()
        binding.txtPressureState.text = "$value $unitOfMeasurement"

        // psi to bar, so the thresholds below are always in bar
        if (mModel.measurementSystem.value != eMeasurementSystem.Metric){
            // Example: 30 psi × 0.0689475728 ≈ 2.07 bar, which lands in the ok band.
            value *= 0.0689475728
        }

        // Bands in bar: below 0.3 low, 0.3 up to 0.6 warning, 0.6 up to 3 ok, 3 and above high.
        // Each lower bound is inclusive.
        if (value < 0.3) {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_low
                )
            )
        } else if (value >= 0.3 && value < 0.6) {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_warning
                )
            )

        } else if (value >= 0.6 && value < 3) {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_ok
                )
            )

        } else {
            binding.imgPressureState.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_pressure_high
                )
            )
        }
    }
}
