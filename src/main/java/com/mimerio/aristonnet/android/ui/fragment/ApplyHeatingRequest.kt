/*
 * Extension that passes the heating request flag straight to the fragment's
 * onHeatingRequestChanged.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.applyHeatingRequest(value: Boolean) {
    onHeatingRequestChanged(value)
}
