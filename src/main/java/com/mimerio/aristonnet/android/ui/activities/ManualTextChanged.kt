/*
 * Passes each changed manual temperature straight to updateManualText, returning its result.
 */
package com.mimerio.aristonnet.android.ui.activities

private fun ChooseTemperatureDialogActivity.onManualChanged(value: Double)
        = updateManualText(value)
