/*
 * Passes each changed comfort temperature straight to updateComfortText, returning its result.
 */
package com.mimerio.aristonnet.android.ui.activities

private fun ChooseTemperatureDialogActivity.onComfortChanged(value: Double)=
    updateComfortText(value)
