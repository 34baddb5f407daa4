package com.mimerio.aristonnet.android.ui.fragment

/**
 * Program texts on flag collector.
 */
internal suspend fun HomeZoneFragmentBase.ProgramTextsOnFlagCollector(it: Boolean) {
    // The emitted flag is not used; any change just refreshes the texts.
    updateProgramTexts()
}
