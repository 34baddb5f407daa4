/*
 * Passes the given flag to visibleOrGone on the activity's lytDhwBoost view.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun DhwActivity.showDhwBoost(visible: Boolean) {
	lytDhwBoost.visibleOrGone(visible)
}
