/*
 * Shows the given address in txtAddress, using the updateText call that ViewHelper brings into
 * scope.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import com.mimerio.aristonnet.android.helper.ViewHelper

internal suspend fun EnterPlantDataStepFragment.updateAddress(address: String) {
   ViewHelper.run { txtAddress.updateText(address) }
}
