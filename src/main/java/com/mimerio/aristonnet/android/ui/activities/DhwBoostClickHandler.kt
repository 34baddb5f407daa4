/*
 * Function object that hands its nullable result code, nullable intent and activity unchanged to
 * SlpDhwActivity.onDhwBoostChanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class DhwBoostClickHandler : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        SlpDhwActivity.onDhwBoostChanged(resultCode, data, resultActivity)
    }
}
