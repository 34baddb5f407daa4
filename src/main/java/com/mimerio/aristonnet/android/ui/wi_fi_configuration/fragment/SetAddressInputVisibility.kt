/*
 * Extension that hands enableForPlantRegistration to visibleOrGone on textInputAddress, so the
 * address input's visibility follows that flag.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun EnterNoMapPlantRegistrationStepFragment.setAddressInputVisibility(enableForPlantRegistration: Boolean) {

    // set visibility
    textInputAddress.visibleOrGone(enableForPlantRegistration)

}
