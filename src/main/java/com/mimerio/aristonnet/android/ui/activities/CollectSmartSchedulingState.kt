/*
 * Forwards a smart function state, the same enum type pre-heating takes, unchanged to
 * updateSmartSchedulingState.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.presentation.SmartFunctionsViewModel

private suspend fun SmartFunctionsActivity.collectSmartSchedulingState(state: SmartFunctionsViewModel.eSmartFunctionState) {

    updateSmartSchedulingState(state)
}
