package com.mimerio.aristonnet.android.ui.activities

/**
 * Called per emitted visibility flag; forwards it unchanged to updateSmartSchedulingVisible.
 */
private suspend fun SmartFunctionsActivity.collectSmartSchedulingVisible(it: Boolean) {

    updateSmartSchedulingVisible(it)
}
