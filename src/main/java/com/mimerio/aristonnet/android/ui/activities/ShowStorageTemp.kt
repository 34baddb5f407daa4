/*
 * Formats the storage temperature with TemperatureFormatter, passing a null unit, into
 * txtStorageTemp.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.infrastructures.TemperatureFormatter

internal fun DhwActivity.showStorageTemp(temp: Double) {
	txtStorageTemp.text = TemperatureFormatter.formatTemperature(temp, unit = null)
}
