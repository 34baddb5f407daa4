/*
 * Wraps HomeZoneNoRoomSensorFragment.Companion as an (IZone) -> HomeZoneNoRoomSensorFragment
 * function that returns the companion's newInstance for the given zone.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.ui.fragment.HomeZoneNoRoomSensorFragment
import com.mimerio.aristonnet.data.local.models.IZone

class HomeZoneNoRoomSensorFragmentFactory(private val companion : HomeZoneNoRoomSensorFragment.Companion) : (IZone) ->  HomeZoneNoRoomSensorFragment {

    override operator fun invoke(zone: IZone) = companion.newInstance(zone)
}
