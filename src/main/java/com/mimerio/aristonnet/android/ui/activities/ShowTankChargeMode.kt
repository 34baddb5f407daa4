/*
 * Passes the given flag to visibleOrGone on the lytTankChargeMode layout.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun DhwActivity.showTankChargeMode(visible: Boolean) {
	lytTankChargeMode.visibleOrGone(visible)
}
