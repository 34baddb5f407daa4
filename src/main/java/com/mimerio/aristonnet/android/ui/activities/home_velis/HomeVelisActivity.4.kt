package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.data.local.models.eMultiPowerOption
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import com.mimerio.aristonnet.presentation.HomeWheViewModel.eButtonState
import com.mimerio.aristonnet.presentation.HomeWheViewModel.eVelisPlantType

class HomeVelisActivity :
        ActivityWithDrawerStateBase<HomeZoneFragmentState>() {

    private lateinit var binding: HomeVelisActivityBinding
    val viewModel: HomeWheViewModel by viewModels()

    /**************************************************************
     * UI button update methods
     **************************************************************/

    private fun updateButton(
        state: eButtonState,
        lyt: LinearLayout,
        btn: ImageView,
        lbl: TextView,
        imgOn: Int,
        imgOff: Int,
        imgDeactive: Int,
        lblSecond: TextView? = null
    )
    {
        // Enabled, Disabled and Deactive keep the layout visible, each with its own icon and label
        // colour; any other state hides the whole layout and leaves icon and labels as they were.
        when(state){
            eButtonState.Enabled ->  {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgOn)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.primary))
                lblSecond?.setTextColor(ContextCompat.getColor(this, R.color.primary))
                // The second label shows only for the SplitLongPipe plant type; a null plant type
                // does not match, so it stays hidden.
                lblSecond?.visibleOrGone( viewModel.whePlantType.value == eVelisPlantType.SplitLongPipe )
            }
            eButtonState.Disabled -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgOff)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.body_color))
                // The second label is hidden outside Enabled, so its colour is set only there.
                lblSecond?.visibleOrGone(false )
            }
            eButtonState.Deactive -> {
                lyt.visibility = View.VISIBLE
                btn.setImageResource(imgDeactive)
                lbl.setTextColor(ContextCompat.getColor(this, R.color.gray))
                lblSecond?.visibleOrGone(false )
            }
            else ->{
                lyt.visibility = View.GONE
            }
        }
    }

    private fun updateHolidayButton(state: eButtonState) {
        when(state){
            eButtonState.Enabled -> {
                binding.btnHoliday.visibility = View.VISIBLE
                binding.btnHoliday.setStrokeColor(ContextCompat.getColorStateList(this, R.color.primary))
                binding.btnHoliday.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.primary))
                binding.btnHoliday.setIconTint(ContextCompat.getColorStateList(this, R.color.solidWhite))
                binding.btnHoliday.setTextColor(ContextCompat.getColorStateList(this, R.color.solidWhite))
                // While holiday mode is enabled the on/off button is hidden, so the two never show
                // together; every other holiday state shows on/off again.
                binding.btnOnOff.visibility = View.GONE
            }
            eButtonState.Disabled -> {
                binding.btnHoliday.visibility = View.VISIBLE
                // In dark mode stroke, icon and text turn white over the transparent background;
                // otherwise they use the primary colour.
                binding.btnHoliday.setStrokeColor(ContextCompat.getColorStateList(this, if (appEnvironment.isDarkMode()) R.color.solidWhite else R.color.primary))
                binding.btnHoliday.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.transparent_black))
                binding.btnHoliday.setIconTint(ContextCompat.getColorStateList(this, if (appEnvironment.isDarkMode()) R.color.solidWhite else R.color.primary))
                binding.btnHoliday.setTextColor(ContextCompat.getColorStateList(this, if (appEnvironment.isDarkMode()) R.color.solidWhite else R.color.primary))
                binding.btnOnOff.visibility = View.VISIBLE
            }
            else -> {
                // With the holiday button gone, on/off stays reachable.
                binding.btnHoliday.visibility = View.GONE
                binding.btnOnOff.visibility = View.VISIBLE
            }
        }
    }

    private fun updatePowerButton(state: eButtonState) {
        when(state){
            eButtonState.Enabled -> {
                binding.btnPower.visibleOrGone(true)
                binding.btnPower.setImageResource(R.drawable.power_on)
            }
            eButtonState.Disabled -> {
                binding.btnPower.visibleOrGone(true)
                binding.btnPower.setImageResource(R.drawable.power_off)
            }
            else ->{
                // Any state other than Enabled or Disabled hides the power button.
                binding.btnPower.visibleOrGone(false)
            }
        }
    }

    private fun updateMultiPowerButton(multiPowerOption: Int?) {
        binding.btnMultiPower.visibleOrGone(true)
        when(multiPowerOption) {
            eMultiPowerOption.Off.value -> {
                binding.btnMultiPower.setImageResource(R.drawable.btn_mp_off)
            }
            eMultiPowerOption.Single.value -> {
                binding.btnMultiPower.setImageResource(R.drawable.btn_mp_single_on)
            }
            eMultiPowerOption.Double.value -> {
                binding.btnMultiPower.setImageResource(R.drawable.btn_mp_multi_on)
            }
            else -> {
                // A null or unknown option hides the button, undoing the visibleOrGone(true)
                // above, so it stays visible only for Off, Single or Double.
                binding.btnMultiPower.visibleOrGone(false)
            }
        }
    }

    private fun updateBoostButton(state: eButtonState) {
        when(state){
            eButtonState.Enabled -> {
                binding.btnBoost.visibility = View.VISIBLE
                binding.btnBoost.setImageResource(R.drawable.boost_on)
            }
            eButtonState.Disabled -> {
                binding.btnBoost.visibility = View.VISIBLE
                binding.btnBoost.setImageResource(R.drawable.boost_off)
            }
            else ->{
                // Any state other than Enabled or Disabled hides the boost button.
                binding.btnBoost.visibility = View.GONE
            }
        }
    }

    private fun updateSmartOffButton(state: eButtonState) {
        when(state){
            eButtonState.Enabled -> {
                binding.btnSmartOff.visibleOrGone(true)
                // Button and its layout are always shown or hidden together.
                binding.lytSmartOff.visibleOrGone(true)
                binding.btnSmartOff.setImageResource(R.drawable.auto_power_off_on_30)
            }
            eButtonState.Disabled -> {
                binding.btnSmartOff.visibleOrGone(true)
                binding.lytSmartOff.visibleOrGone(true)
                binding.btnSmartOff.setImageResource(R.drawable.auto_power_off_off)
            }
            else ->{
                binding.btnSmartOff.visibleOrGone(false)
                binding.lytSmartOff.visibleOrGone(false)
            }
        }
    }

    private fun updateiMemoryButton(state: eButtonState) {
        // No second label is passed, so only the layout, icon and main label change.
        updateButton(
                state,
                binding.lytiMemory,
                binding.btniMemory,
                binding.lbliMemory,
                R.drawable.i_memory_on,
                R.drawable.i_memory_off,
                R.drawable.i_memory_deactive_grey
        )
    }

}
