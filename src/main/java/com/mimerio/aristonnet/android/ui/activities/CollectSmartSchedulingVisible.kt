/*
 * Forwards a smart scheduling visibility flag unchanged to updateSmartSchedulingVisible.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun SmartFunctionsActivity.collectSmartSchedulingVisible(visible: Boolean) {

    updateSmartSchedulingVisible(visible)
}
