/*
 * Forwards observed text to the fragment's handleHolidayUntil, passing null as an empty string.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings16_1(
    private val fragment: HomeZoneNoRoomSensorFragment,
) {
    suspend fun invoke(text: String?) = fragment.handleHolidayUntil(text.orEmpty())
}
