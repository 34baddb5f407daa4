package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.fragment.DateDialogFragment
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.presentation.HomeWheViewModel

/**
 * Home screen for water-heater plants: each button handler checks self-consumption first (except
 * the program button's early checks) and then reads the view model's current state.
 */
class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>() {

    private lateinit var viewModel: HomeWheViewModel


    /**
     * With multi-power on, plants other than SplitLongPipe get a three-option sheet. Med plants
     * with multi-power get the same sheet from the off state. All other cases get a confirm
     * dialog.
     */
    private fun btnMultiPowerClick() {
        if (checkSelfConsumption()) return

        if (viewModel.multiPowerOption.value != eMultiPowerOption.Off.value && viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            val list = mutableListOf(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_off,
                        R.drawable.ic_mp_on,
                        getString(R.string.multiPowerComponentP1Title),
                        getString(R.string.multiPowerComponentP1Body),
                        { viewModel.multiPowerOptionOnOff(eMultiPowerOption.Off.value) }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_single_off,
                        R.drawable.ic_mp_single_on,
                        getString(R.string.multiPowerComponentNormalTitle),
                        getString(R.string.multiPowerComponentNormalBody),
                        { viewModel.multiPowerOptionOnOff(eMultiPowerOption.Single.value) }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_multi_off,
                        R.drawable.ic_mp_multi_on,
                        getString(R.string.multiPowerComponentDoubleTitle),
                        getString(R.string.multiPowerComponentDoubleBody),
                        { viewModel.multiPowerOptionOnOff(eMultiPowerOption.Double.value) }
                    )
                )
            // There is no else branch, so a value matching none of the three, including null,
            // shows the sheet with nothing selected.
            when (viewModel.multiPowerOption.value) {
                eMultiPowerOption.Off.value -> list[0].selected = true
                eMultiPowerOption.Single.value -> list[1].selected = true
                eMultiPowerOption.Double.value -> list[2].selected = true
            }
            OptionsBottomSheet(
                getString(R.string.multiPowerComponentTitle),
                list
            ).show(supportFragmentManager, "OptionsBottomSheet")
        } else if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Med
            && (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Med || viewModel.hasMultiPower.value)
        ) {
            val list =
                mutableListOf(
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_off,
                        R.drawable.ic_mp_on,
                        getString(R.string.multiPowerComponentP1Title),
                        getString(R.string.multiPowerComponentP1Body),
                        {
                            viewModel.multiPowerOptionOnOff(
                                eMultiPowerOption.Off.value
                            )
                        }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_single_off,
                        R.drawable.ic_mp_single_on,
                        getString(R.string.multiPowerComponentNormalTitle),
                        getString(R.string.multiPowerComponentNormalBody),
                        {
                            viewModel.multiPowerOptionOnOff(
                                eMultiPowerOption.Single.value
                            )
                        }
                    ),
                    OptionsBottomSheetItem(
                        R.drawable.ic_mp_multi_off,
                        R.drawable.ic_mp_multi_on,
                        getString(R.string.multiPowerComponentDoubleTitle),
                        getString(R.string.multiPowerComponentDoubleBody),
                        {
                            viewModel.multiPowerOptionOnOff(
                                eMultiPowerOption.Double.value
                            )
                        }
                    )
                )
            // The first branch was skipped and this plant is Med, so the current option equals Off
            // here. That makes the first item the current state.
            list[0].selected = true
            OptionsBottomSheet(
                getString(R.string.multiPowerComponentTitle),
                list
            ).show(supportFragmentManager, "OptionsBottomSheet")
        } else {
            // The prompt wording follows the current state. The callback passes the current value
            // and treats null as Off.
            messageBox.showConfirm(
                this,
                if (viewModel.multiPowerOption.value != eMultiPowerOption.Off.value) getString(
                    R.string.home_DeactivePower
                ) else getString(R.string.home_ActivePower),
                { viewModel.multiPowerOptionOnOff(viewModel.multiPowerOption.value ?: eMultiPowerOption.Off.value) }
            )
        }
    }

    private fun btnHolidayClick() {
        if (checkSelfConsumption()) return

        // An Invisible button ignores taps instead of acting.
        if (viewModel.holidayState.value == HomeWheViewModel.eButtonState.Invisible) return

        // Enabled means a holiday is running, so it is switched off without a prompt.
        if (viewModel.holidayState.value == HomeWheViewModel.eButtonState.Enabled)
            viewModel.holidayOff()
        else {
            // The earliest date comes from viewModel.localTime() rather than the device clock. The
            // picker opens on the saved end date, or on that earliest date when none is set.
            val dtMin = DateHelper.date(viewModel.localTime())
            val dtInit = viewModel.holidayUntil.value ?: dtMin
            DateDialogFragment.newInstance(
                getString(R.string.holidayEndDateTitle),
                dtInit,
                dtMin
            ).also {
                it.show(supportFragmentManager, "date_fragment")
                it.setOkClick { viewModel.holidayOn(it.date) }
            }
        }
    }

    private fun btniMemoryClick() {
        if (checkSelfConsumption()) return

        // This can only switch iMemory on. Any state other than Disabled is ignored.
        if (viewModel.iMemoryState.value != HomeWheViewModel.eButtonState.Disabled) return

        messageBox.showConfirm(
            this,
            getString(R.string.home_ActiveIMemory),
            { viewModel.iMemoryOn() }
        )
    }

    private fun btnManualClick() {
        if (checkSelfConsumption()) return

        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.SplitLongPipe) {
            // Deactive and Invisible ignore the tap. Enabled still opens the mode selector, but
            // choosing manual then does nothing.
            if (viewModel.manualState.value == HomeWheViewModel.eButtonState.Deactive
                || viewModel.manualState.value == HomeWheViewModel.eButtonState.Invisible
            ) return
            else {
                // Manual mode is already active: nothing to switch on
                val onSelectManual: () -> Unit = {}
                val action = if (viewModel.manualState.value == HomeWheViewModel.eButtonState.Enabled) {
                        onSelectManual
                    } else {
                        {
                            viewModel.manualOn()
                        }
                    }
                selectSlpOperativeMode(
                    getString(R.string.manualMode).uppercase(),
                    action,
                    false
                )
            }
        } else if (viewModel.manualState.value != HomeWheViewModel.eButtonState.Disabled) return
        else
            messageBox.showConfirm(
                this,
                getString(R.string.home_SetManualMode),
                { viewModel.manualOn() }
            )
    }

    private fun btnProgramClick() {
        // This check runs before the empty-plan check and the self-consumption check, so this flag
        // silences the button entirely.
        if(viewModel.hasBigMonoValue.value) return

        val prog = database.wheTimeProgRealm.getOrDefault(appState.currentGatewayId)
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        // A shower plant with an empty plan is told to set points even during self-consumption. A
        // null plan skips this check.
        if (prog.weeklyPlan?.isEmpty() == true && plant != null && plant.isShower) {
            messageBox.showInfo(this, getString(R.string.msgSetTheSetPoints))
            return
        }
        if (checkSelfConsumption()) return

        // Gswh is tested first, so a Gswh model always takes the confirm path, whatever its plant
        // type.
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.SplitLongPipe || viewModel.wheModelType.value == eWheModel.Gswh) {
            if (viewModel.wheModelType.value == eWheModel.Gswh) {
                if (viewModel.progState.value != HomeWheViewModel.eButtonState.Disabled) return
                messageBox.showConfirm(
                    this,
                    getString(R.string.home_SetScheduledMode),
                    { viewModel.programOn() }
                )
            } else {
                // This mirrors the manual button. Enabled reopens the selector with a no-op
                // action.
                if (viewModel.progState.value == HomeWheViewModel.eButtonState.Deactive
                    || viewModel.progState.value == HomeWheViewModel.eButtonState.Invisible
                ) return
                else {
                    // Program mode is already active: nothing to switch on
                    val onSelectProg: () -> Unit = {}
                    val action = if (viewModel.progState.value == HomeWheViewModel.eButtonState.Enabled) {
                        onSelectProg
                    } else {
                        {
                            viewModel.programOn()
                        }
                    }
                    selectSlpOperativeMode(
                        getString(R.string.scheduledMode).uppercase(),
                        action,
                        true
                    )
                }
            }
        } else {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            // This empty test takes the plant's minimum temperature, unlike the shower test above.
            // A missing plant or null plan skips it.
            if (plant != null && prog.weeklyPlan?.isEmpty(plant.minTemperature) == true) {
                messageBox.showInfo(this, getString(R.string.msgSetTheSetPoints))
                return
            }

            // Only the Disabled state leads to the confirm dialog.
            if (viewModel.progState.value != HomeWheViewModel.eButtonState.Disabled) return

            messageBox.showConfirm(
                this,
                getString(R.string.home_SetScheduledMode),
                { viewModel.programOn() }
            )
        }
    }

}
