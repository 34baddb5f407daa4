/*
 * Forwards the comfort flag unchanged to the fragment's isZoneComfort method.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun BsbHomeZoneFragment.handleZoneComfort(isComfort: Boolean) {
    isZoneComfort(isComfort)
}
