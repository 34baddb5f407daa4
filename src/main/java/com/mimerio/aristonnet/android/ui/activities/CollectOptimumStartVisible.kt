/*
 * Forwards an optimum start visibility flag unchanged to updateOptimumStartVisible.
 */
package com.mimerio.aristonnet.android.ui.activities

private suspend fun SmartFunctionsActivity.collectOptimumStartVisible(visible: Boolean) {

    updateOptimumStartVisible(visible)
}
