/*
 * Shows or hides the fireplace layout from each emitted flag through visibleOrGone.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

/**
 * Fireplace visibility collector.
 */
internal suspend fun HomeZoneFragmentBase.FireplaceVisibilityCollector(it: Boolean) {
    bindingBase.lytFireplace.visibleOrGone(it)
}
