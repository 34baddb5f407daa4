/*
 * Each incoming temperature only triggers updateDerogaUntilText; the number is never read.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class DerogaUntilTempRefresherAlt(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: Double) {
        fragment.updateDerogaUntilText()
    }
}
