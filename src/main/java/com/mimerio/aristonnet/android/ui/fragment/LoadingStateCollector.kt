package com.mimerio.aristonnet.android.ui.fragment

/**
 * Lambda #17 — loading state collector.
 */
internal suspend fun HomeZoneFragmentBase.LoadingStateCollector(it: Boolean) {
    isLoading(it)
}
