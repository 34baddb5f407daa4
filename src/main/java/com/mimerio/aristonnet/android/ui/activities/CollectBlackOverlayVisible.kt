/*
 * Passes a visibility flag to visibleOrGone on the activity's black overlay layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

private suspend fun SmartFunctionsActivity.collectBlackOverlayVisible(visible: Boolean) {
    binding.lytBlackOverlay.visibleOrGone(visible)
}
