/*
 * BsbHomeZoneFragment's variant calls isZoneOff, and HomeZoneFragment's variant passes sent to
 * onZoneOff.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun BsbHomeZoneFragment.handleZoneOff() {
    isZoneOff()
}

internal fun HomeZoneFragment.handleZoneOff(sent: Boolean) = onZoneOff(sent)
