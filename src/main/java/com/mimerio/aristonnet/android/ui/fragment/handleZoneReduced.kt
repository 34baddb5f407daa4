/*
 * Forwards the reduced flag unchanged to the fragment's isZoneReduced method.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun BsbHomeZoneFragment.handleZoneReduced(isReduced: Boolean) {
    isZoneReduced(isReduced)
}
