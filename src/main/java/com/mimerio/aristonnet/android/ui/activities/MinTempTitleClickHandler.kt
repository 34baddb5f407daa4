package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class MinTempTitleClickHandler : (Int?, Intent?, Activity) -> Unit {
    /**
     * This is the same call as MaxTempTitleClickHandler, and the nullable arguments pass through
     * unchanged.
     */
    override fun invoke(p1: Int?, p2: Intent?, p3: Activity) {
        SlpDhwActivity.onTempChanged(p1, p2, p3)
    }
}
