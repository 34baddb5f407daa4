/*
 * Forwards an outside temperature reading to the fragment's display method.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal suspend fun onViewCreated14(base: HomeZoneFragmentBase, it: Double) {
    base.outsideTemperature(it)
}
