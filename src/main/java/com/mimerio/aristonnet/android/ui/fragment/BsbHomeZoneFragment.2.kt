package com.mimerio.aristonnet.android.ui.fragment

import android.view.View
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import org.koin.core.component.KoinComponent

class BsbHomeZoneFragment : FragmentBaseWithState<BsbHomeZoneFragmentState>(), HomeKnob.IHomeKnob, ITabContent,
    HomeKnobButton.IEventHandler, HomeKnobButton.ITextProvider, BsbHomeTurnZoneOn.IEventsHandler, KoinComponent, ITutorialSubject {

    internal lateinit var mModel: BsbHomeViewModel

    private lateinit var pauseHandler: PauseHandlerDelegate

    private val kIsSmallScreen: Int
    private val kIsMediumScreen: Int

    internal fun onHolidayStatusChange(isEnabled : Boolean) {
        // INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift when
        // holiday mode toggles.
        lytDecreaseIncreaseButtons.visibility =
            if (isEnabled) View.INVISIBLE else View.VISIBLE
    }

    private fun imageFlameFanClick() {

        // The flag is read fresh on every click. Once the user opts out, later clicks show the
        // same texts through showInfo, which has no opt-out button.
        if (!database.preferenceRealm.getDefault().neverShowFlameFanInfo) {

            messageBox.showDisclaimer(
                requireContext(),
                getString(R.string.generator_on_title),
                getString(R.string.generator_on_description),
                getString(R.string.close),
                getString(R.string.dontShowAgain),
                {
                    // Don't show again for Generator
                    val preference = database.preferenceRealm.getDefault()
                    // The flag is written back with addOrUpdate so the opt-out lasts beyond this
                    // screen.
                    preference.neverShowFlameFanInfo = true
                    database.preferenceRealm.addOrUpdate(preference)
                }
            )
        } else {
            messageBox.showInfo(
                requireContext(),
                getString(R.string.generator_on_description),
                getString(R.string.generator_on_title),
                getString(R.string.close)
            )
        }

    }

    /**
     * DB event listening is tied to the started state. Each onStart is paired with the stop in
     * onStop.
     */
    override fun onStart() {
        super.onStart()

        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()

        mModel.stopListeningDbEvents()
    }

    /**
     * The value and its caption are toggled together. GONE also removes their space from the
     * layout.
     */
    internal fun outsideTemperatureVisible(value: Boolean) {
        txtOutsideTemperature.visibility = 
            if (value) View.VISIBLE else View.GONE
        
        txtOutsideTemperatureCaption.visibility =
            if (value.not()) View.GONE else View.VISIBLE
    }

    /**
     * A zone switching off only needs the center elements refreshed.
     */
    internal fun isZoneOff() {
        setCenterElements()
    }    
    
    internal fun onFanFlameIconMode(fanFlameIcon: FanFlameIconEnum) {

        // Each branch sets the full set of captions and icons, so exactly one caption group (Now,
        // Heating or Cooling) ends up visible whatever was shown before.
        when (fanFlameIcon) {

            // Flame and FanHeating share the heating captions and differ only in the drawable and
            // content description.
            FanFlameIconEnum.FanHeating, FanFlameIconEnum.Flame -> {

                if (fanFlameIcon == FanFlameIconEnum.Flame) {
                    imageFlameFan.setImageResource(R.drawable.flame)
                    imageFlameFanSmall.setImageResource(R.drawable.flame)
                    imageFlameFanCenter.setImageResource(R.drawable.flame)
                    imageFlameFan.setContentDescription("home-flame-icon")
                    imageFlameFanSmall.setContentDescription("home-flame-icon")
                    imageFlameFanCenter.setContentDescription("home-flame-icon")
                } else {
                    imageFlameFan.setImageResource(R.drawable.fan_heating)
                    imageFlameFanSmall.setImageResource(R.drawable.fan_heating)
                    imageFlameFanCenter.setImageResource(R.drawable.fan_heating)
                    imageFlameFan.setContentDescription("home-fan-icon")
                    imageFlameFanSmall.setContentDescription("home-fan-icon")
                    imageFlameFanCenter.setContentDescription("home-fan-icon")
                }

                visible(txtNow, false)
                visible(txtNowSmall, false)
                visible(txtCentralTitle, false)
                visible(txtCooling, false)
                visible(txtCoolingSmall, false)
                visible(txtCentralCoolingTitle, false)
                visible(txtHeating, true)
                visible(txtHeatingSmall, true)
                visible(txtCentralHeatingTitle, true)
                visible(imageFlameFan, true)
                visible(imageFlameFanSmall, true)
                visible(imageFlameFanCenter, true)
                visible(viewImageFlameFan, true)
                visible(viewImageFlameFanSmall, true)
                visible(viewImageFlameFanCenter, true)
            }

            FanFlameIconEnum.FanCooling -> {

                imageFlameFan.setImageResource(R.drawable.fan_cooling)
                imageFlameFanSmall.setImageResource(R.drawable.fan_cooling)
                imageFlameFanCenter.setImageResource(R.drawable.fan_cooling)
                imageFlameFan.setContentDescription("home-fan-icon")
                imageFlameFanSmall.setContentDescription("home-fan-icon")
                imageFlameFanCenter.setContentDescription("home-fan-icon")

                visible(txtNow, false)
                visible(txtNowSmall, false)
                visible(txtCentralTitle, false)
                visible(txtHeating, false)
                visible(txtHeatingSmall, false)
                visible(txtCentralHeatingTitle, false)
                visible(txtCooling, true)
                visible(txtCoolingSmall, true)
                visible(txtCentralCoolingTitle, true)
                visible(imageFlameFan, true)
                visible(imageFlameFanSmall, true)
                visible(imageFlameFanCenter, true)
                visible(viewImageFlameFan, true)
                visible(viewImageFlameFanSmall, true)
                visible(viewImageFlameFanCenter, true)
            }

            // The content descriptions are cleared as well as the icons hidden, so the hidden
            // icons keep no stale flame or fan description.
            FanFlameIconEnum.None -> {

                imageFlameFan.setContentDescription("")
                imageFlameFanSmall.setContentDescription("")
                imageFlameFanCenter.setContentDescription("")
                visible(imageFlameFan, false)
                visible(imageFlameFanSmall, false)
                visible(imageFlameFanCenter, false)
                visible(viewImageFlameFan, false)
                visible(viewImageFlameFanSmall, false)
                visible(viewImageFlameFanCenter, false)
                visible(txtCooling, false)
                visible(txtCoolingSmall, false)
                visible(txtCentralCoolingTitle, false)
                visible(txtHeating, false)
                visible(txtHeatingSmall, false)
                visible(txtCentralHeatingTitle, false)
                visible(txtNow, true)
                visible(txtNowSmall, true)
                visible(txtCentralTitle, true)
            }
        }
    }

    internal fun showAllowedModesButtons(allowedModes: List<eBsbZoneMode>) {        

        // Loops over every enum value, not just the allowed list, so each mode layout is
        // explicitly shown or hidden. An empty list hides all four layouts. Modes with no layout
        // fall into the else branch and are ignored.
        for (mode in eBsbZoneMode.values()) {
            
            val isAllowed = allowedModes.contains(mode)
            

            when (mode) {
                eBsbZoneMode.Auto -> {
                    lytAuto.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                eBsbZoneMode.Comfort -> {
                    lytComfort.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                eBsbZoneMode.Reduced -> {
                    lytReduced.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                eBsbZoneMode.Off -> {
                    lytOff.visibility = if (isAllowed) View.VISIBLE else View.GONE
                }
                else -> {}
            }
        }
    }

    internal fun onMeasuredTempVisibilityChanged() {
        // When isSmallScreen is still null, nothing is posted, so no size message goes out until
        // the state holds a value.
        val message = when(state.isSmallScreen) {
            true -> kIsSmallScreen
            false -> kIsMediumScreen
            null -> return
        }
        // Post the screen size message with a short delay
        pauseHandler.sendMessageDelayed(message, 100)
    }

    /**
     * Cooling uses the cooling colours with a counterclockwise bar fill. Heating uses the
     * main-to-heating colours with a clockwise fill. Both knobs get the same gradient.
     */
    internal fun isCoolingActive(state: Boolean) {

        when (state) {

            true->{

                homeKnob.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling_main,
                        activity?.theme!!,
                        requireContext()
                    )
                )

                homeKnobButton.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_cooling_main,
                        activity?.theme!!,
                        requireContext()
                    )
                )
                homeKnobButton.setSolidBarFill(HomeKnobButton.eSolidBarFillType.Counterclockwise)
            }

            false ->{

                homeKnob.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_main,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_heating,
                        activity?.theme!!,
                        requireContext()
                    )
                )

                homeKnobButton.setKnobGradient(
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_main,
                        activity?.theme!!,
                        requireContext()
                    ),
                    DroidResourcesHelper.getColor(
                        R.color.knobbar_heating,
                        activity?.theme!!,
                        requireContext()
                    )
                )
                homeKnobButton.setSolidBarFill(HomeKnobButton.eSolidBarFillType.Clockwise)
            }
        }

        // Center elements are recomputed after either branch, once the gradient and fill are set.
        setCenterElements()
    }

    internal fun updateProgramTexts() {

        (mModel.currentTimeProgSliceUntil.value)?.let {txtActiveProgramUntil.text = postponeUntilText(it,mModel.currentTimeProgSliceTemperature.value)
            txtActiveProgramUntil.visibility = View.VISIBLE

        } ?: run { txtActiveProgramUntil.visibility = View.GONE }

        // The title is only set when the zone runs a program. Otherwise txtActiveProgram keeps
        // whatever text it already had.
        if (mModel.isZoneProgram().value) {

            txtActiveProgram.text = getString(R.string.bsbActiveProgram)
        }

    }
}
