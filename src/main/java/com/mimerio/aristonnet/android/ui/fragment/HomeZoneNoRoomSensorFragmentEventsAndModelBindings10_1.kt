package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.KnobHandlerState

/**
 * Updates the handler text and tooltip visibility for the observed knob handler state.
 */
internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings10_1(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    /**
     * Both calls get the same state, keeping text and tooltip consistent per emission.
     */
    suspend fun invoke(state: KnobHandlerState) {
        fragment.handlerWithText(state)
        fragment.toolTipVisible(state)
    }
}
