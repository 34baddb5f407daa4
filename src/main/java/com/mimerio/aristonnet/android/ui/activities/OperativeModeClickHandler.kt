/*
 * Function object that hands its nullable result code, nullable intent and activity unchanged to
 * SlpDhwActivity.onOperModeChanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class OperativeModeClickHandler : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        SlpDhwActivity.onOperModeChanged(resultCode, data, resultActivity)
    }
}
