/*
 * Toggles the outside temperature value and its caption together, so both are shown or both are
 * removed from layout.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.view.View

internal suspend fun onViewCreated13(base: HomeZoneFragmentBase, visible: Boolean) {
    base.bindingBase.txtOutsideTemperature.visibility = if (visible) View.VISIBLE else View.GONE
    base.bindingBase.txtOutsideTemperatureCaption.visibility = if (!visible) View.GONE else View.VISIBLE
}
