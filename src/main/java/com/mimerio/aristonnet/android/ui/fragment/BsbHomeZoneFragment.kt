package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.databinding.BsbHomeZoneFragmentBinding
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class BsbHomeZoneFragment : FragmentBaseWithState<BsbHomeZoneFragmentState>(BsbHomeZoneFragmentState::class),
    HomeKnob.IHomeKnob, ITabContent, HomeKnobButton.IEventHandler, HomeKnobButton.ITextProvider, BsbHomeTurnZoneOn.IEventsHandler, KoinComponent, ITutorialSubject {

    //region constant
    private val kIsSmallScreen = 1
    private val kIsMediumScreen = 2

    companion object {
        fun newInstance(zone: IZone): BsbHomeZoneFragment {
            val fragment = BsbHomeZoneFragment()
            val args = Bundle()
            // This key must match the one read in onViewCreated. A fragment built without this
            // factory has no arguments, and the `!!` there then throws.
            args.putInt("Id", zone.zoneNumber)
            fragment.arguments = args

            return fragment;
        }
    }

    //endregion

    //region Variables

    private lateinit var binding: BsbHomeZoneFragmentBinding
    internal lateinit var mModel: BsbHomeViewModel
    private lateinit var pauseHandler: PauseHandlerDelegate

    private var mIsShowingMessage: Boolean = false
    private var mDelayedActivation: Boolean = false
    private lateinit var mNotificationViews: List<View>
    //endregion

    //region Inherited Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BsbHomeZoneFragmentBinding.inflate(inflater, container, false)
        // Built here so the handler exists before onViewCreated wires the listeners.
        pauseHandler = PauseHandlerDelegate(onCreateViewHandler(this))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)

        //region Views
        mNotificationViews = mutableListOf(
            getLytTurnOnNotifications(),
            getLytProgramNotifications(),
            getLytHolidayNotifications(),
            getLytTurnOnProgramNotifications(),
            getLytErrorNotifications())
        //endregion

        //region NewViewModel
        val id: Int = arguments?.getInt("Id", 0)!!
        mModel = BsbHomeViewModel(id)
        //endregion

        lifecycleScope.launch {
            mModel.knobValue.mutableFlow.collectLatest {
                getState().KnobValue = it

                // Reads the program flag at the moment of emission, so KnobValueWhenProgram keeps
                // the last knob value seen while the zone was in program mode.
                if (mModel.isZoneProgram().value)
                    getState().KnobValueWhenProgram = it
            }
        }
        lifecycleScope.launch {
            // Only a change of the enabled flag re-applies the whole state to the three knob views
            // here. The other state fields are only stored.
            mModel.isKnobEnabled().mutableFlow.collectLatest {
                getState().KnobEnabled = it
                getHomeKnob().setKnobParams(getState())
                getHomeKnobIcon().setKnobParams(getState())
                getHomeKnobButton().setKnobParams(getState())
            }
        }
        lifecycleScope.launch {
            mModel.knobPercentage.mutableFlow.collectLatest {
                getState().KnobPercentage = it
            }
        }
        lifecycleScope.launch {
            mModel.notificationType.sharedFlow.collectLatest {
                showNotifications(it)
            }
        }
        lifecycleScope.launch {
            mModel.isZoneProgram().mutableFlow.collectLatest {
                // Skips repeats so that onSwapKnobState and onVisibilityIcons run only on a real
                // change. A first emission equal to the state's current value does nothing.
                if (getState().isZoneProgram == it) return@collectLatest
                getState().isZoneProgram = it
                onSwapKnobState()
                onVisibilityIcons()
            }
        }
        lifecycleScope.launch {
            mModel.isZoneComfort().mutableFlow.collectLatest {
                if (getState().isZoneComfort == it) return@collectLatest
                getState().isZoneComfort = it
                onSwapKnobState()
                onVisibilityIcons()
            }
        }
        lifecycleScope.launch {
            mModel.isZoneReduced().mutableFlow.collectLatest {
                if (getState().isZoneReduced == it) return@collectLatest
                getState().isZoneReduced = it
                onSwapKnobState()
                onVisibilityIcons()
            }
        }
        lifecycleScope.launch {
            mModel.isZoneOff().mutableFlow.collectLatest {
                if (getState().IsZoneOff == it) return@collectLatest
                getState().IsZoneOff = it
                onSwapKnobState()
                onVisibilityIcons()
            }
        }
        lifecycleScope.launch {
            mModel.isCoolingActive().mutableFlow.collectLatest {
                getState().isCoolingState = it
            }
        }
        lifecycleScope.launch {
            mModel.outsideTemperature.mutableFlow.collectLatest {
                getHomeKnob().showOutsideTemperature(it.temperature, it.unitLabel)
                getHomeKnobIcon().showOutsideTemperature(it.temperature, it.unitLabel)
            }
        }
        lifecycleScope.launch {
            mModel.isOutsideTemperatureVisible().mutableFlow.collectLatest {
                getHomeKnob().setOutsideIconVisibility(it)
                getHomeKnob().setOutsideIconVisibility(it)
            }
        }
        lifecycleScope.launch {
            mModel.allowedZoneModes.mutableFlow.collectLatest {
                updateHomeImagePair(it)
            }
        }
        lifecycleScope.launch {
            mModel.showZoneModeButtons.mutableFlow.collectLatest {
                // Only ever shows the buttons. A false value leaves the current visibility as it
                // is.
                if (it) getLytZoneButtons().visibility = View.VISIBLE
            }
        }
        lifecycleScope.launch {
            mModel.currentTimeProgSliceUntil.mutableFlow.collectLatest {
                // Slice values emitted outside program mode are dropped. They are not shown later
                // when the mode switches unless the flow emits again.
                if (mModel.isZoneProgram().value)
                    showNotificationProgramUntil(it)
            }
        }
        lifecycleScope.launch {
            mModel.currentTimeProgSliceTemperature.mutableFlow.collectLatest {
                if (mModel.isZoneProgram().value)
                    showNotificationProgramSetpoint(it)
            }
        }
        lifecycleScope.launch {
            mModel.measuredTemp.mutableFlow.collectLatest {
                showNotificationTextProgramZoneTemp(it)
            }
        }
        lifecycleScope.launch {
            mModel.measuredTemp.isVisible().mutableFlow.collectLatest {
                getLytZoneTemp().visibility = it.toVisibility()
            }
        }
        lifecycleScope.launch {
            mModel.rangeTemp.mutableFlow.collectLatest {
                getHomeKnob().setRangeText(it)
                getHomeKnobButton().setRange(it)
            }
        }
        lifecycleScope.launch {
            mModel.isEco().mutableFlow.collectLatest {
                getState().IsEco = it
            }
        }
        lifecycleScope.launch {
            mModel.canShowEcoIcon.mutableFlow.collectLatest {
                // Run is 3 when the eco icon may be shown and 0 otherwise. The knob image is
                // rebuilt right after so it reflects the new value.
                getState().Run = if (it) 3 else 0
                onSetKnobImage()
            }
        }
        lifecycleScope.launch {
            mModel.unitLabel.mutableFlow.collectLatest {
                txtProgramNotificationTemp.text = it
                txtProgramTemp.text = it
            }
        }
        lifecycleScope.launch {
            mModel.holidayUntil.mutableFlow.collectLatest {
                // The date text is prefixed with the localized "until" label and a space.
                getTxtHolidayNotificationUntil().text = getString(R.string.lblBsbHomeUntil) + " " + it
            }
        }
        lifecycleScope.launch {
            mModel.heatRequest.mutableFlow.collectLatest {
                // The flame or fan shows only when there is a heat request and the state allows
                // the flame.
                getImageFlameFan().setVisible(it && getState().allowFlame)
            }
        }

        //region Boolean Swiper
        mModel.isLoading.setOnChangedCallback {

            // Reads the current value from the model instead of relying on what the callback is
            // given.
            isLoading(mModel.isLoading.value)
        }
        //endregion

        lifecycleScope.launch {
            // The spinner mirrors the reload command's running flag, so it stops when the command
            // ends, not when the gesture ends.
            mModel.reloadC.running.collectLatest {
                getSwipeGesture().isRefreshing = it
            }
        }
        getSwipeGesture().setOnRefreshListener {
            mModel.reloadC.execute()
        }
        lifecycleScope.launch {
            mModel.fanFlameIcon.mutableFlow.collectLatest {
                // A value of 0 is not a resource, so the previous icon is kept.
                if (it != 0)
                    getImageFlameFan().setImageResource(it)
            }
        }
        lifecycleScope.launch {
            mModel.isHoliday().mutableFlow.collectLatest {
                getLytHolidayNotifications().setVisible(it)
            }
        }

        //region ButtonClick/OnTouchListener
        getImgAuto().setOnClickListener {
            handleAutoModeClick()
        }
        getImgComfort().setOnClickListener {
            // Each mode change from the buttons asks for confirmation first. The change is made in
            // the callback returned by onComfortConfirm, onReducedConfirm or onOffConfirm.
            messageBox.showConfirm(requireActivity(), getString(R.string.msgBsbZoneComfortConfirmDescription), onComfortConfirm())
        }
        getImgReduced().setOnClickListener {
            messageBox.showConfirm(requireActivity(), getString(R.string.msgBsbZoneReducedConfirmDescription), onReducedConfirm())
        }
        getImgOff().setOnClickListener {
            messageBox.showConfirm(requireActivity(), getString(R.string.msgBsbZoneOffConfirmDescription), onOffConfirm())
        }
        getBtnTurnBsbZone().setOnClickListener {
            handleBtnNotificationTurnOnPlantClick()
        }
        // Activating the program from the notification takes the same path as tapping the auto
        // mode button.
        getBtnActivateProgram().setOnClickListener {
            handleAutoModeClick()
        }
        getBtnDeleteHoliday().setOnClickListener {
            handleBtnDeleteHolidayClick()
        }
        getBtnEditProgram().setOnClickListener {
            handleBtnEditProgramClick()
        }
        getBtnErrorDetails().setOnClickListener {
            handleBtnErrorDetailsClick()
        }
        getHomeKnob().setEventHandler(this)
        getHomeKnob().setKnobParams(getState())
        getHomeKnobButton().setEventHandler(this)
        getHomeKnobButton().setTextProvider(this)
        getHomeKnobButton().setKnobParams(getState())
        getHomeKnobIcon().setKnobParams(getState())

        getImgCentralImage().setOnClickListener {
            handleCentralImageClick()
        }
        // The three flame or fan views share one handler, so any of them can be tapped.
        getImageFlameFan().setOnClickListener {
            imageFlameFanClick()
        }
        getImageFlameFanSmall().setOnClickListener {
            imageFlameFanClick()
        }
        getImageFlameFanCenter().setOnClickListener {
            imageFlameFanClick()
        }

        // Activation requested before the view existed is carried out now
        if (mDelayedActivation) activate()
        // Cleared so that an activation requested before the view existed runs only once.
        mDelayedActivation = false

        getButtonDecrease().setOnClickListener{
            buttonDecreaseOnClick()
        }
        getButtonIncrease().setOnClickListener{
            buttonIncreaseOnClick()
        }
        //endregion
    }
    //endregion
}
