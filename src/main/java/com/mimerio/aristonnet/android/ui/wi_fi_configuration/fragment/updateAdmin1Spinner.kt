/*
 * Refreshes cbAdmin1 through mSpinnerHelper for the host activity. Nothing happens while
 * mSpinnerHelper is null.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal suspend fun EnterPlantDataStepFragment.updateAdmin1Spinner(item: GeonamesItem?) {
   mSpinnerHelper?.updateSpinner(
      cbAdmin1,
      requireActivity())
}
