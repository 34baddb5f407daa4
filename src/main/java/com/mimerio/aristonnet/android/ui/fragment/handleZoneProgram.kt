/*
 * Forwards the program flag unchanged to the fragment's isZoneProgram method.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal fun BsbHomeZoneFragment.handleZoneProgram(isProgram: Boolean) {
    isZoneProgram(isProgram)
}
