/*
 * Forwards each emitted loading flag unchanged to the fragment's isLoading method.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * Loading state collector.
 */
internal suspend fun HomeZoneFragmentBase.LoadingStateCollector(it: Boolean) {
    isLoading(it)
}
