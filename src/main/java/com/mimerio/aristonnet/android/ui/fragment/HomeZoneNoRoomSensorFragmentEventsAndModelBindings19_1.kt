/*
 * Calls the fragment's updateDerogaUntilText on each observed LocalDateTime; the fragment does not
 * receive that value.
 */
package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

internal class HomeZoneNoRoomSensorFragmentEventsAndModelBindings19_1(private val fragment: HomeZoneNoRoomSensorFragment) { suspend fun invoke(value: LocalDateTime) = fragment.updateDerogaUntilText() }
