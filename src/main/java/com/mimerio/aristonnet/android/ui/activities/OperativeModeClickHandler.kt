package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class OperativeModeClickHandler : (Int?, Intent?, Activity) -> Unit {
    /**
     * The nullable code and Intent reach onOperModeChanged as is, with no null check here.
     */
    override fun invoke(p1: Int?, p2: Intent?, p3: Activity) {
        SlpDhwActivity.onOperModeChanged(p1, p2, p3)
    }
}
