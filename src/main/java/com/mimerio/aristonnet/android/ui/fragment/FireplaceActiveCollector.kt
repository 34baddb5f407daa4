package com.mimerio.aristonnet.android.ui.fragment

/**
 * Lambda #9 — fireplace active collector.
 */
internal suspend fun HomeZoneFragmentBase.FireplaceActiveCollector(it: Boolean) {
    isFireplaceActive(it)
}
