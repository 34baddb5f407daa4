/*
 * Connects the Velis home screen's knob views (dial, draggable knob button, icon, central text,
 * plus/minus buttons) to a HomeWheViewModel in both directions. onCreateKnob must run first: it
 * sets the context, colours, listeners and pause handler, then starts one lifecycleScope collector
 * per view-model flow to redraw or update views. User input goes the other way: knob drags arrive
 * through onPercentChanged and the plus/minus buttons through their click handlers, and both call
 * view-model setters chosen by whePlantType (showers or temperature). The central text layouts are
 * positioned in onKnobParamsEval and shown by a delayed message through PauseHandlerDelegate,
 * which onStartKnob and onStopKnob resume and pause.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

import android.content.Context
import android.graphics.PointF
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.components.knob.HomeZoneFragmentStateHelper
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragmentState
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.presentation.HomeWheViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Acts as the event handler, knob-parameter source and text provider for the knob widgets; the
 * shared HomeZoneFragmentState is handed to the dial, the knob button and the icon so all three
 * draw from the same geometry.
 */
class HomeVelisKnob(
    private val activity: HomeVelisActivity,
    internal val binding: HomeVelisActivityBinding,
    private val viewModel: HomeWheViewModel,
    private val state: HomeZoneFragmentState
) : HomeKnobButton.IEventHandler,
    HomeKnob.IHomeKnob,
    HomeKnobButton.ITextProvider,
    KoinComponent {

    /**
     * Application context, assigned in onCreateKnob; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    private var mDensity: Float = 0F
    /**
     * Null until onCreateKnob, and only ever set to true (density of 2.0 or less); it is never set
     * to false, so on denser screens it stays null, which onKnobParamsEval treats as medium and
     * onStopKnob skips.
     */
    private var mIsSmallScreen: Boolean? = null
    /**
     * Created in onCreateKnob; onStartKnob, onStopKnob and onKnobParamsEval all need it to exist.
     */
    private lateinit var pauseHandler: PauseHandlerDelegate

    /**
     * Resolved lazily through Koin on first use.
     */
    private val appEnvironment by inject<IAppEnvironment>()
    private val database by inject<IRealmDatabase>()
    private val appState by inject<IReadOnlyAppState>()

    /**
     * Message codes carried in Message.what, sent from onKnobParamsEval and handled in
     * onMessageReceived.
     */
    private val kIsSmallScreen: Int = 1
    private val kIsMediumScreen: Int = 2

    private val messageBox: IMessageBox = SystemMessageBox()

    fun onCreateKnob() {
        context = activity.applicationContext

        mDensity = context.resources.displayMetrics.density

        // Low-density screens get fixed pixel heights scaled from dp; at density 2.0 the button
        // bar becomes 164 px and each mode button 96 px, while denser screens keep their layout
        // heights.
        if (mDensity <= 2.0F) {
            mIsSmallScreen = true
            binding.lytButtonBar.layoutParams.height = (82 * mDensity).toInt()
            binding.btniMemory.layoutParams.height = (48 * mDensity).toInt()
            binding.btnManual.layoutParams.height = (48 * mDensity).toInt()
            binding.btnProgram.layoutParams.height = (48 * mDensity).toInt()
            binding.btnNight.layoutParams.height = (48 * mDensity).toInt()
            binding.btnEco.layoutParams.height = (48 * mDensity).toInt()
            binding.btnAutoPowerOff.layoutParams.height = (48 * mDensity).toInt()
        }

        binding.homeKnob.eventHandler = this@HomeVelisKnob
        binding.homeKnob.knobParams = state
        binding.homeKnob.setLabelColor(ContextCompat.getColor(context, R.color.text_body_velis))
        binding.homeKnob.setKnobGradient(
            ContextCompat.getColor(context, R.color.knob_velis_bar),
            ContextCompat.getColor(context, R.color.knob_velis_bar)
        )

        binding.homeKnobButton.eventHandler = this@HomeVelisKnob
        binding.homeKnobButton.textProvider = this@HomeVelisKnob
        binding.homeKnobButton.knobParams = state

        // The knob handle colour depends on dark mode, read once here, so a theme change only
        // applies after onCreateKnob runs again.
        val handlerColor = if (appEnvironment.isDarkMode) R.color.knob_velis_internal_gradient_two else R.color.text_body_dark_velis

        binding.homeKnobButton.setHandlerColor(ContextCompat.getColor(context, handlerColor))
        binding.homeKnobButton.setKnobGradient(
            ContextCompat.getColor(context, R.color.knob_velis_gradient_start),
            ContextCompat.getColor(context, R.color.knob_velis_gradient_end)
        )
        binding.homeKnobButton.solidBarFill = HomeKnobButton.eSolidBarFillType.Clockwise

        binding.homeKnobIcon.knobParams = state

        // Both the large and small flame icons share one click handler, since only one of the two
        // central text layouts is meant to be shown.
        binding.homeCentralText.imageFlameFan.setOnClickListener(null)
        binding.homeCentralText.imageFlameFan.setOnClickListener { homeKnobIconClick() }

        binding.homeCentralText.imageFlameFanSmall.setOnClickListener(null)
        binding.homeCentralText.imageFlameFanSmall.setOnClickListener { homeKnobIconClick() }

        binding.homeCentralText.txtNowSmall.setTextColor(ContextCompat.getColor(context, R.color.text_body_velis))
        binding.homeCentralText.txtNow.setTextColor(ContextCompat.getColor(context, R.color.text_body_velis))

        binding.homeCentralText.txtIntegerPart.setTextColor(ContextCompat.getColor(context, R.color.text_knob_velis))
        binding.homeCentralText.txtIntegerPartSmall.setTextColor(ContextCompat.getColor(context, R.color.text_knob_velis))
        binding.homeCentralText.txtGradSymbol.setTextColor(ContextCompat.getColor(context, R.color.text_knob_velis))
        binding.homeCentralText.txtGradSymbolSmall.setTextColor(ContextCompat.getColor(context, R.color.text_knob_velis))
        // Values are written as whole numbers by measuredTempChange and setShowers, so the
        // fractional part views are hidden for good.
        binding.homeCentralText.txtFractionalPart.visibility = View.GONE
        binding.homeCentralText.txtFractionalPartSmall.visibility = View.GONE

        // Messages posted through this delegate are handled by onMessageReceived.
        pauseHandler = PauseHandlerDelegate({ onMessageReceived(it) })

        // Each launch collects one view-model flow for the activity's lifecycle; collectLatest
        // cancels an unfinished block when a newer value arrives, so only the latest state reaches
        // the views.
        activity.lifecycleScope.launch {
            viewModel.ecoState.mutableFlow.collectLatest {
                binding.homeKnobIcon.invalidate()
            }
        }
        activity.lifecycleScope.launch {
            viewModel.isEcoModeOn.mutableFlow.collectLatest {
                binding.homeKnobIcon.invalidate()
            }
        }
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
                // A new KnobPercentCollector is built for each emitted percentage and invoked with
                // it.
                KnobPercentCollector(this@HomeVelisKnob)(it)
            }
        }
        activity.lifecycleScope.launch {
            viewModel.unitLabel.mutableFlow.collectLatest {
                binding.homeKnob.setUnitLabel(it)
            }
        }
        activity.lifecycleScope.launch {
            viewModel.temperatureRange.mutableFlow.collectLatest {
                // The emitted value is not used; onRangeTempChanged reads temperatureRange.value
                // itself.
                onRangeTempChanged()
            }
        }
        activity.lifecycleScope.launch {
            viewModel.temperatureWater.mutableFlow.collectLatest {
                measuredTempChange(it)
            }
        }
        activity.lifecycleScope.launch {
            viewModel.showers.mutableFlow.collectLatest {
                setShowers(it)
            }
        }
        activity.lifecycleScope.launch {
            viewModel.showKnobIcon.mutableFlow.collectLatest {
                binding.homeKnobIcon.visible(it)
            }
        }
        activity.lifecycleScope.launch {
            viewModel.isAntilegionellaOn.mutableFlow.collectLatest {
                setAntilegionella(it)
            }
        }
        activity.lifecycleScope.launch {
            viewModel.heatPreventing.mutableFlow.collectLatest {
                setHeatPreventing(it)
            }
        }

        // The plus/minus buttons step the set point by one unit in the view model rather than
        // moving the knob directly.
        binding.lytPlusMinusBtn.buttonDecrease.setOnClickListener{ buttonDecreaseOnClick() }
        binding.lytPlusMinusBtn.buttonIncrease.setOnClickListener{ buttonIncreaseOnClick() }
    }

    internal fun setKnobHandlerVisibility(enabled: Boolean) {
        binding.homeKnobButton.visible(enabled)
    }

    /**
     * Shows the scalding-prevention disclaimer only while heat prevention is on and the stored
     * preference has not suppressed it. The limit is written as 115 °F for a plant on US customary
     * units and as 46 °C otherwise, including when no plant is stored for the current gateway. The
     * lambda given to showDisclaimer saves neverShowScaldingPreventionDisclaimer as true, after
     * which clicks do nothing.
     */
    private fun homeKnobIconClick(){
        val plant = database.whePlantRealm[appState.currentGatewayId]
        if(!database.preferenceRealm.getDefault().neverShowScaldingPreventionDisclaimer && (viewModel.heatPreventing.value)) {
            val title = context.getString(R.string.scaldingPreventionTitle_dialog)
            val message = if (plant != null && plant.umsys == eMeasurementSystem.UsCustomary)
                String.format(context.getString(R.string.scaldingPreventionBody_dialog), "115", "\u00B0F")
            else
                String.format(context.getString(R.string.scaldingPreventionBody_dialog), "46", "\u00B0C")
            val close = context.getString(R.string.close)
            val dontShowAgain = context.getString(R.string.dontShowAgain)
            messageBox.showDisclaimer(context, title, message, close, dontShowAgain, {
                val preference = database.preferenceRealm.getDefault()
                preference.neverShowScaldingPreventionDisclaimer = true
                database.preferenceRealm.addOrUpdate(preference)
            })
        }
    }
    /**
     * Only a true value changes the icon; false leaves whatever icon was last set, so when this
     * and setHeatPreventing both emit true, the later emission decides the image.
     */
    internal fun setAntilegionella(isAntilegionella: Boolean) {
        if (isAntilegionella)
        {
            binding.homeCentralText.imageFlameFan.setImageResource(R.drawable.ic_antilegionella)
            binding.homeCentralText.imageFlameFanSmall.setImageResource(R.drawable.ic_antilegionella)
        }
    }

    internal fun setHeatPreventing(isHeatPreventing: Boolean) {
        if (isHeatPreventing)
        {
            binding.homeCentralText.imageFlameFan.setImageResource(R.drawable.heat_preventing)
            binding.homeCentralText.imageFlameFanSmall.setImageResource(R.drawable.heat_preventing)
        }
    }

    /**
     * Applies only to showers plants. With ready 3 and max 5 the dial gets 5 showers and label
     * "5", and the central text shows "3" followed by "/5" in the body colour.
     */
    internal fun setShowers(showers: HomeWheViewModel.ShowersInfo) {
        if (viewModel.whePlantType.value != HomeWheViewModel.eVelisPlantType.Showers)
            return

        binding.homeKnob.setNumberOfShowers(showers.max)
        binding.homeKnob.setTemperatureLabel(showers.max.toString())

        binding.homeKnobButton.setHasShowerIcon(true)
        binding.homeCentralText.txtNow.text = context.getString(R.string.availableShowers)
        binding.homeCentralText.txtNowSmall.text = context.getString(R.string.availableShowers)

        // Masking with 0x00FFFFFF drops the alpha byte so "%06X" yields six hex digits, e.g.
        // 0xFF336699 becomes "#336699".
        val colorInt = ContextCompat.getColor(context, R.color.text_body_velis) and 0x00FFFFFF
        val cssRGBColor = String.format("#%06X", colorInt)

        binding.homeCentralText.txtIntegerPart.text = HtmlCompat.fromHtml(
            showers.ready.toString() + "<font color='" + cssRGBColor.replace("#ff","#") + "'>/" + showers.max.toString() + "</font>", 0
        )

        binding.homeCentralText.txtIntegerPartSmall.text = HtmlCompat.fromHtml(
            showers.ready.toString() + "<font color='" + cssRGBColor.replace("#ff","#") + "'>/" + showers.max.toString() + "</font>", 0
        )

        // Moves the knob button's reference position to the ready shower count, converted to a
        // percentage by the view model.
        binding.homeKnobButton.setOldState(viewModel.showerToPercentage(showers.ready.toDouble()))
    }

    fun onStartKnob() {
        pauseHandler.resume()
    }

    /**
     * Makes the chosen central text layout visible directly before pausing the handler, rather
     * than waiting for the delayed message; nothing changes while mIsSmallScreen is null.
     */
    fun onStopKnob() {
        mIsSmallScreen?.let {
            if (it)
                binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility = View.VISIBLE
            else
                binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility = View.VISIBLE
        }

        pauseHandler.pause()
    }

    /**
     * Enables or disables every knob and central-text view together; the plus/minus container is
     * made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    internal fun isKnobEnabled(isEnabled: Boolean) {
        binding.homeKnob.isEnabled = isEnabled
        binding.homeKnobButton.isEnabled = isEnabled
        binding.homeKnobIcon.isEnabled = isEnabled
        binding.homeCentralText.lytHomeKnobCenterTextSmall.isEnabled = isEnabled
        binding.homeCentralText.lytHomeKnobCenterTextMedium.isEnabled = isEnabled
        binding.homeCentralText.txtNowSmall.isEnabled = isEnabled
        binding.homeCentralText.txtNow.isEnabled = isEnabled
        binding.homeCentralText.txtIntegerPart.isEnabled = isEnabled
        binding.homeCentralText.txtIntegerPartSmall.isEnabled = isEnabled
        binding.homeCentralText.txtGradSymbol.isEnabled = isEnabled
        binding.homeCentralText.txtGradSymbolSmall.isEnabled = isEnabled
        binding.lytPlusMinusBtn.lytDecreaseIncreaseButtons.visibility = if(isEnabled) View.VISIBLE else View.INVISIBLE
    }

    internal fun isKnobCircleVisible(isVisible: Boolean) {
        binding.homeKnobButton.isCircleVisible = isVisible
    }

    /**
     * Shows the range's upper bound as the dial label, e.g. 75 becomes "75.0", then "75", then
     * "75°"; nothing happens while the range is null.
     */
    internal fun onRangeTempChanged() {
        val temp = viewModel.temperatureRange.value ?: return
        binding.homeKnob.setTemperatureLabel((temp.upperBound as Number).toDouble().toString().replace(".0", "") + "°")
    }

    /**
     * Ignored for showers plants, and values of zero or below leave the previous text in place. A
     * reading of 42 shows "42" with "°" and sets the knob's reference position to
     * temperatureToPercentage(42.0).
     */
    internal fun measuredTempChange(value: Int) {
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Showers)
            return

        if (value.toDouble() > 0) {

            binding.homeCentralText.txtNow.text = context.getString(R.string.waterTemperature)
            binding.homeCentralText.txtNowSmall.text = context.getString(R.string.waterTemperature)

            binding.homeCentralText.txtIntegerPart.text = value.toString()
            binding.homeCentralText.txtIntegerPartSmall.text = value.toString()

            binding.homeCentralText.txtGradSymbol.text = "°"
            binding.homeCentralText.txtGradSymbolSmall.text = "°"

            binding.homeKnobButton.setOldState(viewModel.temperatureToPercentage(value.toDouble()))
        }
    }

    /**
     * Adds one to the showers set point or the knob value, depending on plant type; no bound check
     * is made here, the result goes to the view model as is.
     */
    private fun buttonIncreaseOnClick() {
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Showers) {
            val showersSetPoint = viewModel.showersSetPoint.value.toInt() + 1
            viewModel.setPercentageByShowers(showersSetPoint.toDouble())
        } else {
            val knobValue = viewModel.knobValue.value.toInt() + 1
            viewModel.setTempByButtons(knobValue)
        }
    }

    /**
     * Mirror of buttonIncreaseOnClick, subtracting one instead.
     */
    private fun buttonDecreaseOnClick() {
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Showers) {
            val showersSetPoint = viewModel.showersSetPoint.value.toInt() - 1
            viewModel.setPercentageByShowers(showersSetPoint.toDouble())
        } else {
            val knobValue = viewModel.knobValue.value.toInt() - 1
            viewModel.setTempByButtons(knobValue)
        }
    }

    /**
     * Runs the delayed visibility change requested by onKnobParamsEval; exceptions raised while
     * updating the views are logged instead of thrown.
     */
    internal fun onMessageReceived(msg: Message) {
        try {
            when (msg.what) {
                kIsSmallScreen -> binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility = View.VISIBLE
                kIsMediumScreen -> binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility = View.VISIBLE
                else -> throw NotImplementedError()
            }
        } catch (ex: Exception) {
            LoggerUtils.error(javaClass.simpleName, "Exception in " + ::onMessageReceived.name + " " + ex.message)
        }
    }

    /**
     * Updates the shared state with the knob size first, then reads its centerOffsetAxeY. Both
     * central text layouts are centred on (width/2, height/2 + 1.25 × offset): for a 600×600 knob,
     * an offset of 40 and a 200×100 layout, the margins are 300−100 = 200 and 350−50 = 300.
     */
    override fun onKnobParamsEval(mWidth: Float, mHeight: Float) {
        HomeZoneFragmentStateHelper.setDimension(state, context, mWidth, mHeight)

        // Vertical offset of the central text relative to the knob centre
        val addToyOffset = state.centerOffsetAxeY * 1.25f

        with(ViewGroupHelper) {
            binding.homeCentralText.lytHomeKnobCenterTextSmall.setMargins(
                (PointF(mWidth *0.5f, mHeight*0.5f + addToyOffset).x - (binding.homeCentralText.lytHomeKnobCenterTextSmall.width * 0.5f)).toInt(),
                (PointF(mWidth *0.5f, mHeight*0.5f + addToyOffset).y - (binding.homeCentralText.lytHomeKnobCenterTextSmall.height * 0.5f)).toInt()
            )
            binding.homeCentralText.lytHomeKnobCenterTextMedium.setMargins(
                (PointF(mWidth *0.5f, mHeight*0.5f + addToyOffset).x - (binding.homeCentralText.lytHomeKnobCenterTextMedium.width * 0.5f)).toInt(),
                (PointF(mWidth *0.5f, mHeight*0.5f + addToyOffset).y - (binding.homeCentralText.lytHomeKnobCenterTextMedium.height * 0.5f)).toInt()
            )
        }

        // The visibility message is posted only while neither layout is visible yet, after 100 ms;
        // a null mIsSmallScreen selects the medium layout.
        if ((binding.homeCentralText.lytHomeKnobCenterTextSmall.visibility != View.VISIBLE) && (binding.homeCentralText.lytHomeKnobCenterTextMedium.visibility != View.VISIBLE))
            pauseHandler.sendMessageDelayed(if (mIsSmallScreen != null && mIsSmallScreen!!) kIsSmallScreen else kIsMediumScreen, 100)
    }

    /**
     * Opens the knob popup only for a touch inside the circle, when holiday mode is not Enabled
     * and the device is on.
     */
    override fun onKnobTouch(isInCircle: Boolean) {
        val isHoliday = viewModel.holidayState.value == HomeWheViewModel.eButtonState.Enabled

        if (isInCircle && !isHoliday && viewModel.isOn.value)
            viewModel.showKnobPopup()
    }

    /**
     * Locked touches are left unhandled on this screen.
     */
    override fun onLockedTouch() {}

    override fun onPercentChanged(
        percentage: Double,
        movement: HomeKnobButton.eHandleMovementType,
        modifiedWithButtons: Boolean
    ) {
        // Changes marked as made with buttons are dropped here; only knob drags are passed on to
        // the view model.
        if (modifiedWithButtons)
            return

        // The second argument is true only once the handle is Idle, so the view model can tell a
        // finished drag from one still moving.
        if (viewModel.whePlantType.value == HomeWheViewModel.eVelisPlantType.Showers) {
            viewModel.setShowersByPercentage(
                percentage,
                movement == HomeKnobButton.eHandleMovementType.Idle
            )
        } else {
            viewModel.setTempByPercentage(
                percentage,
                movement == HomeKnobButton.eHandleMovementType.Idle
            )
        }
    }

    /**
     * Turns off the screen's swipe gesture while the knob is being dragged, so a drag is not also
     * taken as a swipe; onEndTracking turns it back on.
     */
    override fun onStartTracking() {
        binding.swipeGesture.isEnabled = false
    }

    override fun onEndTracking() {
        binding.swipeGesture.isEnabled = true
    }

    /**
     * The percentage argument is ignored; the text is always the view model's current knob value
     * as an integer.
     */
    override fun updateRequest(percentage: Double): String {
        return viewModel.knobValue.value.toInt().toString()
    }
}
