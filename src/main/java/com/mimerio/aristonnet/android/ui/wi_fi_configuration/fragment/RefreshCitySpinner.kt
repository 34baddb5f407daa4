/*
 * Extension that has mSpinnerHelper update the cbCity spinner, passing requireActivity(), which
 * throws when the fragment is detached.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

fun EnterNoMapPlantRegistrationStepFragment.refreshCitySpinner(cityList: MutableList<GeonamesItem>) {

    // update spinner
    mSpinnerHelper.updateSpinner(cbCity, requireActivity())

}
