/*
 * Ignores the given name, redisplays the view model's current outside temperature, then refreshes
 * program texts.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal suspend fun onViewCreated15(base: HomeZoneFragmentBase, @Suppress("UNUSED_PARAMETER")name: String) {
    base.outsideTemperature(base.viewModel.outsideTemperature.value)
    base.updateProgramTexts()
}
