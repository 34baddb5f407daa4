/*
 * Refreshes cbCountry through mCountrySpinnerHelper, a separate field from the mSpinnerHelper that
 * the admin and city spinners use.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.CountryItem

internal suspend fun EnterPlantDataStepFragment.updateCountrySpinner(item: CountryItem?) {
   mCountrySpinnerHelper?.updateSpinner(
      cbCountry,
      requireActivity())
}
