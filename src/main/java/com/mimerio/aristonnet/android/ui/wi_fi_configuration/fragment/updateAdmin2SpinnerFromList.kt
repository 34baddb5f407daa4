/*
 * Refreshes cbAdmin2 through mSpinnerHelper. requireActivity runs only when the helper is
 * non-null, and throws if the fragment is detached.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal suspend fun EnterPlantDataStepFragment.updateAdmin2SpinnerFromList(list: List<GeonamesItem>?) {
   mSpinnerHelper?.updateSpinner(
      cbAdmin2,
      requireActivity())
}
