/*
 * Extension that has mCountrySpinnerHelper update the cbCountry spinner with the host activity,
 * the same call refreshCountrySpinnerForItem makes; requireActivity() needs an attached fragment.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.CountryItem

internal fun EnterNoMapPlantRegistrationStepFragment.refreshCountrySpinnerForList(countryList: MutableList<CountryItem>) {

    // update spinner
    mCountrySpinnerHelper.updateSpinner(cbCountry, requireActivity())

}
