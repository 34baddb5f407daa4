package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheet
import com.mimerio.aristonnet.android.infrastracture.OptionsBottomSheetItem
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

// This file shows part 8 of 8 of the HomeVelisActivity class. It holds the
// slp mode selection sheet, the eco, night and auto power off click handlers,
// the drawer flags and the companion's start function.
//
// Members used here and declared in other parts:
//   private fun checkSelfConsumption(): Boolean
class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>() {
    private val viewModel by viewModel<HomeWheViewModel>()

    var timeProgBottomSheetDialog: String = ""

    /**
     * Shows the sheet of slp operative modes for the manual or programmed context given by isProg.
     * Each option carries setManualOrProg into its action. Nothing is shown when
     * checkSelfConsumption() returns true.
     */
    private fun selectSlpOperativeMode(modeName: String, setManualOrProg: () -> Unit, isProg: Boolean) {
        if(checkSelfConsumption())
            return

        val optionsList = arrayListOf<OptionsBottomSheetItem>()
        var slpOperativeModeActive: OptionsBottomSheetItem? = null
        var opt: OptionsBottomSheetItem? = null

        viewModel.getSlpOperativeModeFilterList(isProg).forEach { item ->
            opt = null

            when (item) {
                eSlpOperativeMode.Comfort -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_comfort_deselected, R.drawable.slp_comfort_selected,
                        getString(R.string.bsbComfortMode),
                        getString(R.string.home_SelectComfort),
                        SelectComfortAction(setManualOrProg, this))
                }
                eSlpOperativeMode.Green -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_green_deselected, R.drawable.slp_green_selected,
                        getString(R.string.dhwModeGreen),
                        getString(R.string.home_SelectGreen),
                        SelectGreenAction(setManualOrProg, this))
                }
                eSlpOperativeMode.Fast -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_fast_deselected, R.drawable.slp_fast_selected,
                        getString(R.string.tankChargeModeFast),
                        getString(R.string.home_SelectFast),
                        SelectFastAction(setManualOrProg, this))
                }
                eSlpOperativeMode.Electric -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_electric_deselected, R.drawable.slp_electric_selected,
                        getString(R.string.electricMode),
                        getString(R.string.home_SelectElectric),
                        SelectElectricAction(setManualOrProg, this))
                }
                eSlpOperativeMode.Auto -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_i_memory_deselected, R.drawable.slp_i_memory_selected,
                        getString(R.string.iMemory),
                        getString(R.string.home_SelectAuto),
                        SelectAutoAction(setManualOrProg, this))
                }
                eSlpOperativeMode.GreenPlus -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_greenplus_deselected, R.drawable.slp_greenplus_selected,
                        getString(R.string.operationId_slpGreenPlusTitle),
                        getString(R.string.operationId_slpGreenPlusBody),
                        SelectGreenPlusAction(setManualOrProg, this))
                }
                eSlpOperativeMode.HcHp -> {
                    opt = OptionsBottomSheetItem(R.drawable.slp_hc_hp_deselected, R.drawable.slp_hc_hp_selected,
                        getString(R.string.hcHp),
                        getString(R.string.home_SelectHcHp),
                        SelectHcHpAction(setManualOrProg, this))
                }
                else -> {}
            }

            // The active mode is marked only when the button for this context (prog if isProg,
            // manual otherwise) is Enabled. Otherwise no option is marked here and the first one
            // is marked below.
            opt?.let {
                val enabled = viewModel.progState.value === HomeWheViewModel.eButtonState.Enabled && isProg ||
                        viewModel.manualState.value === HomeWheViewModel.eButtonState.Enabled && !isProg
                if(enabled) {
                    it.isSelected = item == viewModel.slpOperativeModeActive.value
                }
                // With hasBigMonoValue true, Auto can't be picked unless it is already the active
                // mode.
                if(item == eSlpOperativeMode.Auto && it.isSelected == false && viewModel.hasBigMonoValue.value == true) {
                    it.isClickable = false
                }
                optionsList.add(it)
            }
        }

        // The first selected option counts as the active one.
        for (slpItem in optionsList) {
            if(slpItem.isSelected) {
                slpOperativeModeActive = slpItem
                break
            }
        }

        // Falls back to marking the first option. This needs the filter list to give at least one
        // mode handled above, since indexing an empty list throws.
        if(slpOperativeModeActive == null) {
            optionsList[0].isSelected = true
        }

        OptionsBottomSheet(
            formatMe(
                getString(R.string.home_ChooseModeToActivate), modeName
            ),
            optionsList
        ).show(supportFragmentManager, "OptionsBottomSheet")
    }


    private fun btnEcoClick() {
        if(checkSelfConsumption())
            return
        // Eco asks for confirmation before switching on. Switching off needs no confirmation and
        // happens only for the Velis type. Any other state does nothing.
        when (viewModel.ecoState.value) {
            HomeWheViewModel.eButtonState.Disabled -> {
                messageBox.showConfirm(
                    this, getString(R.string.home_SetEcoMode),
                    {
                        viewModel.ecoOn()
                    }
                )
            }
            HomeWheViewModel.eButtonState.Enabled -> {
                if (viewModel.wheType.value === eWheType.Velis) {
                    viewModel.ecoOff()
                }
            }
            else -> {}
        }
    }

    private fun btnNightClick() {
        if(checkSelfConsumption())
            return
        // Night mode can only be switched on from here, after confirmation. In any other state a
        // click does nothing.
        if (viewModel.nightState.value === HomeWheViewModel.eButtonState.Disabled) {
            messageBox.showConfirm(
                this, getString(R.string.home_SetNightMode),
                {
                    viewModel.nightOn()
                }
            )
        }
    }

    private fun btnAutoPowerOffClick() {
        lifecycleScope.launch {
        }
        if(checkSelfConsumption())
            return
        // The minutes passed to setAutoPowerOff match each label, for example 15 for home_15Mins.
        // No option is marked as selected.
        val autoPowerOffItems = arrayListOf<OptionsBottomSheetItem>().apply {
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_15_deselect, R.drawable.auto_power_off_15_selected,
                getString(R.string.home_15Mins),
                "",
                { viewModel.setAutoPowerOff(15) }
            ))
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_30_deselect, R.drawable.auto_power_off_30_selected,
                getString(R.string.home_30Mins),
                "",
                { viewModel.setAutoPowerOff(30) }
            ))
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_60_deselect, R.drawable.auto_power_off_60_selected,
                getString(R.string.home_60Mins),
                "",
                { viewModel.setAutoPowerOff(60) }
            ))
            add(OptionsBottomSheetItem(
                R.drawable.auto_power_off_90_deselect, R.drawable.auto_power_off_90_selected,
                getString(R.string.home_90Mins),
                "",
                { viewModel.setAutoPowerOff(90) }
            ))
        }
        OptionsBottomSheet(getString(R.string.home_BottomSheetPowerOff), autoPowerOffItems).show(
            supportFragmentManager,
            "OptionsBottomSheet"
        )
    }

    companion object {
        fun startMe(context: Activity, gatewayId: String) {
            // A blank or whitespace-only gatewayId throws before any activity is started.
            if (gatewayId.isBlank()) throw IllegalArgumentException("GatewayId cannot be null or blank")

            val intent = Intent(context, HomeVelisActivity::class.java)
            context.startActivity(intent)
        }
    }

    // This screen always has a drawer, whatever was set.
    override fun getReallyHasDrawer(): Boolean {
        return true
    }

    override fun setReallyHasDrawer(hasDrawer: Boolean) {
        reallyHasDrawer = hasDrawer
    }

    private var reallyHasDrawer = true
}
