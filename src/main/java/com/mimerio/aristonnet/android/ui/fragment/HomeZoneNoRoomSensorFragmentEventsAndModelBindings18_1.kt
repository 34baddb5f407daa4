/*
 * Calls the fragment's updateDerogaUntilText on each observed String; the text itself is not
 * passed on.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings18_1(private val fragment: HomeZoneNoRoomSensorFragment) { suspend fun invoke(value: String) = fragment.updateDerogaUntilText() }
