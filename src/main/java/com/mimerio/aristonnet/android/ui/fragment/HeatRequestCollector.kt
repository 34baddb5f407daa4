/*
 * Forwards each collected heat-request boolean straight to the fragment's onHeatRequest handler.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class HeatRequestCollector(
    private val fragment: HomeZoneNoRoomSensorFragment
) {
    operator fun invoke(value: Boolean) {
        fragment.onHeatRequest(value)
    }
}
