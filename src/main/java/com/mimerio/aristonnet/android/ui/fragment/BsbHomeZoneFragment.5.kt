package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.knob.HomeKnob
import com.mimerio.aristonnet.android.components.knob.HomeKnobButton
import com.mimerio.aristonnet.android.ui.activities.ITabContent
import com.mimerio.aristonnet.presentation.BsbHomeViewModel
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubject
import org.koin.core.component.KoinComponent

/**
 * Zone fragment driven by the home knob: turns plus/minus clicks and the end of a knob drag into
 * temperature writes, or into an info message when the value cannot be applied.
 */
class BsbHomeZoneFragment :
    FragmentBaseWithState<BsbHomeZoneFragmentState>(),
    HomeKnob.IHomeKnob,
    ITabContent,
    HomeKnobButton.IEventHandler,
    HomeKnobButton.ITextProvider,
    BsbHomeTurnZoneOn.IEventsHandler,
    KoinComponent,
    ITutorialSubject
{
    lateinit var mModel : BsbHomeViewModel

    //#region Events From KNOB
    private var mIsShowingMessage = false

    // Steps the knob temperature by stepTemp. In zone program mode the click is refused and the
    // knob is resynced instead.
    private fun onButtonsClickedImpl( it : HomeKnobButton.eButtonType) {
        if (mModel.isZoneProgram().value)
        {
            // Only one "cannot regulate in auto mode" box at a time; the flag clears when it is
            // dismissed.
            if (!mIsShowingMessage)
            {
                mIsShowingMessage = true
                getMessageBox().showInfo(
                    requireContext(),
                    getString(R.string.msgBsbCannotRegulateTemperatureInAutoMode),
                    " ",
                    getString(R.string.ok)
                ) { mIsShowingMessage = false }
            }

            // Moves the knob back to the stored temperature so the refused click leaves no visible
            // change.
            mModel.setPercentageByTemp.execute( mModel.knobValue.value)
            swipeGesture.isEnabled = true
            return
        }

        val oldVal = mModel.knobValue.value
        val step = mModel.stepTemp.value.toDouble()
        // With knob 20.0 and step 0.5, Minus gives 19.5 and Plus gives 20.5.
        val newVal = if (it == HomeKnobButton.eButtonType.Minus) oldVal - step else oldVal + step
        val rangeecc = mModel.rangeTemp.value;
        // A null range counts as out of range, so nothing is written and only the limit checks
        // below run.
        if( rangeecc?.contains( newVal ) == true ){
            mModel.setTempByClicking.execute( newVal )
        }
        else
        {
            // The new value is out of range: tell the user which limit blocks the comfort or reduced temperature
            if( mModel.isCoolingActive().getValue() )
            {
                // In cooling, comfort must stay below reduced, so comfort fails at the upper bound
                // and reduced at the lower one. A null range makes each bound 0.0.
                val test1 = mModel.isZoneComfort().value && (newVal > (rangeecc?.upperBound ?: 0.0))
                val test2 = mModel.isZoneReduced().value && (newVal < (rangeecc?.lowerBound ?: 0.0))

                if (test1) {
                    getMessageBox().showInfo(
                        requireContext(),
                        resources.getString(R.string.msgCoolingComfortTempMustBeLowerThanCoolingReducedTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
                if (test2) {
                    getMessageBox().showInfo(
                        requireContext(),
                        resources.getString(R.string.msgCoolingReducedTempMustBeHigherThanCoolingComfortTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
            }
            else
            {
                // In heating the sides swap: comfort fails below the lower bound and reduced fails
                // above the upper one.
                val test1 = mModel.isZoneComfort().value && (newVal < (rangeecc?.lowerBound ?: 0.0))
                val test2 = mModel.isZoneReduced().value && (newVal > (rangeecc?.upperBound ?: 0.0))
                if (test2) {
                    getMessageBox().showInfo(
                        requireContext(),
                        resources.getString(R.string.msgReducedTempMustBeLowerThanComfortTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
                if (test1) {
                    getMessageBox().showInfo(
                        requireContext(),
                        resources.getString(R.string.msgHeatingComfortTempMustBeHigherThanHeatingReducedTemp),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }
            }
        }
    }

    // Called when a knob drag ends. swipeGesture is re-enabled on every path out.
    private fun onEndTrackingImpl() {
        if (!swipeGesture.isEnabled) {
            if (mModel.isZoneProgram().value)
            {
                if (!mIsShowingMessage)
                {
                    mIsShowingMessage = true
                    getMessageBox().showInfo(
                        requireActivity(),
                        resources.getString(R.string.msgBsbCannotRegulateTemperatureInAutoMode),
                        " ",
                        resources.getString(R.string.ok)
                    ) { mIsShowingMessage = false }
                }

                mModel.setPercentageByTemp.execute(mModel.knobValue.value)
                swipeGesture.isEnabled = true
                return
            }

            val rangeecc = mModel.rangeTemp.value;

            // The range check uses the attempted temperature, while the write goes by knob
            // percentage.
            val realTemp = mModel.knobValueAttempted.value
            if( rangeecc?.contains( realTemp ) == true  ){
                mModel.setTempByPercentage.execute(mModel.knobPercentage.value)
            }
            else
            {
                // The attempted value is out of range: tell the user which limit blocks the comfort or reduced temperature
                if( mModel.isCoolingActive().getValue() )
                {
                    val test1 = mModel.isZoneComfort().value && (realTemp > (rangeecc?.upperBound ?: 0.0))
                    val test2 = mModel.isZoneReduced().value && (realTemp < (rangeecc?.lowerBound ?: 0.0))

                    if (test1) {
                        getMessageBox().showInfo(requireContext(),
                            resources.getString(R.string.msgCoolingComfortTempMustBeLowerThanCoolingReducedTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }

                    }
                    if (test2) {
                        getMessageBox().showInfo(requireContext(),
                            resources.getString(R.string.msgCoolingReducedTempMustBeHigherThanCoolingComfortTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }
                    }
                }
                else
                {
                    val test1 = mModel.isZoneComfort().value && (realTemp < (rangeecc?.lowerBound ?: 0.0))
                    val test2 = mModel.isZoneReduced().value && (realTemp > (rangeecc?.upperBound ?: 0.0))
                    if (test2) {
                        getMessageBox().showInfo(requireContext(),
                            resources.getString(R.string.msgReducedTempMustBeLowerThanComfortTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }
                    }
                    if (test1) {
                        getMessageBox().showInfo(requireContext(),
                            resources.getString(R.string.msgHeatingComfortTempMustBeHigherThanHeatingReducedTemp), " ",
                            resources.getString(R.string.ok)
                        ) { mIsShowingMessage = false }
                    }
                }

                // Snaps the knob back after a refused drag. The button path needs no snap because
                // it never moves the knob.
                bounceToNearestValue()
            }
        }
        swipeGesture.isEnabled = true
    }

}
