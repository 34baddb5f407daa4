/*
 * Passes each emitted fireplace flag unchanged to the fragment's isFireplaceActive method.
 */
package com.mimerio.aristonnet.android.ui.fragment

/**
 * Fireplace active collector.
 */
internal suspend fun HomeZoneFragmentBase.FireplaceActiveCollector(it: Boolean) {
    isFireplaceActive(it)
}
