/*
 * Connects the home screen's temperature knob views to the view model. onCreateKnob sizes and
 * colours the views, registers this object as their event handler and text provider, and starts
 * coroutines that push each view-model flow into the views. Knob callbacks send drags, taps and
 * plus/minus presses back to the view model, and switch the swipe gesture off while the knob is
 * dragged. onKnobParamsEval positions the centre text once the knob is measured and shows it
 * through a pausable delayed message. onCreateKnob must run before any other method, because it
 * sets context and pauseHandler; onStartKnob and onStopKnob then resume and pause that handler.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.graphics.PointF
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.components.knob.HomeZoneFragmentStateHelper
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.databinding.PacmanHomeActivityBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewGroupHelper.setMargins
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.HomePacmanViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.math.BigDecimal
import java.util.Locale
import kotlin.math.truncate

/**
 * Acts as the event handler and knob host for homeKnob and as event handler and text provider for
 * homeKnobButton; all of its layout numbers come from the shared state object.
 */
class HomePacmanKnob(
    private val activity: HomePacmanActivity,
    internal val binding: PacmanHomeActivityBinding,
    private val viewModel: HomePacmanViewModel,
    private val state: HomeZoneFragmentState
) : HomeKnobButton.IEventHandler, HomeKnob.IHomeKnob,
    HomeKnobButton.ITextProvider, KoinComponent {

    /**
     * Assigned the application context in onCreateKnob; any method that reads it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private var mDensity = 0.0f
    /**
     * Stays null unless onCreateKnob finds density <= 2, which sets it to true; nothing sets it to
     * false, so the rest of the class treats null as "not small".
     */
    private var mIsSmallScreen: Boolean? = null
    private lateinit var pauseHandler: PauseHandlerDelegate
    /**
     * Message codes sent through pauseHandler and read back in onMessageReceived to pick which
     * centre-text layout to show.
     */
    private val kIsSmallScreen = 1
    private val kIsMediumScreen = 2

    private val appEnvironment: IAppEnvironment by inject()
    private val database: IRealmDatabase by inject()
    private val appState: IReadOnlyAppState by inject()

    private var messageBox: IMessageBox = SystemMessageBox()

    /**
     * Must be called once before the views are shown, since the listeners, flow collectors and
     * pauseHandler it sets up are what the other methods rely on.
     */
    fun onCreateKnob() {
        context = activity.applicationContext

        mDensity = context.resources.displayMetrics.density
        // Low-density screens get fixed dp-based heights; for example density 2.0 makes the button
        // bar 164 px and each button 96 px.
        if (mDensity <= 2.0f) {
            mIsSmallScreen = true
            binding.lytButtonBar.layoutParams.height = (82 * mDensity).toInt()
            binding.btnManual.layoutParams.height = (48f * mDensity).toInt()
            binding.btnProgram.layoutParams.height = (48f * mDensity).toInt()
            binding.btnGreen.layoutParams.height = (48f * mDensity).toInt()
        }

        // The knob and its button share the same state instance that onKnobParamsEval later fills
        // with dimensions.
        binding.homeKnob.eventHandler = this
        binding.homeKnob.knobParams = state
        binding.homeKnob.setLabelColor(ContextCompat.getColor(context, R.color.text_body_velis))
        binding.homeKnob.setKnobGradient(
            ContextCompat.getColor(context, R.color.knob_velis_bar),
            ContextCompat.getColor(context, R.color.knob_velis_bar)
        )

        binding.homeKnobButton.eventHandler = this
        binding.homeKnobButton.textProvider = this
        binding.homeKnobButton.knobParams = state
        binding.homeKnobButton.setHandlerColor(
            ContextCompat.getColor(
                context, if (appEnvironment.isDarkMode)
                    R.color.knob_velis_internal_gradient_two
                else
                    R.color.text_body_dark_velis
            )
        )
        binding.homeKnobButton.setKnobGradient(
            ContextCompat.getColor(context, R.color.knob_velis_gradient_start),
            ContextCompat.getColor(context, R.color.knob_velis_gradient_end)
        )

        // Both the large and the small flame/fan icons open the same scalding disclaimer.
        binding.homeCentralText.imageFlameFan.setOnClickListener(null)
        binding.homeCentralText.imageFlameFan.setOnClickListener { this.homeKnobIconClick() }
        binding.homeCentralText.imageFlameFanSmall.setOnClickListener(null)
        binding.homeCentralText.imageFlameFanSmall.setOnClickListener { this.homeKnobIconClick() }

        binding.homeCentralText.txtNowSmall.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_body_velis
            )
        )
        binding.homeCentralText.txtNow.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_body_velis
            )
        )
        binding.homeCentralText.txtIntegerPart.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_knob_velis
            )
        )
        binding.homeCentralText.txtIntegerPartSmall.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_knob_velis
            )
        )
        binding.homeCentralText.txtFractionalPart.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_knob_velis
            )
        )
        binding.homeCentralText.txtFractionalPartSmall.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_knob_velis
            )
        )
        binding.homeCentralText.txtGradSymbol.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_knob_velis
            )
        )
        binding.homeCentralText.txtGradSymbolSmall.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.text_knob_velis
            )
        )

        // Delayed messages go to onMessageReceived only while the handler is resumed, which
        // onStartKnob and onStopKnob control.
        pauseHandler = PauseHandlerDelegate(this::onMessageReceived)


        // Every collector runs in the activity's lifecycleScope, so it stops when the activity is
        // destroyed; collectLatest drops an unfinished update when a newer value arrives.
        activity.lifecycleScope.launch {
            viewModel.knobValue.mutableFlow.collectLatest {
                binding.homeKnobButton.invalidate()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.knobHandlerEnabled.mutableFlow.collectLatest {
                setKnobHandlerVisibility(it)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.knobEnabled.mutableFlow.collectLatest {
                isKnobEnabled(it)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.knobCircleVisible.mutableFlow.collectLatest {
                isKnobCircleVisible(it)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.knobPercentage.mutableFlow.collectLatest {
                binding.homeKnobButton.updatePercentValue(it)
            }
        }

        activity.lifecycleScope.launch {
            viewModel.unitLabel.mutableFlow.collectLatest {
                binding.homeKnob.setUnitLabel(it)
            }
        }

        // The emitted range itself is not used; onRangeTempChanged reads
        // viewModel.temperatureRange.value again.
        activity.lifecycleScope.launch {
            viewModel.temperatureRange.mutableFlow.collectLatest {
                onRangeTempChanged()
            }
        }

        activity.lifecycleScope.launch {
            viewModel.temperatureWater.mutableFlow.collectLatest {
                // A null water temperature is skipped, so the last shown reading stays.
                measuredTempChange(it ?: return@collectLatest)
            }
        }

        binding.lytPlusMinusBtn.buttonDecrease.setOnClickListener { buttonDecreaseOnClick() }
        binding.lytPlusMinusBtn.buttonIncrease.setOnClickListener { buttonIncreaseOnClick() }
    }


    internal fun setKnobHandlerVisibility(enabled: Boolean) {
        binding.homeKnobButton.visible(enabled)
    }

    /**
     * Shows the scalding-prevention disclaimer unless the user has turned it off. The body text
     * gets 115 and °F for a plant set to US customary units, and 46 and °C otherwise, including
     * when no plant is stored for the current gateway.
     */
    private fun homeKnobIconClick() {
        val plant = database.whePlantRealm.get(appState.currentGatewayId)
        if (!database.preferenceRealm.getDefault().neverShowScaldingPreventionDisclaimer) {
            this.messageBox.showDisclaimer(
                context,
                context.getString(R.string.scaldingPreventionTitle_dialog),
                if (plant?.umsys == eMeasurementSystem.UsCustomary) String.format(
                    context.getString(R.string.scaldingPreventionBody_dialog),
                    "115",
                    "°F"
                )
                else {
                    String.format(
                        context.getString(R.string.scaldingPreventionBody_dialog),
                        "46",
                        "°C"
                    )
                },
                context.getString(R.string.close),
                context.getString(R.string.dontShowAgain),
                { //set to never show dialog again
                    // Loads the default preference, sets the flag and writes it back, so later
                    // icon taps return without a dialog.
                    database.preferenceRealm.addOrUpdate(database.preferenceRealm.getDefault().apply {
                        neverShowScaldingPreventionDisclaimer = true
                    })
                }
            )
        }
    }

    fun onStartKnob() {
        pauseHandler.resume()
    }

    /**
     * On small screens the small centre text is made visible and otherwise the medium one, but
     * only when mIsSmallScreen is non-null. Since the flag is never false, denser screens skip
     * this step and only pause the handler.
     */
    fun onStopKnob() {
        if (mIsSmallScreen != null) {
            when (mIsSmallScreen) {
                true -> {
                    binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility = View.VISIBLE
                }
                else -> {
                    binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility = View.VISIBLE
                }
            }
        }
        pauseHandler.pause()
    }

    /**
     * Enables or disables every knob and centre-text view together. The plus/minus row becomes
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    internal fun isKnobEnabled(enabled: Boolean) {
        binding.homeKnob.isEnabled = enabled
        binding.homeKnobButton.isEnabled = enabled

        binding.homeCentralText.lytHomeKnobCenterTextSmall.isEnabled = enabled
        binding.homeCentralText.lytHomeKnobCenterTextMedium.isEnabled = enabled

        binding.homeCentralText.txtNowSmall.isEnabled = enabled
        binding.homeCentralText.txtNow.isEnabled = enabled

        binding.homeCentralText.txtIntegerPart.isEnabled = enabled
        binding.homeCentralText.txtIntegerPartSmall.isEnabled = enabled

        binding.homeCentralText.txtFractionalPart.isEnabled = enabled
        binding.homeCentralText.txtFractionalPartSmall.isEnabled = enabled

        binding.homeCentralText.txtGradSymbol.isEnabled = enabled
        binding.homeCentralText.txtGradSymbolSmall.isEnabled = enabled

        binding.lytPlusMinusBtn.lytDecreaseIncreaseButtons.visibility =
            if (enabled) View.VISIBLE else View.INVISIBLE
    }

    internal fun isKnobCircleVisible(isVisible: Boolean) {
        binding.homeKnobButton.isCircleVisible = isVisible
    }

    /**
     * Returns early with no range. For an upper bound of 60.0 the text "60.0" becomes "60" and the
     * label reads "60°".
     */
    internal fun onRangeTempChanged() {
        if (viewModel.temperatureRange.value == null) return

        // the knob label shows the upper bound of the range
        binding.homeKnob.setTemperatureLabel("${viewModel.temperatureRange.value?.upperBound}".replace(".0","") + "°")
    }

    /**
     * Readings of zero or below are ignored. For 42.7 the integer part is truncate → "42.0" →
     * "42". The fraction is 42.7 % 1 = 0.7, moved one place to 7, giving ".7". For 42.75 the
     * fraction is 7.5 truncated to 7, so only one digit ever appears.
     */
    internal fun measuredTempChange(value: Double) {
        if (value <= 0)
            return

        binding.homeCentralText.txtNow.text = context.getString(R.string.waterTemperature)
        binding.homeCentralText.txtNowSmall.text = context.getString(R.string.waterTemperature)

        val intTemp = truncate(value).toString().replace(".0", "")
        val fraction = ".${(value.toBigDecimal() % BigDecimal.ONE).movePointRight(1).toInt()}"

        binding.homeCentralText.txtIntegerPart.text = intTemp
        binding.homeCentralText.txtIntegerPartSmall.text = intTemp

        binding.homeCentralText.txtFractionalPart.text = fraction
        binding.homeCentralText.txtFractionalPartSmall.text = fraction

        binding.homeCentralText.txtGradSymbol.text = "°"
        binding.homeCentralText.txtGradSymbolSmall.text = "°"

        // Passes the measured temperature to the knob button as a percentage from the view model.
        binding.homeKnobButton.setOldState(viewModel.temperatureToPercentage(value))
    }

    /**
     * Runs on pauseHandler delivery and shows the centre layout named by obj.what; unknown codes
     * and exceptions are only logged.
     */
    internal fun onMessageReceived(obj: Message) {
        try {
            when (obj.what) {
                kIsSmallScreen -> binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility =
                    View.VISIBLE
                kIsMediumScreen -> binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility =
                    View.VISIBLE
                else -> LoggerUtils.debug("HomePacmanKnob", "Not home text is handled")
            }
        } catch (e: Exception) {
            LoggerUtils.error("HomePacmanKnob", "Exception in onMessageReceived ${e.message}")
        }
    }

   /**
    * Called by the knob with its measured size. setDimension fills state first, because
    * centerOffsetAxeY is read from it right after.
    */
   override fun onKnobParamsEval(
        width: Float,
        height: Float
    ) {
        HomeZoneFragmentStateHelper.setDimension(state, context, width, height)

        var centerOffsetAxeYSynch = 1.25f * state.centerOffsetAxeY
        // Expects isTemperatureAvailable to hold a value; a null value makes the !! throw. Without
        // a temperature, the small text fields are hidden and the image is shown in their place.
        if (!viewModel.isTemperatureAvailable.value!!) {
            binding.homeCentralText.txtIntegerPartSmall.visibility = View.GONE
            binding.homeCentralText.txtFractionalPartSmall.visibility = View.GONE
            binding.homeCentralText.txtGradSymbolSmall.visibility = View.GONE
            binding.homeCentralText.txtNowSmall.visibility = View.GONE

            if (mIsSmallScreen == true) binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility = View.VISIBLE
            binding.homeCentralText.centralImageSmall.visibility = View.VISIBLE
            binding.homeCentralText.centralImageSmall.setImageResource(R.drawable.pacman_dhw_image)
        }
        // Horizontal centring uses newPos.x, but the top margin uses 0.45 of the height. For
        // example, width 400, height 600 and centerOffsetAxeY 20 give an offset of 25 and x = 200.
        // A 100×50 small layout then gets left 150 and top 295 − 25 = 270.
        var newPos: PointF = PointF(
            width * 0.5f, height * 0.50f + centerOffsetAxeYSynch
        )

        binding.homeCentralText.lytHomeKnobCenterTextSmall.setMargins(
            (newPos.x - binding.homeCentralText.lytHomeKnobCenterTextSmall.width * 0.5f).toInt(),
            (PointF(width * 0.5f, height * 0.45f + centerOffsetAxeYSynch).y - binding.homeCentralText.lytHomeKnobCenterTextSmall.height * 0.5f).toInt()
        )

        // Same replacement for the medium text fields; the medium layout is shown here unless the
        // screen is small.
        if (!viewModel.isTemperatureAvailable.value!!) {
            binding.homeCentralText.txtIntegerPart.visibility = View.GONE
            binding.homeCentralText.txtFractionalPart.visibility = View.GONE
            binding.homeCentralText.txtGradSymbol.visibility = View.GONE
            binding.homeCentralText.txtNow.visibility = View.GONE

            if (mIsSmallScreen != true) binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility = View.VISIBLE
            binding.homeCentralText.centralImage.visibility = View.VISIBLE
            binding.homeCentralText.centralImage.setImageResource(R.drawable.pacman_dhw_image)
        }
        binding.homeCentralText.lytHomeKnobCenterTextMedium.setMargins(
            (newPos.x - binding.homeCentralText.lytHomeKnobCenterTextMedium.width * 0.5f).toInt(),
            (PointF(width * 0.5f, height * 0.45f + centerOffsetAxeYSynch).y - binding.homeCentralText.lytHomeKnobCenterTextMedium.height * 0.5f).toInt()
        )

        // The margins are set either way, but a layout only becomes visible here if the
        // temperature is missing. Otherwise a message is queued to show it 100 ms later; if the
        // handler is paused, it waits until resume.
        val isCenterTextHidden = !(binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility == View.VISIBLE || binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility == View.VISIBLE)
        if (isCenterTextHidden) { //neither center text is visible yet, show one of them after a short delay
            pauseHandler.sendMessageDelayed(
                if (mIsSmallScreen ?: false)
                    kIsSmallScreen
                else kIsMediumScreen, 100
            )
        }
    }

    /**
     * The popup opens only when the knob asks for it, holiday mode is off and the device is on;
     * null states throw through the !! operator.
     */
    override fun onKnobTouch(showKnobPopup: Boolean) {
        if (showKnobPopup && !viewModel.isHolidayModeOn.value!! && viewModel.isOn.value!!)
            viewModel.showKnobPopup()
    }

    override fun onPercentChanged(
        percent: Double,
        movementType: HomeKnobButton.eHandleMovementType,
        modifiedWithButtons: Boolean
    ) {
        // Changes flagged as made with the buttons are not forwarded, since the plus/minus
        // handlers send their own value through setTempByButtons. The second argument is true only
        // for Idle movement.
        if (!modifiedWithButtons)
            viewModel.setTempByPercentage(
                percent, movementType == HomeKnobButton.eHandleMovementType.Idle
            )
    }

    /**
     * Turns off the swipe gesture while the handle is dragged, so the drag is not taken as a
     * swipe; onEndTracking turns it back on.
     */
    override fun onStartTracking() {
        binding.swipeGesture.isEnabled = false
    }

    override fun onEndTracking() {
        binding.swipeGesture.isEnabled = true
    }

    /**
     * Touches on a locked knob have no effect here.
     */
    override fun onLockedTouch() {
    }

    /**
     * Ignores the percentage argument and formats the view model's knobValue to one decimal. In a
     * locale with decimal commas, 45.0 becomes "45,0°" and then "45.0°".
     */
    override fun updateRequest(percentage: Double): String {
        val formatted: String = String.format(
            Locale.getDefault(),
            "%.1f°", viewModel.knobValue.value
        )
        return formatted.replace(",", ".")
    }

    /**
     * Steps the set-point by one unit from the current knob value, e.g. 45.0 → 46.0; any limits
     * are left to the view model.
     */
    private fun buttonIncreaseOnClick() {
        viewModel.setTempByButtons(viewModel.knobValue.value + 1)
    }

    private fun buttonDecreaseOnClick() {
        viewModel.setTempByButtons(viewModel.knobValue.value - 1)
    }
}
