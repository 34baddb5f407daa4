package com.mimerio.aristonnet.android.ui.activities.home_velis

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.presentation.HomeWheViewModel

class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>() {

  private fun updateManualButton(state: HomeWheViewModel.eButtonState) {
    updateButton(
      state,
      binding.lytManual,
      binding.btnManual,
      binding.lblManualFirst,
      R.drawable.home_manual_on,
      R.drawable.home_velis_manual_off,
      R.drawable.home_manual_deactive_grey,
      binding.lblManualSecond
    )
  }

  private fun updateProgButton(state: HomeWheViewModel.eButtonState) {
    updateButton(
      state,
      binding.lytProgram,
      binding.btnProgram,
      binding.lblProgramFirst,
      R.drawable.home_program_on_clock,
      R.drawable.home_velis_program_off_clock,
      R.drawable.home_program_deactive_grey,
      binding.lblProgramSecond
    )
  }

  private fun updateEcoButton(state: HomeWheViewModel.eButtonState) {
    updateButton(
      state,
      binding.lytEco,
      binding.btnEco,
      binding.lblEco,
      R.drawable.eco_on,
      R.drawable.eco_off,
      R.drawable.eco_deactive_grey
    )
  }

  /**
   * The deactivated state reuses night_off, as there is no grey night drawable.
   */
  private fun updateNightButton(state: HomeWheViewModel.eButtonState) {
    updateButton(
      state,
      binding.lytNight,
      binding.btnNight,
      binding.lblNight,
      R.drawable.night_on,
      R.drawable.night_off,
      R.drawable.night_off
    )
  }

  /**
   * All three states share one drawable. The timed icons are set only by updateAutoPowerOffTime.
   */
  private fun updateAutoPowerOffButton(state: HomeWheViewModel.eButtonState) {
    updateButton(
      state,
      binding.lytAutoPowerOff,
      binding.btnAutoPowerOff,
      binding.lblAutoPowerOff,
      R.drawable.auto_power_off_off,
      R.drawable.auto_power_off_off,
      R.drawable.auto_power_off_off
    )
  }

  // The timer icon is shown only while auto power off is enabled.
  private fun updateAutoPowerOffTime(minutesToPowerOff: Int?) {
    // Any state other than Enabled forces 0, so the off icon shows even when a stored timer value
    // is left over. A null value also falls through to the off icon.
    val minutes = if (viewModel.autoPowerOffState.value!=HomeWheViewModel.eButtonState.Enabled) 0 else minutesToPowerOff
    when (minutes) {
      15 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_15)
      30 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_30)
      60 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_60)
      90 -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_on_90)
      else -> binding.btnAutoPowerOff.setImageResource(R.drawable.auto_power_off_off)
    }
  }

  private fun btnOnOffClick() {
    // Switching off goes through a confirmation dialog, with turnOnOff passed as its action.
    // Switching on calls it directly.
    if (viewModel.isOn.value)
      FragmentActivityBase.messageBox.showConfirm(this, getString(R.string.home_ShutDownProduct), {
        viewModel.turnOnOff()
      })
    else {
      viewModel.turnOnOff()
    }
  }

  private fun checkSelfConsumption(): Boolean {
    // "== true" treats a null flag as disabled. The function returns true only after the info
    // popup is shown, so a true result means the user has already been told.
    if (viewModel.hemSelfConEnabled.value == true && viewModel.hemSelfConsumptionState.value == 1) {
      FragmentActivityBase.messageBox.showInfo(this, getString(R.string.selfcPopUpHomePageBody), getString(R.string.selfcPopUpHomePageTitle))
      return true
    }
    return false
  }

}
