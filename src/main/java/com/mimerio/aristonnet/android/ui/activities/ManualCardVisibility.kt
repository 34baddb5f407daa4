/*
 * Shows or hides the manual card through the visibleOrGone helper, based on value.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

private fun ChooseTemperatureDialogActivity.setManualCardVisible(value: Boolean) =
    lytManualCard.visibleOrGone(value)
