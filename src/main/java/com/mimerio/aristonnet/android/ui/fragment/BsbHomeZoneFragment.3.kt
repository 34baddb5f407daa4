package com.mimerio.aristonnet.android.ui.fragment

import android.os.Message
import android.text.format.DateFormat
import android.view.View

import androidx.core.content.ContextCompat

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.helper.toShortDay
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.android.ui.activities.LoadingActivity
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject

import java.util.Locale
import kotlin.math.truncate
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent

class BsbHomeZoneFragment : FragmentBaseWithState<BsbHomeZoneFragmentState>(), HomeKnob.IHomeKnob, ITabContent,
    HomeKnobButton.IEventHandler, HomeKnobButton.ITextProvider, BsbHomeTurnZoneOn.IEventsHandler, KoinComponent, ITutorialSubject {

    lateinit var mModel: BsbHomeViewModel

    /**
     * Must be assigned before manageNotification runs, because a lateinit read throws otherwise.
     */
    private lateinit var mNotificationViews: List<View>

    // Message codes for the knob centre size handler
    private val kIsSmallScreen: Int
    private val kIsMediumScreen: Int

    private fun postponeUntilText(expiresOn: LocalDateTime, temperature: Double): String {
        var temperatureString =
            if (mModel.hasVirtualZones && (temperature == 1.0 || temperature == 0.0))
                getString(if (temperature == 1.0) R.string.onUpper else R.string.offUpper)
                else {
                    if ((temperature == 1.0 || temperature == 0.0))
                        getString(if (temperature == 1.0) R.string.onUpper else R.string.offUpper)
                    TemperatureFormatter.formatTemperature(temperature, 1, mModel.unitLabel.value)
                }

        val dayName = expiresOn.dayOfWeek.toShortDay("dddd", Locale.getDefault())
        val dayOfMonth = DateHelper.toShortDateString(expiresOn)
        // Follows the device's 12/24-hour setting. The 24-hour form is fixed at "HH:mm".
        val timeString = if (!DateFormat.is24HourFormat(requireActivity()))
            DateHelper.toShortTimeString(DateHelper.timeOfDay(expiresOn))
        else
            DateHelper.convertToString(expiresOn, "HH:mm", false)


        // The temperature or on/off label comes first, then the subtitle with the day name, date
        // and time put in its placeholders.
        return temperatureString + " " +
                formatMe(getString(R.string.bsbPostponeUntilNotificationSubtitle), dayName, dayOfMonth, timeString)
    }

    private fun isLoading(value: Boolean) {
        activity?.let { LoadingActivity.showOrHide(it, value) }
    }

    /**
     * Enables or disables every knob view together. The central image switches between the on and
     * off drawables for heating or cooling.
     */
    internal fun isKnobEnabled(enabled: Boolean) {
        homeKnob.isEnabled = enabled
        homeKnobButton.isEnabled = enabled
        homeKnobIcon.isEnabled = enabled
        lytHomeKnobCenterTextSmall.isEnabled = enabled
        lytHomeKnobCenterTextMedium.isEnabled = enabled
        txtNowSmall.isEnabled = enabled
        txtNow.isEnabled = enabled
        txtIntegerPart.isEnabled = enabled
        txtIntegerPartSmall.isEnabled = enabled
        txtFractionalPart.isEnabled = enabled
        txtFractionalPartSmall.isEnabled = enabled
        txtGradSymbol.isEnabled = enabled
        txtGradSymbolSmall.isEnabled = enabled
        txtCentralTitle.isEnabled = enabled

        imgCentralImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), if (enabled)
            if (mModel.isCooling) R.drawable.cold_on else R.drawable.hot_on else
                if (mModel.isCooling) R.drawable.cold_off else R.drawable.hot_off))
    }

    internal fun onRangeTempChanged() {
        // Nothing updates until a range is known.
        if (mModel.rangeTemp.value == null) return

        // Knob icon
        val position = mModel.appSettings.recommendedComfortTemp(eMeasurementSystem.Metric).let {
            mModel.temperatureToPercentageMode(it)
        }

        homeKnobIcon.setEcoIconPosition(position)

        //Set target range
        homeKnob.setTemperatureLabel(
            "${
                mModel.rangeTemp.value?.upperBound
            }".replace(
                ".0",
                ""
            ) + "°"
        )
    }

    internal fun measuredTempChange(value: Double) {
        val num = truncate(value)
        // Strips the ".0" that Double.toString adds after truncation, so 21.0 becomes "21".
        val integerPart = num.toString().replace(".0", "")
        // The tenths digit is truncated, not rounded. For example, 21.47 shows as "21" and ".4",
        // and 21.99 shows as "21" and ".9".
        val fractionalPart = "." + ((value % 1) * 10).toInt()

        txtIntegerPart.setText(integerPart)
        txtFractionalPart.setText(fractionalPart)
        txtIntegerPartSmall.setText(integerPart)
        txtFractionalPartSmall.setText(fractionalPart)
        // The knob button's previous state tracks the measured temperature, converted to a
        // percentage.
        homeKnobButton.setOldState(mModel.temperatureToPercentageMode(value))
    }

    internal fun onHeatingRequestChanged(isHeating: Boolean) {
        // The knob button animates only while heating is requested.
        if (isHeating) {
            homeKnobButton.startAnimation()
        } else {
            homeKnobButton.stopAnimation()
        }
    }

    internal fun onMessageReceived(obj: Message) {
        try {
            if (obj.what == kIsSmallScreen) {
                if (mModel.measuredTemp.isVisible.value) {
                    lytHomeKnobCenterTextSmall.visibility = View.VISIBLE;
                    centerLayoutWithImage.visibility = View.GONE;
                } else {
                    lytHomeKnobCenterTextSmall.visibility = View.GONE;
                    centerLayoutWithImage.visibility = View.VISIBLE;
                }
            }
            else if (obj.what == kIsMediumScreen)  {
                if (mModel.measuredTemp.isVisible.value) {
                    lytHomeKnobCenterTextMedium.visibility = View.VISIBLE;
                    centerLayoutWithImage.visibility = View.GONE;
                } else {
                    centerLayoutWithImage.visibility = View.VISIBLE;
                    lytHomeKnobCenterTextMedium.visibility = View.GONE;
                }
            } else {
                // Unknown message codes land in the catch below, so no view visibility changes for
                // them.
                throw IndexOutOfBoundsException()
            }
        } catch (e: Exception) {
            // Errors are only logged, not rethrown, so a bad message cannot crash the handler.
            LoggerUtils.error("BsbHomeZoneFragment","Exception in onMessageReceived: ${e.printStackTrace()}")
        }
    }

    internal fun manageNotification(notificationType: BsbHomeViewModel.eNotificationType) {
        // Every notification is hidden first so that at most one shows afterwards. None leaves
        // them all hidden.
        mNotificationViews.forEach { it.visibility = View.INVISIBLE }

        when (notificationType) {
            BsbHomeViewModel.eNotificationType.None -> {}
            BsbHomeViewModel.eNotificationType.TurnOnAuto -> lytTurnOnProgramNotifications.visible(true)
            BsbHomeViewModel.eNotificationType.Auto -> lytProgramNotifications.visible(true)
            BsbHomeViewModel.eNotificationType.Holiday -> lytHolidayNotifications.visibility = View.VISIBLE
            BsbHomeViewModel.eNotificationType.Error -> {
                // If there is no error value, the Error case shows nothing.
                mModel.notBlockingError.value?.let {
                    val string = formatMe(
                        "{0} - {1}",
                        it.faultCode,
                        cleanUpBsbErrorDescription(it.errorDescription)
                    )
                    txtErrorDescription.text = string
                    lytErrorNotifications.visibility = View.VISIBLE
                }
            }
            BsbHomeViewModel.eNotificationType.ZoneOff -> lytTurnOnNotifications.visibility = View.VISIBLE
            else ->
                throw IllegalArgumentException("$notificationType is not a valid value for notificationType")
        }

        // The container is visible after every call, including for None.
        lytNotificationsConteiner.visibility = View.VISIBLE
        mNotificationViews.forEach { if (it.visibility == View.VISIBLE) lytNotificationsConteiner.visibility = View.VISIBLE }
    }

    internal fun outsideTemperature(value: Double) {
        txtOutsideTemperatureCaption.text = getString(R.string.outsideTemperatureCaption)
        // Whole degrees with no unit from the formatter, followed by the model's unit label. The
        // text starts with a space.
        txtOutsideTemperature.text = " ${
            formatMe(
                "{0} {1}",
                TemperatureFormatter.formatTemperature(value,0,""),
                mModel.unitLabel.value
            )
        }"
    }

    internal fun isZoneProgram(value: Boolean) {
        updateProgramTexts()
        imgAuto.setImageDrawable(if (value) ContextCompat.getDrawable(requireContext(), R.drawable.prog_on_elco) else ContextCompat.getDrawable(requireContext(), R.drawable.prog_off_elco))
    }

    internal fun isZoneComfort(value: Boolean) {
        imgComfort.setImageResource(if(value) R.drawable.sun_on_elco else R.drawable.sun_off_elco)
        txtComfort.setTextColor(ContextCompat.getColor(if (value) requireContext() else requireContext(), if (value) R.color.primary else R.color.body_color))
    }

    internal fun isZoneReduced(value: Boolean) {
        imgReduced.setImageResource(if (value) R.drawable.moon_on_elco else R.drawable.moon_off_elco)
        txtReduced.setTextColor(ContextCompat.getColor(if (value) requireContext() else requireContext(), if (value) R.color.primary else R.color.body_color))
    }

    private fun setCenterElements() {
        // Holiday counts as off. INVISIBLE hides the buttons but keeps their layout space.
        val isOFF = mModel.isZoneOff.value || mModel.isHoliday.value
        lytDecreaseIncreaseButtons.visibility = if (isOFF) View.INVISIBLE else View.VISIBLE

        val heatOnRequested = if (mModel.isCooling) R.drawable.cold_on else R.drawable.hot_on
        val txtTitleId = if (mModel.isCooling) R.string.coolingKnobTitle else R.string.heatingKnobTitle
        txtCentralTitle.setText(getString(txtTitleId))
        if (isOFF)
            imgCentralImage.setImageResource(if (mModel.isCooling) R.drawable.cold_off else R.drawable.hot_off)
        else
            imgCentralImage.setImageResource(heatOnRequested)

        val maybePlantFeatures = database.getPlantFeaturesRealm().get(appState.currentGatewayId)
        // If there are no plant features for the current gateway, this counts as having no virtual
        // zones.
        imgCentralImage.contentDescription = if (maybePlantFeatures != null && maybePlantFeatures.hasVirtualZones) {
            if (mModel.isCooling) "home-knob-snowflakes-icon" else "home-knob-radiator-icon"
        } else {
            if (mModel.isCooling) "home-knob-cooling-text" else "home-knob-heating-text"
        }
    }

    private fun bounceToNearestValue() {
        val setPercentageByTemp = mModel.setPercentageByTemp
        val attempted = mModel.knobValueAttempted.value.toDouble()
        // Snap to the upper bound when above it, otherwise to the lower bound
        setPercentageByTemp.execute(
            if (attempted > (mModel.rangeTemp.value?.upperBound ?: 0.0))
                mModel.rangeTemp.value?.upperBound
            else
                mModel.rangeTemp.value?.lowerBound
        )
        // Reads knobPercentage after the snap call above, so the temperature is derived from the
        // snapped position.
        mModel.setTempByPercentage.execute(mModel.knobPercentage.value)
    }

    // Strips the leading numeric code prefix ("123:") from the error text
    private fun cleanUpBsbErrorDescription(err: String): String = "^\\d+:".toRegex().replaceFirst(err, "")

}
