/*
 * Adapts BsbHomeZoneFragment.Companion to a plain (IZone) -> BsbHomeZoneFragment function, so
 * callers can build a zone's fragment by invoking the factory.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.ui.fragment.BsbHomeZoneFragment
import com.mimerio.aristonnet.data.local.models.IZone

class BsbHomeZoneFragmentFactory(private val companion: BsbHomeZoneFragment.Companion) : (IZone) -> BsbHomeZoneFragment {

    override fun invoke(zone: IZone): BsbHomeZoneFragment = companion.newInstance(zone)
}
