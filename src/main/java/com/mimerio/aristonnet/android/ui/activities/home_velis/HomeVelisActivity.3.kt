package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.text.format.DateFormat
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.helper.toShortDay
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerStateBase
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eWheModel
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.HomeWheViewModel

import java.time.DayOfWeek
import java.util.Locale
import kotlinx.datetime.LocalDateTime

class HomeVelisActivity : ActivityWithDrawerStateBase<HomeZoneFragmentState>() {

    lateinit var binding: HomeVelisActivityBinding

    internal lateinit var viewModel: HomeWheViewModel

    private lateinit var homeVelisBottomSheet: HomeVelisBottomSheet
    private lateinit var timeProgBottomSheetDialog: String

    private fun btnSmartOffClick() {
        val state = viewModel.smartOffState.value
        // When Smart Off is already Enabled the confirmation is skipped entirely; smartOffOn()
        // runs only after the user confirms.
        if (state == HomeWheViewModel.eButtonState.Enabled) return
        messageBox.showConfirm(this, getString(R.string.gswhSmartOff), {
            viewModel.smartOffOn()
        })
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The bottom sheet sees every touch before normal dispatch. Its return value is ignored,
        // so the event always continues to the views as well.
        homeVelisBottomSheet.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    internal fun updateInfoLabelsVisibility(visibility: HomeWheViewModel.InfoLabelsVisibility) {
        binding.lblLeftTop.visibility = if (visibility.left) View.VISIBLE else View.INVISIBLE
        binding.lblLeftBottom.visibility = if (visibility.left) View.VISIBLE else View.INVISIBLE
        binding.lblRightTop.visibility = if (visibility.right) View.VISIBLE else View.INVISIBLE
        binding.lblRightBottom.visibility = if (visibility.right) View.VISIBLE else View.INVISIBLE
        binding.lytSeparator.visibility = if (visibility.bar) View.VISIBLE else View.INVISIBLE
        binding.lytinfoLabels.visibility = if (visibility.hidden) View.VISIBLE else View.INVISIBLE
    }

    internal fun updateProgramTexts() {
        val expiresOn = viewModel.currentTimeProgSliceUntil.value
        val temperature = viewModel.currentTimeProgSliceTemperature.value.toInt()
        // With no expiry the text is empty rather than stale. This must run before the field is
        // read, since it is lateinit.
        timeProgBottomSheetDialog = if (expiresOn != null) postponeUntilText(expiresOn, temperature) else ""
    }

    /**
     * True for DrV2 or SmartPlug plants only when the flag is set and the status is Ok. Pilot
     * plants need only the flag, whatever the status. A null plant always gives false.
     */
    internal fun drImageIsVisible(x: kotlin.Pair<Boolean, eOptStatus>, plant: WhePlant?): Boolean {
        return x.first == true && x.second == eOptStatus.Ok && (
                plant?.demandResponseType == eDemandResponseKind.DrV2
                        || plant?.demandResponseType == eDemandResponseKind.SmartPlug
                ) || x.first == true && plant?.demandResponseType == eDemandResponseKind.Pilot
    }

    private fun postponeUntilText(expiresOn: LocalDateTime, temperature: Int): String {
        // Branch order matters. Shower programs win over shower-point programs, which win over the
        // Gswh model check. For Gswh, temperature 0 shows the plant's requested temperature and
        // any other value shows "off". Other models map 1 to comfort and anything else to reduced.
        val tempLabel = if (viewModel.isShowerProg.value) {
            "$temperature${viewModel.unitLabel.value}"
        } else if (viewModel.isShowerPointProg.value) {
            // Shower-point programs show the bare count with no unit, and "showers" is added to
            // the text below.
            temperature
        } else if (viewModel.wheModelType.value == eWheModel.Gswh) {
            val plant = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
            if (temperature == 0) "${plant?.requestedTemperature?.toInt()}${viewModel.unitLabel.value}" else getString(R.string.off)
        } else if (temperature == 1)
            "${viewModel.comfortTemperature.value}${viewModel.unitLabel.value}"
        else
            "${viewModel.reducedTemperature.value}${viewModel.unitLabel.value}"

        val dayOfWeek: DayOfWeek = expiresOn.dayOfWeek
        val shortDay = dayOfWeek.toShortDay("dddd", Locale.getDefault())
        val shortDateString = DateHelper.toShortDateString(expiresOn)
        val is24Format = DateFormat.is24HourFormat(this)

        // The time follows the device's 12/24-hour setting, using "HH:mm" only for the 24-hour
        // case.
        val shortTimeString = if (!is24Format) {
            val timeOfDay = DateHelper.timeOfDay(expiresOn)
            DateHelper.toShortTimeString(timeOfDay)
        } else {
            DateHelper.convertToString(expiresOn, "HH:mm")
        }
        val desc: String = if (viewModel.isShowerProg.value) {
            val description = getString(R.string.bottomSheetShowerProg)
            val format = formatMe(description, shortDay, shortDateString, shortTimeString)
            "$tempLabel $format"
        } else if (viewModel.isShowerPointProg.value) {
            val showers = getString(R.string.showers)
            val description = getString(R.string.bottomSheetShowerProg)
            val format = formatMe(description, shortDay, shortDateString, shortTimeString)
            "$tempLabel $showers $format"
        } else {
            val description = getString(R.string.postponeUntilNotificationSubtitle)
            val format = formatMe(description, shortDay, shortDateString, shortTimeString)
            "$tempLabel $format"
        }

        return "$desc"
    }

    internal fun onHeatingRequestChanged(isHeating: Boolean) {
        if (!isHeating) binding.homeKnobButton.stopAnimation()
        else binding.homeKnobButton.startAnimation()
    }

    internal fun showToUEnabled() {
        // This is posted to the UI thread so callers on any thread can trigger the dialog.
        runOnUiThread {
            this.apply {
                messageBox.showInfo(this,
                    resources.getString(R.string.touPopupFunctionOnHomePageBody),
                    resources.getString(R.string.touPopupFunctionOnTitle),
                    resources.getString(R.string.touPopupHomePageButton),
                    { }
                )
            }
        }
    }

    internal fun updateSlpOperativeMode(opMode: eSlpOperativeMode?) {
        val opModeLabel: String
        var ico: Int
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.SplitLongPipe &&
            opMode != null
        ) {
            when (opMode) {
                eSlpOperativeMode.Fast -> {
                    opModeLabel = resources.getString(R.string.tankChargeModeFast)
                    ico = R.drawable.slp_fast_selected
                }
                eSlpOperativeMode.Electric -> {
                    opModeLabel = resources.getString(R.string.electricMode)
                    ico = R.drawable.slp_electric_selected
                }
                eSlpOperativeMode.GreenPlus -> {
                    opModeLabel =
                        resources.getString(R.string.operationId_slpGreenPlusTitle)
                    ico = R.drawable.slp_greenplus_selected
                }
                eSlpOperativeMode.HcHp -> {
                    opModeLabel = resources.getString(R.string.hcHp)
                    ico = R.drawable.slp_hc_hp_selected
                }
                eSlpOperativeMode.Comfort -> {
                    opModeLabel = resources.getString(R.string.bsbComfortMode)
                    ico = R.drawable.slp_comfort_selected
                }
                eSlpOperativeMode.Green -> {
                    opModeLabel = resources.getString(R.string.dhwModeGreen)
                    ico = R.drawable.eco_on
                }
                eSlpOperativeMode.Auto -> {
                    opModeLabel = resources.getString(R.string.iMemory)
                    ico = R.drawable.i_memory_on
                }
                else -> return
            }

            // Each label gets the mode only while its own button is Enabled, and then the other
            // button is refreshed.
            if (viewModel.progState.value == HomeWheViewModel.eButtonState.Enabled) {
                binding.lblProgramSecond.text = opModeLabel
                updateManualButton(viewModel.manualState.value)
            }
            if (viewModel.manualState.value == HomeWheViewModel.eButtonState.Enabled) {
                binding.lblManualSecond.text = opModeLabel
                updateProgButton(viewModel.progState.value)
            }
        } else {
            // Without a split-long-pipe plant and a known mode, both secondary labels are cleared
            // and both buttons redrawn.
            binding.lblProgramSecond.text = ""
            binding.lblManualSecond.text = ""
            updateProgButton(viewModel.progState.value)
            updateManualButton(viewModel.manualState.value)
        }
    }

