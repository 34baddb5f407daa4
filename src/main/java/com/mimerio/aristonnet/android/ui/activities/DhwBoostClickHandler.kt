package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

/**
 * This holds no state, so one instance can serve every registration.
 */
class DhwBoostClickHandler : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(p1: Int?, p2: Intent?, p3: Activity) {
        SlpDhwActivity.onDhwBoostChanged(p1, p2, p3)
    }
}
