package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.presentation.HomeWheViewModel

// This file shows part 6 of 8 of the HomeVelisActivity class: the handlers for the boost and
// power buttons, which either open an option sheet or ask for confirmation.
// Members used here but declared in other parts:
//   private fun checkSelfConsumption(): Boolean
class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>() {

    /**
     * Both handlers read this directly. If a click arrives before the property is assigned, Kotlin
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: HomeWheViewModel

    //---------------------------------------------------------------------------------------------
    // Command Buttons
    //---------------------------------------------------------------------------------------------

    //region Command Buttons

    // Handler for Boost button click
    private fun btnBoostClick() {
        // When checkSelfConsumption() returns true, the click is dropped here, before any sheet or
        // confirmation appears and before any view model call.
        if (checkSelfConsumption()) return

        // The mode sheet is offered only while boost is not Disabled and the plant is not
        // SplitLongPipe. Every other case goes to the plain confirm dialog in the else branch.
        if (viewModel.boostState.value != HomeWheViewModel.eButtonState.Disabled && (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe)) {

             // BottomSheet Options

            val listOptions = mutableListOf<OptionsBottomSheetItem>()

            // 1.a [iMemory on]
            if (viewModel.iMemoryState.value != HomeWheViewModel.eButtonState.Invisible) {
                // The drawables keep their natural names here. After the name swap in the entries
                // below, every item still gets the _off drawable as iconInactive and the _on
                // drawable as iconActive.
                val iconInactive: Int = R.drawable.i_memory_off
                val iconActive: Int = R.drawable.i_memory_on
                val iconDescr: String = getString(R.string.iMemory)
                val iconTitle: String = getString(R.string.home_SwitchToIMemory)
                // Each sheet entry calls boostOnOff() first and then requests the chosen mode, so
                // picking a mode always goes through the boost toggle. Keep this order in all
                // entries.
                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.iMemoryOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        iconInactive = iconInactive,
                        iconActive = iconActive,
                        iconDescr = iconDescr,
                        iconTitle = iconTitle,
                        onClickAction = onClickAction
                    )
                )
            } // endif iMemoryState

            // 1.b [manual on]
            if (viewModel.manualState.value != HomeWheViewModel.eButtonState.Invisible) {
                val iconActive = R.drawable.home_manual_off
                val iconInactive = R.drawable.home_manual_on
                val iconDescr = getString(R.string.manualMode)
                val iconTitle = getString(R.string.operationId_setZoneManual)
                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.manualOn()
                }
                // The swap is deliberate: the local iconActive holds the _off drawable and is
                // passed as iconInactive. The result matches the iMemory entry.
                listOptions.add(
                    OptionsBottomSheetItem(
                        iconInactive = iconActive, // clear
                        iconActive = iconInactive, // highlight
                        iconDescr = iconDescr,   //subtitleEnabled
                        iconTitle = iconTitle,
                        onClickAction = onClickAction
                    )
                )
            } // endif Manual

            // 1.c [Program on]
            if (viewModel.matrixDemandResponse.value?.first == null ||
                viewModel.matrixDemandResponse.value?.second == null ||
                (viewModel.matrixDemandResponse.value?.first == true && viewModel.matrixDemandResponse.value?.second in arrayOf(
                    eOptStatus.Ok,
                    eOptStatus.NotSmartPlug
                ))
            ) {
                // The program entry needs both checks to pass: the demand response pair is null or
                // has a null half, or it is (true, Ok or NotSmartPlug); and progState is not
                // Invisible.
                if (viewModel.progState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconActive = R.drawable.home_program_off_clock
                    val iconInactive = R.drawable.home_program_on_clock
                    val iconDescr = getString(R.string.scheduledMode)
                    val iconTitle = getString(R.string.operationId_setZoneProgram)

                    val onClickAction: () -> Unit = {
                        viewModel.boostOnOff()
                        viewModel.programOn()
                    }

                    listOptions.add(
                        OptionsBottomSheetItem(
                            iconInactive = iconActive, // clear
                            iconActive = iconInactive, // highlight
                            iconDescr = iconDescr,   //subtitleEnabled
                            iconTitle = iconTitle,
                            onClickAction = onClickAction
                        )
                    )
                } // endif
            } // endif Program

            // 1.d [eco on]
            if (viewModel.ecoState.value != HomeWheViewModel.eButtonState.Invisible) {
                // The subtitle depends on the water heater type. SuperEfficient shows the green
                // function title, and any other type, including null, shows the DHW eco mode text.
                val iconDescr =
                    if (viewModel.wheType.value ==
                        eWheType.SuperEfficient)
                        getString(R.string.greenfunctitle)
                    else
                        getString(R.string.bsbDhwEcoMode)
                val iconActive = R.drawable.eco_off
                val iconInactive = R.drawable.eco_on

                val iconTitle = getString(R.string.home_SwitchToEco)
                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.ecoOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        iconInactive = iconActive, // clear
                        iconActive = iconInactive, // highlight
                        iconDescr = iconDescr,   //subtitleEnabled
                        iconTitle = iconTitle,
                        onClickAction = onClickAction
                    )
                )
            } // Eco

            // 1.e [night on]
            if (viewModel.nightState.value != HomeWheViewModel.eButtonState.Invisible) {
                val iconActive = R.drawable.night_off
                val iconInactive = R.drawable.night_on
                val iconDescr = getString(R.string.night)
                val iconTitle = getString(R.string.home_SwitchToNight)

                val onClickAction: () -> Unit = {
                    viewModel.boostOnOff()
                    viewModel.nightOn()
                }
                listOptions.add(
                    OptionsBottomSheetItem(
                        iconInactive = iconActive, // clear
                        iconActive = iconInactive, // highlight
                        iconDescr = iconDescr,   //subtitleEnabled
                        iconTitle = iconTitle,
                        onClickAction = onClickAction
                    )
                )
            } // endif Night

            // 2. Show BottomSheet & select item
            val title = getString(R.string.home_ChooseMode)
            // The sheet is shown even if every state above is Invisible, so the list can be empty.
            // The same fragment tag is used by the power sheet.
            val bottomSheetDialogFragment = OptionsBottomSheet(title, listOptions)
            bottomSheetDialogFragment.show(
                supportFragmentManager,
                "OptionsBottomSheet"
            )

        } else {
            // This branch is reached when boost is Disabled, or when the plant is SplitLongPipe.
            // Only a Disabled boost gets the activate title. In both cases confirming calls
            // boostOnOff().
            val title: String =
                if (viewModel.boostState.value == HomeWheViewModel.eButtonState.Disabled)
                    getString(R.string.home_ActiveBoostMode)
                else
                    getString(R.string.home_DeactiveBoostMode)
            val onClickOk: () -> Unit = { viewModel.boostOnOff() }
            FragmentActivityBase.messageBox.showConfirm(this, title, onClickOk, {})
        }
    }

    // Handler for Power button click
    private fun btnPowerClick() {
        // The same self-consumption gate as the boost handler. A true result means no dialog and
        // no command.
        if (checkSelfConsumption()) return  // notify
        // This uses the same gate shape as boost: powerState not Disabled and the plant not
        // SplitLongPipe. Inside, Med plants with power mode off get a mode sheet instead of a
        // confirm.
        if (viewModel.powerState.value != HomeWheViewModel.eButtonState.Disabled && (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.SplitLongPipe)) {
            // 2. Not MED, or MED with power option on: confirm switching the power option off
            if (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Med || (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Med && viewModel.isPowerModeOn().value as Boolean))  // qui è acceso
            {
                // Confirming here calls powerOptionOnOff(), which flips the power option from on
                // to off.
                val title = getString(R.string.home_DeactivePower)
                FragmentActivityBase.messageBox.showConfirm(
                    this,
                    title,
                    { viewModel.powerOptionOnOff() })
            } else {
                //Activate Power Option + Menu

                // 0. ListOptions Power
                val listOptions = mutableListOf<OptionsBottomSheetItem>()

                // 1.a [iMemory on]
                if (viewModel.iMemoryState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconInactive: Int = R.drawable.i_memory_off
                    val iconActive: Int = R.drawable.i_memory_on
                    val iconDescr: String = getString(R.string.iMemory)
                    val iconTitle: String = getString(R.string.home_SwitchToIMemory)
                    // This entry requests iMemory mode only. It makes no call to
                    // powerOptionOnOff().
                    val onClickAction: () -> Unit = {
                        viewModel.iMemoryOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            iconInactive = iconInactive,
                            iconActive = iconActive,
                            iconDescr = iconDescr,
                            iconTitle = iconTitle,
                            onClickAction = onClickAction
                        )
                    )
                } // endif iMemoryState

                // 1.b [manual on]
                if (viewModel.manualState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconActive = R.drawable.home_manual_off
                    val iconInactive = R.drawable.home_manual_on
                    val iconDescr = getString(R.string.manualMode)
                    val iconTitle = getString(R.string.operationId_setZoneManual)
                    // The power option is toggled before the new mode is requested, in the same
                    // order as the boost sheet entries.
                    val onClickAction: () -> Unit = {
                        viewModel.powerOptionOnOff()
                        viewModel.manualOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            iconInactive = iconActive, // clear
                            iconActive = iconInactive, // highlight
                            iconDescr = iconDescr,   //subtitleEnabled
                            iconTitle = iconTitle,
                            onClickAction = onClickAction
                        )
                    )
                } // endif Manual

                // 1.c [Program on]
                if (viewModel.matrixDemandResponse.value?.first != true ||
                    viewModel.matrixDemandResponse.value?.second !in arrayOf(
                        eOptStatus.Ok,
                        eOptStatus.NotSmartPlug
                    )
                ) {
                    // This check runs when the demand response pair is null, its first value is
                    // not true, or its second value is neither Ok nor NotSmartPlug. The entry
                    // still needs progState to be something other than Invisible.
                    if (viewModel.progState.value != HomeWheViewModel.eButtonState.Invisible) {
                        val iconActive = R.drawable.home_program_off_clock
                        val iconInactive = R.drawable.home_program_on_clock
                        val iconDescr = getString(R.string.scheduledMode)
                        val iconTitle = getString(R.string.operationId_setZoneProgram)

                        val onClickAction: () -> Unit = {
                            viewModel.powerOptionOnOff()
                            viewModel.programOn()
                        }

                        listOptions.add(
                            OptionsBottomSheetItem(
                                iconInactive = iconActive, // clear
                                iconActive = iconInactive, // highlight
                                iconDescr = iconDescr,   //subtitleEnabled
                                iconTitle = iconTitle,
                                onClickAction = onClickAction
                            )
                        )
                    } // endif
                } // endif Program

                // 1.d [eco on]
                if (viewModel.ecoState.value != HomeWheViewModel.eButtonState.Invisible) {
                    // The eco subtitle rule is the same as in the boost sheet: SuperEfficient gets
                    // the green function title and every other type gets the DHW eco text.
                    val iconDescr =
                        if (viewModel.wheType.value == eWheType.SuperEfficient)
                            getString(R.string.greenfunctitle)
                        else
                            getString(R.string.bsbDhwEcoMode)
                    val iconActive = R.drawable.eco_off
                    val iconInactive = R.drawable.eco_on

                    val iconTitle = getString(R.string.home_SwitchToEco)
                    val onClickAction: () -> Unit = {
                        viewModel.powerOptionOnOff()
                        viewModel.ecoOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            iconInactive = iconActive, // clear
                            iconActive = iconInactive, // highlight
                            iconDescr = iconDescr,   //subtitleEnabled
                            iconTitle = iconTitle,
                            onClickAction = onClickAction
                        )
                    )
                } // Eco

                // 1.e [night on]
                if (viewModel.nightState.value != HomeWheViewModel.eButtonState.Invisible) {
                    val iconActive = R.drawable.night_off
                    val iconInactive = R.drawable.night_on
                    val iconDescr = getString(R.string.night)
                    val iconTitle = getString(R.string.home_SwitchToNight)

                    val onClickAction: () -> Unit = {
                        viewModel.powerOptionOnOff()
                        viewModel.nightOn()
                    }
                    listOptions.add(
                        OptionsBottomSheetItem(
                            iconInactive = iconActive, // clear
                            iconActive = iconInactive, // highlight
                            iconDescr = iconDescr,   //subtitleEnabled
                            iconTitle = iconTitle,
                            onClickAction = onClickAction
                        )
                    )
                } // endif Night

                // 2. Show BottomSheet & select item
                val title = getString(R.string.home_ChooseModePower)
                // The list may be empty if every mode state is Invisible. The sheet uses the power
                // title but shares the "OptionsBottomSheet" tag with the boost sheet.
                val bottomSheetDialogFragment = OptionsBottomSheet(title, listOptions)
                bottomSheetDialogFragment.show(
                    supportFragmentManager,
                    "OptionsBottomSheet"
                )
            } // endif MED
        } else {
            // This branch is reached when power is Disabled, or when the plant is SplitLongPipe.
            // The activate title is used only when power is Disabled, and confirming always calls
            // powerOptionOnOff().
            val title: String =
                if (viewModel.powerState.value == HomeWheViewModel.eButtonState.Disabled)
                    getString(R.string.home_ActivePower)
                else
                    getString(R.string.home_DeactivePower)
            val onClickOk: () -> Unit =
                { viewModel.powerOptionOnOff() }
            FragmentActivityBase.messageBox.showConfirm(this, title, onClickOk, {})
        }
    }

    //endregion

}
