/*
 * Writes the given mode string unchanged into txtModeValue on the activity.
 */
package com.mimerio.aristonnet.android.ui.activities

internal fun DhwActivity.showModeValue(mode: String) {
	txtModeValue.text = mode
}
