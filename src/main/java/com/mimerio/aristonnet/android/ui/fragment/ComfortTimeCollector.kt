package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

/**
 * Lambda #7 — comfort time collector.
 */
internal suspend fun HomeZoneFragmentBase.ComfortTimeCollector(it: LocalDateTime) {
    changeComfortTime(it)
}
