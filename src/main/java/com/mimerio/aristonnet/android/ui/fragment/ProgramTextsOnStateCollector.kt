package com.mimerio.aristonnet.android.ui.fragment

/**
 * Program state texts collector.
 */
internal suspend fun HomeZoneFragmentBase.ProgramTextsOnStateCollector(it: Boolean) {
    // The emitted state is not used; any change just refreshes the texts.
    updateProgramTexts()
}
