/*
 * Forwards the cooling-active flag unchanged to the fragment's isCoolingActive.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun BsbHomeZoneFragment.handleCoolingActive(isActive: Boolean) {
    isCoolingActive(isActive)
}
