/*
 * Refreshes cbCity through the shared mSpinnerHelper for the host activity. Nothing runs while
 * that helper is null.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal suspend fun EnterPlantDataStepFragment.updateCitySpinner(item: GeonamesItem?) {
   mSpinnerHelper?.updateSpinner(
      cbCity,
      requireActivity())
}
