package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.Deroga

/**
 * Calls onProposedZoneDerogaChanged for each emitted deroga and does not read the emitted value.
 */
internal suspend fun HomeZoneFragmentBase.ProposedZoneDerogaCollector(zoneDeroga: Deroga) {
    onProposedZoneDerogaChanged()
}
