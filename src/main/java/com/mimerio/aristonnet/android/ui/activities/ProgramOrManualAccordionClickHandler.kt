/*
 * Function object that hands its nullable result code, nullable intent and activity unchanged to
 * SlpDhwActivity.onProgOrManualChanged, so callers can pass it anywhere that function type fits.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

class ProgramOrManualAccordionClickHandler : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        SlpDhwActivity.onProgOrManualChanged(resultCode, data, resultActivity)
    }
}
