/*
 * Extension that hands enableForPlantRegistration to visibleOrGone on cbAdmin2, the same pattern
 * the cbAdmin1 and cbCity setters use.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.visibleOrGone

fun EnterNoMapPlantRegistrationStepFragment.setAdmin2Visibility(enableForPlantRegistration: Boolean) {

    // set visibility
    cbAdmin2.visibleOrGone(enableForPlantRegistration)

}
