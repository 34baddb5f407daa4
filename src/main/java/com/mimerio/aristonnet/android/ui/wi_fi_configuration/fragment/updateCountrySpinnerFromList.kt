/*
 * Refreshes cbCountry through mCountrySpinnerHelper. A null helper skips the call, so
 * requireActivity is not evaluated in that case.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.CountryItem

internal suspend fun EnterPlantDataStepFragment.updateCountrySpinnerFromList(list: List<CountryItem>?) {
   mCountrySpinnerHelper?.updateSpinner(
      cbCountry,
      requireActivity())
}
