/*
 * Forwards each emitted comfort time unchanged to the fragment's changeComfortTime method.
 */
package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

/**
 * Comfort time collector.
 */
internal suspend fun HomeZoneFragmentBase.ComfortTimeCollector(it: LocalDateTime) {
    changeComfortTime(it)
}
