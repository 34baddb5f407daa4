/*
 * Updates the frequency value label; a null text keeps whatever it already shows.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

internal fun AtagBoilerSettingsActivity.setAntilegionellaFreqValue(text: String?) {
    if (text != null) txtAntilegionellaFreqValue.text = text
}
