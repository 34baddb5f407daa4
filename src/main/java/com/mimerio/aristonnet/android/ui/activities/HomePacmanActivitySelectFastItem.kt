/*
 * Action for the Fast item: it calls setManualProgOrGreen first, then asks the activity's view
 * model to switch to Fast charge mode.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode

internal class HomePacmanActivitySelectFastItem(
    private val setManualProgOrGreen: () -> Unit,
    private val activity: HomePacmanActivity
) : () -> Unit {
    override fun invoke() {
        setManualProgOrGreen()
        activity.viewModel.setPacmanOperativeMode(eHybridTankChargeMode.Fast)
    }
}
