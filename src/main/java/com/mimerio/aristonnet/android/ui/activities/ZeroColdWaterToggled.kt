/*
 * Handles the zero-cold-water toggle by enabling the swipe gesture and showing its layout only
 * when on, then loading the mode and binding the refresh handler.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

private suspend fun ChooseTemperatureDialogActivity.onZeroColdWaterToggled(value: Boolean){
    swipeGesture.isEnabled = value
    lytZeroColdWater.visibleOrGone(value)
    // When off, the gesture is disabled, but any earlier listener stays attached.
    if(!value) return
    getZeroColdWaterMode(true)
    // Clears the previous listener before attaching the new one.
    swipeGesture.setOnRefreshListener(null)
    swipeGesture.setOnRefreshListener{
        swipeGestureRefreshAsync()
    }
}
