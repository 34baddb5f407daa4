/*
 * Formats the temperature with TemperatureFormatter, passing a null unit, and shows it in
 * txtTempValue.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

internal fun DhwActivity.showTempValue(temp: Double) {
	txtTempValue.text = TemperatureFormatter.formatTemperature(temp, unit = null)
}
