/*
 * Shows the weather image when the flag is true, and removes it from layout otherwise.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.view.View

internal suspend fun onViewCreated11(base: HomeZoneFragmentBase, visible: Boolean) {
    base.bindingBase.imgWeather.visibility = if (visible) View.VISIBLE else View.GONE
}
