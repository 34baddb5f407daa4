/*
 * Forwards a weather value to the fragment's weather icon setter.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.data.local.models.eWeather

internal suspend fun onViewCreated12(base: HomeZoneFragmentBase, icon: eWeather) {
    base.setWeatherIcon(icon)
}
