package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.databinding.BsbHomeZoneFragmentBinding
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.data.local.models.IZone
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import org.koin.core.component.KoinComponent

class BsbHomeZoneFragment : FragmentBaseWithState<BsbHomeZoneFragmentState>(),
        HomeKnob.IHomeKnob,
        ITabContent,
        HomeKnobButton.IEventHandler,
        HomeKnobButton.ITextProvider,
        BsbHomeTurnZoneOn.IEventsHandler,
        KoinComponent,
        ITutorialSubject{

    private object IntentKeys {
        const val Id = "Id"
    }

    companion object {
        /**
         * The zone number is stored under IntentKeys.Id, so anything reading these arguments must
         * use that same key. Arguments set here are restored by the framework when the fragment is
         * recreated.
         */
        fun newInstance(zone: IZone): BsbHomeZoneFragment {
            val args = Bundle()
            args.putInt(IntentKeys.Id, zone.zoneNumber)

            val fragment = BsbHomeZoneFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Maps tutorial step ids to the mode buttons. Any other id gives null, which means this screen
     * has no element for that step.
     */
    override fun getTutorialElement(elementId: String): View? = when (elementId) {
        "script_action_heat" -> btnModeComfort
        "script_action_mode" -> btnModeAuto
        else -> null
    }

    /**
     * Tutorial elements count as visible only while the background is not in the Busy state.
     */
    override fun checkTutorialElementVisible(parent: ComponentActivity): Boolean =
            (background.currentState !is Busy)

    override val isHistoryAvailable: Boolean get() = false

    /**
     * Assigned when the view is built. Every view getter below reads through it, so calling one
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: BsbHomeZoneFragmentBinding

    private var mIsShowingMessage = false

    val imgAuto: ImageView get() = binding.bsbFragmentButtons.imgAuto
    val imgComfort: ImageView get() = binding.bsbFragmentButtons.imgSun
    val imgReduced: ImageView get() = binding.bsbFragmentButtons.imgMoon
    val imgOff: ImageView get() = binding.bsbFragmentButtons.imgOff
    val lytModeButtons: ViewGroup get() = binding.bsbFragmentButtons.lytModeButtons
    val lytZoneIsOn: ViewGroup get() = binding.bsbFragmentButtons.lytZoneIsOn
    val lytAuto: ViewGroup get() = binding.bsbFragmentButtons.lytAuto
    val lytComfort: ViewGroup get() = binding.bsbFragmentButtons.lytComfort
    val lytReduced: ViewGroup get() = binding.bsbFragmentButtons.lytReduced
    val lytOff: ViewGroup get() = binding.bsbFragmentButtons.lytOff

    val lytNotificationsConteiner: ViewGroup get() = binding.bsbHomeNotifications.lytNotificationsConteiner
    val lytProgramNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytProgramNotifications
    val lytHolidayNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytHolidayNotifications
    val lytTurnOnProgramNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytTurnOnProgramNotifications
    val lytErrorNotifications: ViewGroup get() = binding.bsbHomeNotifications.lytErrorNotifications
    val txtActiveProgram: TextView get() = binding.bsbHomeNotifications.txtActiveProgram
    val txtActiveProgramUntil: TextView get() = binding.bsbHomeNotifications.txtActiveProgramUntil
    val txtHolidayUntil: TextView get() = binding.bsbHomeNotifications.txtHolidayUntil
    val txtErrorDescription: TextView get() = binding.bsbHomeNotifications.txtErrorDescription
    val btnEditProgram: Button get() = binding.bsbHomeNotifications.btnEditProgram
    val btnDeleteHoliday: Button get() = binding.bsbHomeNotifications.btnDeleteHoliday
    val btnActivateProgram: Button get() = binding.bsbHomeNotifications.btnActivateProgram
    val btnErrorDetails: Button get() = binding.bsbHomeNotifications.btnErrorDetails

    val txtOutsideTemperature: TextView get() = binding.bsbHomeZoneFragWeather.txtOutsideTemperature
    val txtOutsideTemperatureCaption: TextView get() = binding.bsbHomeZoneFragWeather.txtOutsideTemperatureCaption

    val swipeGesture: SwipeRefreshLayout get() = binding.swipeGesture

    val lytTurnOnNotifications: ViewGroup get() = binding.lytTurnOnNotifications
    val btnTurnBsbZone: Button get() = binding.btnTurnBsbZone
    val txtTurnOnBsbZoneTitle: TextView get() = binding.txtTurnOnBsbZoneTitle
    val txtTurnOnPlantTitle: TextView get() = binding.txtTurnOnBsbZone

    val txtHeating: TextView get() = binding.homeCentralText.txtHeating
    val txtCooling: TextView get() = binding.homeCentralText.txtCooling
    val txtHeatingSmall: TextView get() = binding.homeCentralText.txtHeatingSmall
    val txtCoolingSmall: TextView get() = binding.homeCentralText.txtCoolingSmall
    val txtCentralHeatingTitle: TextView get() = binding.txtHeatingNrs
    val txtCentralCoolingTitle: TextView get() = binding.txtCoolingNrs

    val lytDecreaseIncreaseButtons: FrameLayout get() = binding.homeZoneFragmentPlusminusButtons.lytDecreaseIncreaseButtons
    val buttonIncrease: ImageButton get() = binding.homeZoneFragmentPlusminusButtons.buttonIncrease
    val buttonDecrease: ImageButton get() = binding.homeZoneFragmentPlusminusButtons.buttonDecrease

    val txtAuto: TextView get() = binding.bsbFragmentButtons.lblAuto
    val txtComfort: TextView get() = binding.bsbFragmentButtons.lblComfort
    val txtReduced: TextView get() = binding.bsbFragmentButtons.lblReduced
    val txtOff: TextView get() = binding.bsbFragmentButtons.lblOff

    /**
     * The flag only moves from false to true here, so later clicks do nothing until something else
     * clears it.
     */
    private fun handleCentralImageClick() {
        if (!mIsShowingMessage) {
            mIsShowingMessage = true
        }
    }

    /**
     * Knob touches are ignored on this screen, whatever the value of showKnobPopup.
     */
    override fun onKnobTouch(showKnobPopup: Boolean) {}

    /**
     * The when covers every HomeKnobButton case, so there is no fallback branch and getString
     * always returns a string, even though the return type allows null. AutoMode and ProgramMode
     * share the same label.
     */
    override fun getText(button: HomeKnobButton): String? = getString(
            when (button) {
                HomeKnobButton.AutoMode ->
                    R.string.programMode
                HomeKnobButton.HolidayMode ->
                    R.string.holidayMode
                HomeKnobButton.EcoMode ->
                    R.string.holiday_settings_title
                HomeKnobButton.ComfortMode ->
                    R.string.comfort_mode_btn_title
                HomeKnobButton.CustomMode ->
                    R.string.custom_mode_btn_title
                HomeKnobButton.ProgramMode ->
                    R.string.programMode
                HomeKnobButton.PlusMinusMode ->
                    R.string.plus_minus_mode_btn_title
                HomeKnobButton.WinterMode ->
                    R.string.winterMode
                HomeKnobButton.SummerMode ->
                    R.string.summerMode
            }
    )

    /**
     * Touching while locked is ignored here.
     */
    override fun onLockedTouch() {}

    /**
     * The view model decides whether this toggles the program on or off.
     */
    override fun onClickB_programNotifications() {
        vm.changeProgramActivation()
    }

    override fun onClick_editProgramBtn() {
        vm.navigateToChangeProgram()
    }

    /**
     * Removing the holiday notice works by disabling holiday mode in the view model.
     */
    override fun onClick_deleteHolidayBtn() {
        vm.setHolidayEnabled(false)
    }
}
