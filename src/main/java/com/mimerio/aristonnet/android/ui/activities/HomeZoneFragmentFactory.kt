/*
 * Wraps HomeZoneFragment.Companion as an (IZone) -> HomeZoneFragment function that returns the
 * companion's newInstance for the zone.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.ui.fragment.HomeZoneFragment
import com.mimerio.aristonnet.data.local.models.IZone

class HomeZoneFragmentFactory(private val companion : HomeZoneFragment.Companion) : (IZone) ->  HomeZoneFragment {

    override operator fun invoke(zone: IZone) = companion.newInstance(zone)
}
