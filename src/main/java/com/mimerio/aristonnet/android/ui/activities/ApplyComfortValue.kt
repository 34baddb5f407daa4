/*
 * Hands the comfort card, its value view and the new value to updateTempValue.
 */
package com.mimerio.aristonnet.android.ui.activities

internal fun SlpChooseTemperatureActivity.applyComfortValue(value: Double) {
    updateTempValue(lytComfortCard, txtComfortValue, value)
}
