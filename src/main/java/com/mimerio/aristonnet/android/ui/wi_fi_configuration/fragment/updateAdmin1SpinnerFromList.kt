/*
 * Refreshes cbAdmin1 through mSpinnerHelper. When the helper is null, the call is skipped and
 * requireActivity is never evaluated.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal suspend fun EnterPlantDataStepFragment.updateAdmin1SpinnerFromList(list: List<GeonamesItem>?) {
   mSpinnerHelper?.updateSpinner(
      cbAdmin1,
      requireActivity())
}
