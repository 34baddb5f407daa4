/*
 * Suspending wrapper that only calls changeProg on the view model receiver.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.presentation.consumptions.ConsumptionProactiveSavingViewModel

private suspend fun ConsumptionProactiveSavingViewModel.changeProgReference() {
    changeProg()
}
