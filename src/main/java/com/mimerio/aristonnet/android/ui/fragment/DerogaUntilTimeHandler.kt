/*
 * A new LocalDateTime re-runs updateDerogaUntilText; the time itself is not passed along.
 */
package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

internal class DerogaUntilTimeHandler(private val fragment: HomeZoneFragment) {
    suspend operator fun invoke(value: LocalDateTime) {
        fragment.updateDerogaUntilText()
    }
}
