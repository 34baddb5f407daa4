package com.mimerio.aristonnet.android.ui.activities

import android.view.View

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PlantActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.local.models.eVirtOperativeMode
import com.mimerio.aristonnet.data.local.models.eVmcState
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel
import com.mimerio.aristonnet.presentation.PlantSettingsViewModel.eSingleStateCard

class PlantSettingsActivity : ActivityWithDrawerBase() {

    private lateinit var binding: PlantActivityBinding

    val mModel = PlantSettingsViewModel()

    enum class eStateTypes { Resistor, Flame, HeatingPump, Vmc }


    fun isLoading(value: Boolean) {
        LoadingActivity.showOrHide(this, value)
    }

    /**
     * Any other mode leaves the current title unchanged.
     */
    private fun updateVirtualZone(mode: eVirtOperativeMode) {
        when (mode) {
            eVirtOperativeMode.FlowTemp -> {
                binding.txtVirtualTempTitle.text = getString(R.string.virtual_flow_temp_tab_title)
            }
            eVirtOperativeMode.OffsetTemp -> {
                binding.txtVirtualTempTitle.text = getString(R.string.virtual_offset_temp_tab_title)
            }
            else -> {}
        }
    }

    private fun updateHasVirtualZones(hasVirtualZones: Boolean) {
        val currentFeatures = database.getPlantFeaturesRealm().getOrDefault(appState.currentGatewayId)

        // A commercial GSWH alone on the bus hides all three zone layouts, whatever
        // hasVirtualZones says.
        if (!currentFeatures.isGSWHCommercialAloneOnBus) {
            if (hasVirtualZones) {
                // Settings are shown only if at least one non-hidden zone is in flow or offset
                // mode. A null zone query counts as no zones, so the settings layout is hidden.
                val hasAvailableSettingsZone = database.getZoneRealm().where(appState.currentGatewayId)
                    ?.filter { zone ->
                        !zone.isHidden &&
                                virtualZonesHelper.isOpModeFlowOffsetTemp(appState.currentGatewayId, zone.zoneNumber)
                    }
                    ?: emptyList()

                binding.lytVirtualZonesSettings.visibility =
                    if (hasAvailableSettingsZone.isNotEmpty()) View.VISIBLE else View.GONE
                binding.lytVirtualZonesManagement.visibility = View.VISIBLE
                binding.lytZonesName.visibility = View.GONE
            } else {
                binding.lytZonesName.visibility = View.VISIBLE
                binding.lytVirtualZonesManagement.visibility = View.GONE
                binding.lytVirtualZonesSettings.visibility = View.GONE
            }
        } else {
            binding.lytZonesName.visibility = View.GONE
            binding.lytVirtualZonesManagement.visibility = View.GONE
            binding.lytVirtualZonesSettings.visibility = View.GONE
        }
    }

    private fun updateStateCardsVisibility(state: eStateTypes, isVisible: Boolean) {
        // This branch can only make the single card visible. It never hides it, so it stays
        // visible after a later call with isVisible false.
        if (!mModel.hasZoneManagerStandAlone.value && isVisible)
            binding.plantSettingsStates.singleCardState.visible(true)
        when (state) {
            eStateTypes.Resistor -> binding.plantSettingsStates.cardResistanceState.visibleOrGone(isVisible)
            eStateTypes.Flame -> binding.plantSettingsStates.cardFlameState.visibleOrGone(isVisible)
            eStateTypes.HeatingPump -> binding.plantSettingsStates.cardHeatingPumpState.visibleOrGone(isVisible)
            eStateTypes.Vmc -> binding.plantSettingsStates.cardVmcState.visibleOrGone(isVisible)
        }
        // State cards are refreshed after the visibility change, so they are refreshed whether the
        // card was shown or hidden.
        updateStateCards(state)
    }

    private fun setLytStates(ctbDevNr: Int) {
        // Only exactly one device uses the single-card layout. Zero or two or more devices both
        // fall back to the multi-card layout.
        val isSingle = ctbDevNr == 1
        binding.plantSettingsStates.lytSingleCard.visibleOrGone(isSingle)
        binding.plantSettingsStates.lytMultiCard.visibleOrGone(!isSingle)
    }

