package com.mimerio.aristonnet.android.ui.fragment

/**
 * Program texts on temperature collector.
 */
internal suspend fun HomeZoneFragmentBase.ProgramTextsOnTempCollector(it: Double) {
    // The emitted temperature is not used; any change just refreshes the texts.
    updateProgramTexts()
}
