/*
 * Hands the reduced card, its value view and the new value to updateTempValue.
 */
package com.mimerio.aristonnet.android.ui.activities

internal fun SlpChooseTemperatureActivity.applyReducedValue(value: Double) {
    updateTempValue(lytReducedCard, txtReducedValue, value)
}
