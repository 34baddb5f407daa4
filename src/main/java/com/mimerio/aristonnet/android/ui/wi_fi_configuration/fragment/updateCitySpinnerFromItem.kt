/*
 * Refreshes cbCity through mSpinnerHelper. requireActivity is reached only when the helper exists,
 * and it throws if the fragment is detached.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

internal suspend fun EnterPlantDataStepFragment.updateCitySpinnerFromItem(
   item: GeonamesItem?) {
   mSpinnerHelper?.updateSpinner(
      cbCity,
      requireActivity())
}
