/*
 * Extension that has mSpinnerHelper update the cbAdmin2 spinner with the host activity, so call it
 * only while the fragment is attached.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.geonames.GeonamesItem

fun EnterNoMapPlantRegistrationStepFragment.refreshAdmin2Spinner(admin2List: MutableList<GeonamesItem>) {

    // update spinner
    mSpinnerHelper.updateSpinner(cbAdmin2, requireActivity())

}
