/*
 * Fills lblDhwBody from the proactiveSavingDhwBody string resource.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.formatMe

private fun ConsumptionProactiveSavingActivity.updateDhwBody(temp: Double) {
    // Passes three corF-suffixed values: temp, celsius10 plus temp, then temp again; temp 2.0 with
    // celsius10 40.0 gives 42.0 as the second value.
    lblDhwBody.text = getString(R.string.proactiveSavingDhwBody).formatMe(
        "$temp${viewModel.corF}",
        "${viewModel.celsius10 + temp}${viewModel.corF}",
        "$temp${viewModel.corF}"
    )
}
