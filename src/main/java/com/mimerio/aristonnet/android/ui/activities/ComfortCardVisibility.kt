/*
 * Shows or hides the comfort card through the visibleOrGone helper, based on value.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

private fun ChooseTemperatureDialogActivity.setComfortCardVisible(value: Boolean) =
    lytComfortCard.visibleOrGone(value)