    private fun handleCardVmcStateClick() {
        // Only these four VMC states have a message. Any other value throws instead of showing the
        // box.
        val msg = when (mModel.vmcState.value) {
            eVmcState.Off -> getString(R.string.msgVmcOff)
            eVmcState.On -> getString(R.string.msgVmcOn)
            eVmcState.Dehumidifier -> getString(R.string.msgVmcDeumidificationOn)
            eVmcState.ExtraVentilation -> getString(R.string.msgVmcExtraVentilation)
            else -> throw IllegalArgumentException()
        }
        messageBox.showInfo(this, msg, getString(R.string.vmcStateMsgBoxTitle), getString(R.string.closeUpper))
    }

    private fun handleCardHeatingPumpStateClick() {
        val msg = getString(if (mModel.isHeatingPumpOn.value) R.string.msgHeatingPumpOn else R.string.msgHeatingPumpOff)
        messageBox.showInfo(this, msg, getString(R.string.heatingPumpStateMsgBoxTitle), getString(R.string.closeUpper))
    }


    private fun handleCardResistanceStateClick() {
        val msg =
            getString(if (mModel.isResistorOn.value) R.string.msgResistanceOn else R.string.msgResistanceOff)
        messageBox.showInfo(this, msg, getString(R.string.resistanceState), getString(R.string.closeUpper))
    }

    private fun handleCardFlameStateClick() {
        val msg = getString(if (mModel.isFlameOn.value) R.string.msgFlameOn else R.string.msgFlameOff)
        messageBox.showInfo(this, msg, getString(R.string.flameStateMsgBoxTitle), getString(R.string.closeUpper))
    }

    private fun handleSingleCardStateClick() {
        // Each branch assigns title once, and the else branch throws, so title is always set
        // before showInfo runs.
        val title: String
        val msg = when (mModel.singleCardState.value) {
            eSingleStateCard.Resistor -> {
                title = getString(R.string.resistanceState)
                getString(if (mModel.isResistorOn.value) R.string.msgResistanceOn else R.string.msgResistanceOff)
            }
            eSingleStateCard.Flame -> {
                title = getString(R.string.flameStateMsgBoxTitle)
                getString(if (mModel.isFlameOn.value) R.string.msgFlameOn else R.string.msgFlameOff)
            }
            eSingleStateCard.HeatingPump -> {
                title = getString(R.string.heatingPumpStateMsgBoxTitle)
                getString(if (mModel.isHeatingPumpOn.value) R.string.msgHeatingPumpOn else R.string.msgHeatingPumpOff)
            }
            else -> throw IllegalArgumentException()
        }
        messageBox.showInfo(this, msg,  title, getString(R.string.closeUpper))
    }

    private fun handleFreqAntilegionellaClick() {
        val freqRange = mModel.antilegionellaFreqRange.value
        val freq = mModel.antilegionellaFreq.value
        // The slider never starts below the lower bound of the range
        val freqValue = if (freq > freqRange.lowerBound) freq else freqRange.lowerBound
        val params = SettingsChooseBottomSheetActivity.ChooseBottomSheetIntentParams().apply {
            this.pageTitle = getString(R.string.plantItem_legionellaPreventionFrequencyTitle)
            this.title = getString(R.string.plantItem_legionellaPreventionFrequencyTitle)
            this.description = getString(R.string.plantItem_legionellaPreventionFrequencyDescription)
            this.cardTitle = getString(R.string.plantItem_legionellaPreventionFrequencySliderTitle)
            // toInt truncates any fraction. That matches decimals = 0, so the slider only offers
            // whole values.
            this.startValue = freqValue.toInt()
            this.maxValue = freqRange.upperBound.toInt()
            this.minValue = freqRange.lowerBound.toInt()
            this.stepValue = mModel.antilegionellaFreqStep.value.toInt()
            this.decimals = 0
            // The leading space separates the unit from the number shown on the slider.
            this.unit = " ${mModel.antilegionellaFreq.label.value}"
        }

        val intent = SettingsChooseBottomSheetActivity.intentFor(this, params)
        // The chosen frequency is handled in Companion::onAntilegionellaFreqResult, not in this
        // method.
        ActivityHelper.myStartActivityForResult(this, intent, Companion::onAntilegionellaFreqResult)
    }
}
