/*
 * Writes the given subtitle string unchanged into txtTankChargeModeSubtitle on the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

internal fun DhwActivity.showTankChargeModeSubtitle(subtitle: String) {
	txtTankChargeModeSubtitle.text = subtitle
}
