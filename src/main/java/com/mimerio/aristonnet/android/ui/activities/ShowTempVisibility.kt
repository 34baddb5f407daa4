/*
 * Passes one flag to visibleOrGone for both lytTemp and txtTemperatureCard, so the two views
 * always change together.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun DhwActivity.showTempVisibility(visible: Boolean) {
	lytTemp.visibleOrGone(visible)
	txtTemperatureCard.visibleOrGone(visible)
}
