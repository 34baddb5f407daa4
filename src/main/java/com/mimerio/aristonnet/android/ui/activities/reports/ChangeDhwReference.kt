/*
 * Suspending wrapper that only calls changeDhw on the view model receiver.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.presentation.consumptions.ConsumptionProactiveSavingViewModel

private suspend fun ConsumptionProactiveSavingViewModel.changeDhwReference() {
    changeDhw()
}
