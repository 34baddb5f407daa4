package com.mimerio.aristonnet.android.ui.fragment

import android.graphics.PointF
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.components.knob.HomeKnobIcons
import com.mimerio.aristonnet.android.components.knob.HomeZoneFragmentStateHelper
import com.mimerio.aristonnet.android.databinding.BsbHomeZoneFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import org.koin.core.component.KoinComponent
import java.util.Locale

class BsbHomeZoneFragment
    : FragmentBaseWithState<BsbHomeZoneFragmentState>(),
    HomeKnob.IHomeKnob,
    ITabContent ,
    HomeKnobButton.IEventHandler,
    HomeKnobButton.ITextProvider,
    BsbHomeTurnZoneOn.IEventsHandler,
    KoinComponent,
    ITutorialSubject
{
    // Fields
    private lateinit var binding : BsbHomeZoneFragmentBinding
    // Must be assigned before any knob, button or tutorial callback runs.
    lateinit var mModel : BsbHomeViewModel
    private lateinit var pauseHandler: PauseHandlerDelegate
    // Message codes sent through pauseHandler once the screen size is known
    private val kIsSmallScreen: Int
    private val kIsMediumScreen: Int

    // Methods
    override fun onKnobParamsEval(width: Float, height: Float) {
        // Below 400 px of panel height the compact layout is used.
        val isSmallScreen = height < 400f
        //--- Cerco di scegliere le coordinate del punto centrale, in modo che la circonferenza interna del knob sia adattata al pannello
        HomeZoneFragmentStateHelper.setDimension(getState(), requireContext(), width, height)
        // The state's vertical offset is applied only after setDimension has filled it for this
        // width and height.
        val centerPointY = getState().centerOffsetAxeY + 0.5f * height
        val centerPointX = 0.5f * width

        // Each centre view gets a left/top margin equal to the centre point minus half its own
        // size, which centres it on that point. For example, a 300 px wide panel gives
        // centerPointX 150, and a 100 px wide view gets a left margin of 100.
        ViewGroupHelper.setMargins(
            centerLayoutWithImage,
            (PointF(centerPointX, centerPointY).x - centerLayoutWithImage.width * 0.5f).toInt(),
            (PointF(centerPointX, centerPointY).y - centerLayoutWithImage.height * 0.5f).toInt()
        )
        ViewGroupHelper.setMargins(
            lytHomeKnobCenterTextSmall,
            (PointF(centerPointX, centerPointY).x - lytHomeKnobCenterTextSmall.width * 0.5f).toInt(),
            (PointF(centerPointX, centerPointY).y - lytHomeKnobCenterTextSmall.height * 0.5f).toInt()
        )

        ViewGroupHelper.setMargins(
            lytHomeKnobCenterTextMedium,
            (PointF(centerPointX, centerPointY).x - lytHomeKnobCenterTextMedium.width * 0.5f).toInt(),
            (PointF(centerPointX, centerPointY).y - lytHomeKnobCenterTextMedium.height * 0.5f).toInt()
        )

        //si verifica se il nuovo stato dipendente dai cambi layout portera' al cambio di contesto
        if (lytHomeKnobCenterTextSmall.visibility  != View.VISIBLE && lytHomeKnobCenterTextMedium.visibility  != View.VISIBLE && centerLayoutWithImage.visibility  != View.VISIBLE ) {
            getState().setSmallScreen(isSmallScreen)
            // The layout switch is posted through pauseHandler 100 ms later rather than applied
            // during this layout callback.
            pauseHandler.sendMessageDelayed(if (isSmallScreen) kIsSmallScreen else kIsMediumScreen, 100)
        }
    }

    override fun updateRequest(percentage: Double): String {

        // A 0.0 knobValueAttempted counts as no pending knob value, so desiredTemp is shown
        // instead.
        val value = mModel.knobValueAttempted.value.takeIf { it != 0.0 } ?: mModel.desiredTemp.value
        // Locales that use a comma as the decimal separator still show a dot. For example, 21.5
        // formats as "21,5°" and becomes "21.5°".
        return String.format(Locale.getDefault(),"%.1f°", value).replace(",",".")
    }

    override fun pois(): Map<ePoi, Coords> {
        val out = mutableMapOf<ePoi, Coords>()
        val pos = IntArray(2)
        imgOff.getLocationOnScreen(pos)

        // The SetZoneOff point sits three quarters of the way down imgOff, in screen coordinates.
        val imgOffY = (imgOff.height * 0.75).toInt() + pos[1]
        out[ePoi.SetZoneOff] = Coords(0, imgOffY)

        // This X is relative to half of imgOff's width, not screen-based, and is negative when
        // maxRadAvailable is larger than that half.
        val knobX = (imgOff.width / 2.0 - getState().maxRadAvailable).toInt()
        out[ePoi.Knob] = Coords(knobX, 0)

        return out

    }

    override fun enterTutorialMode() {
        mModel.enterTutorialMode()
    }

    override fun exitTutorialMode() {
        mModel.exitTutorialMode()
    }


    // Actions without a branch here do nothing.
    override fun onClick(action : BsbHomeTurnZoneOn.eActionType) {
        when(action){
            BsbHomeTurnZoneOn.eActionType.BsbAuto ->{
                mModel.saveZoneAutoMode.execute()
            }
            BsbHomeTurnZoneOn.eActionType.BsbComfort ->{
                mModel.saveZoneComfortMode.execute()
            }
            BsbHomeTurnZoneOn.eActionType.BsbReduced ->{
                mModel.saveZoneReducedMode.execute()
            }
            BsbHomeTurnZoneOn.eActionType.BsbBack ->{
                mModel.saveZoneOff.execute()
            }
            else ->{

            }
        }
    }

    override fun activate() {
        mModel.isActive().value =true
    }

    override fun deactivate() {
        mModel.isActive().value =false
    }

    private fun  buttonIncreaseOnClick () {
        // Plus is sent only while below the upper bound. With no wideRange the bound is 0.0, so
        // Plus fires only for negative values.
        if (mModel.knobValue.value <  (mModel.wideRange.value?.upperBound ?:0.0)) {
            onButtonsClickedImpl(HomeKnobButton.eButtonType.Plus)
        }
    }
    private fun  buttonDecreaseOnClick () {
        // Minus is sent only while above the lower bound, which is 0.0 when wideRange is null.
        if (mModel.knobValue.value >  (mModel.wideRange.value?.lowerBound ?:0.0)) {
            onButtonsClickedImpl( HomeKnobButton.eButtonType.Minus)
        }
    }

    val homeKnob: HomeKnob
        get() = binding.homeKnob

    val homeKnobButton: HomeKnobButton
        get() = binding.homeKnobButton

    val homeKnobIcon: HomeKnobIcons
        get() = binding.homeKnobIcon

    val lytHomeKnobCenterTextSmall: ViewGroup
        get() = binding.homeCentralText.lytHomeKnobCenterTextSmall

    val lytHomeKnobCenterTextMedium: ViewGroup
        get() = binding.homeCentralText.lytHomeKnobCenterTextMedium

    val txtIntegerPart: TextView
        get() = binding.homeCentralText.txtIntegerPart

    val txtGradSymbol: TextView
        get() = binding.homeCentralText.txtGradSymbol

    val txtNow: TextView
        get() = binding.homeCentralText.txtNow

    val txtFractionalPart: TextView
        get() = binding.homeCentralText.txtFractionalPart


    val txtNowSmall: TextView
        get() = binding.homeCentralText.txtNowSmall

    val txtFractionalPartSmall: TextView
        get() = binding.homeCentralText.txtFractionalPartSmall

    val txtIntegerPartSmall: TextView
        get() = binding.homeCentralText.txtIntegerPartSmall

    val txtGradSymbolSmall: TextView
        get() = binding.homeCentralText.txtGradSymbolSmall

    val imageFlameFan: ImageView
        get() = binding.homeCentralText.imageFlameFan

    val imageFlameFanSmall: ImageView
        get() = binding.homeCentralText.imageFlameFanSmall

    val imageFlameFanCenter: ImageView
        get() = binding.imageFlameFanCenter

    val viewImageFlameFan: View
        get() = binding.homeCentralText.viewImageFlameFan

    val viewImageFlameFanSmall: View
        get() = binding.homeCentralText.viewImageFlameFanSmall

    val viewImageFlameFanCenter: View
        get() = binding.viewImageFlameFanCenter
    val homeCentralTextWrapper: ViewGroup
        get() = binding.homeCentralTextWrapper
    val centerLayoutWithImage: ViewGroup
        get() = binding.centerLayoutWithImage

    val imgCentralImage: ImageView
        get() = binding.imgCentralImage

    val txtCentralTitle: TextView
        get() = binding.txtCentralTitle

}
