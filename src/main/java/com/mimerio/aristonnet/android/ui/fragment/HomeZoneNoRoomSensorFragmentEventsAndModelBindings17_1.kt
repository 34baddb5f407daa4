/*
 * Calls the fragment's updateDerogaUntilText on each observed Double; the value is not passed on.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings17_1(private val fragment: HomeZoneNoRoomSensorFragment) { suspend fun invoke(value: Double) = fragment.updateDerogaUntilText() }
