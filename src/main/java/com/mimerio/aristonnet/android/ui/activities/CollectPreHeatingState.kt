/*
 * Hands a smart function state to the activity's updatePreHeatingState without any change or
 * check.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel

private suspend fun SmartFunctionsActivity.collectPreHeatingState(state: SmartFunctionsViewModel.eSmartFunctionState) {

    updatePreHeatingState(state)
}
