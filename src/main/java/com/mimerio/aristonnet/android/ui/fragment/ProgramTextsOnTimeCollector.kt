package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

/**
 * Program texts on time collector.
 */
internal suspend fun HomeZoneFragmentBase.ProgramTextsOnTimeCollector(it: LocalDateTime?) {
    // The emitted time, possibly null, is not used; any change just refreshes the texts.
    updateProgramTexts()
}
