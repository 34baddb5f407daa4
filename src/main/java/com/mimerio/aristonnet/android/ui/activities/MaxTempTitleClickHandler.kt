/*
 * Function object that hands result code, intent and activity unchanged to
 * SlpDhwActivity.onTempChanged, the same target MinTempTitleClickHandler and
 * TempAccordionClickHandler use.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class MaxTempTitleClickHandler : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        SlpDhwActivity.onTempChanged(resultCode, data, resultActivity)
    }
}
