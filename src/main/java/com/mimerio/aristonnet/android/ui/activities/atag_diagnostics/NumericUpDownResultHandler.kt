/*
 * Serves as a function-typed result callback for the numeric up/down popup: on a RESULT_OK result
 * it reads the chosen double from the returned intent and pushes it into the wrapped observable
 * property.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.app.Activity
import android.content.Intent

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx

class NumericUpDownResultHandler(private val observable: ObservablePropertyEx<Double>) : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, activity: Activity) {
        if (resultCode == Activity.RESULT_OK) {
            // A null intent and a missing outPutValue extra both give -1.0, so observers receive
            // -1.0 instead of the old value; any other result code, including null, changes
            // nothing.
            observable.value = data?.getDoubleExtra(AtagNumericUpDownPopupActivity.IntentKeys.outPutValue, -1.0) ?: -1.0
        }
    }
}
