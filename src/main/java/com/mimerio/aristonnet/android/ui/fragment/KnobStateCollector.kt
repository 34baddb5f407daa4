/*
 * Reconfigures the home knob and its step buttons for each collected knob state, treating None as
 * the no-room-sensor mode.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.KnobHandlerState

internal class KnobStateCollector(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    operator fun invoke(value: KnobHandlerState) {
        val isNoRoom = value == KnobHandlerState.None
        fragment.homeKnob.setHasCenterCursor(value == KnobHandlerState.OffsetText)
        fragment.homeKnob.hideCursor = value == KnobHandlerState.None
        fragment.homeKnob.setIsNoRoomSensor(value == KnobHandlerState.None)

        // Only None passes true to setUnitLabel; both branches cast the computed label to String,
        // which throws if it is null.
        if (value == KnobHandlerState.None) {
            val unit = fragment.viewModel.unitLabelComputed.value as String
            fragment.homeKnob.setUnitLabel(unit, true)
        } else {
            val unit = fragment.viewModel.unitLabelComputed.value as String
            fragment.homeKnob.setUnitLabel(unit, false)
        }

        // Reads hideCursor set above, so step buttons show only when the state is not None.
        fragment.stepButtonsVisible(!fragment.homeKnob.hideCursor)
        fragment.homeKnobStepButton.hideKnobStepButton(isNoRoom)
    }
}
