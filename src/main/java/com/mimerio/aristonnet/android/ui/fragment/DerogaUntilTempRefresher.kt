/*
 * Refreshes the deroga-until text whenever a temperature arrives; the value itself is ignored.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class DerogaUntilTempRefresher(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: Double) {
        fragment.updateDerogaUntilText()
    }
}
