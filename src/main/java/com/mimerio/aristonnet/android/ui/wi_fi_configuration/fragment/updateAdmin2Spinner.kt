/*
 * Refreshes cbAdmin2 through mSpinnerHelper, the same helper that the cbAdmin1 and cbCity updates
 * use. A null helper skips it.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal suspend fun EnterPlantDataStepFragment.updateAdmin2Spinner(item: GeonamesItem?) {
   mSpinnerHelper?.updateSpinner(
      cbAdmin2,
      requireActivity())
}
