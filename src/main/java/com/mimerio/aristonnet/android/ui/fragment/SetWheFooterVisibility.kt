/*
 * Shows the footer only for a positive tappable item count; a null or zero count hides it.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

suspend fun ConsumptionDonutFragment.setWheFooterVisibility(tappableItemsCount: Int?) {
   binding.lytFooterLayout.visibleOrGone(tappableItemsCount?.let { it > 0} ?: false)
}