    internal fun updateShowers(s: HomeWheViewModel.ShowersInfo?) {
        // Shower-type plants and null info leave the left labels as they were.
        if (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Showers && s != null) {
            val colorDark = ContextCompat.getColor(this, R.color.text_body_dark_velis)
                .toString()
                .replace("#ff", "#")
            binding.lblLeftTop.text = getString(R.string.availableShowers)

            // Drops a trailing ".0", so a max of 4 shows as "4", giving "2/4" when 2 are ready.
            val strMax = "${s.max.toDouble().toString().replace(".0","")}"

            binding.lblLeftBottom.text = HtmlCompat.fromHtml("<font color='$colorDark'>${s.ready}/$strMax</font>", 0)

        }
    }

    internal fun updateTemperatureReachedIn(reachedIn: Int?) {
        // A positive value shows the minutes, and a negative one shows the label with no number.
        // Null or 0 means the water is already at temperature.
        if (reachedIn != null && reachedIn > 0) {
            binding.lblRightTop.text = getString(R.string.atTemperatureBetween)
            binding.lblRightBottom.text = "${reachedIn} ${getString(R.string.home_DashMin)}"
        } else if (reachedIn != null && reachedIn < 0) {
            binding.lblRightTop.text = getString(R.string.atTemperatureBetween)
            binding.lblRightBottom.text = getString(R.string.home_DashMin)
        } else {
            binding.lblRightTop.text = getString(R.string.atTemperature)
            binding.lblRightBottom.text = ""
        }
    }

    internal fun updateTemperatureWater(temperature: Int) {
        // Negative readings are ignored and the labels keep their previous text.
        if (temperature < 0) return

        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Showers) {
            binding.lblLeftTop.text = getString(R.string.waterTemperature)
            binding.lblLeftBottom.setTextColor(ContextCompat.getColor(this, R.color.text_body_dark_velis))
            // Rounds to one decimal and drops ".0". For example, 45 becomes 45.0 and is shown as
            // "45°".
            val digitCut = Math.round(temperature * 10.0) / 10.0
            binding.lblLeftBottom.text = "$digitCut°".replace(".0","")
        }
    }

    internal fun updateIsOnPlant(on: Boolean) {
        binding.btnOnOff.setImageResource(if (on) R.drawable.on_velis else R.drawable.off_velis)
    }

}
