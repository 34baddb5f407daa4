/*
 * When the program value changes, redraws the program texts through updateProgramTexts.
 */
package com.mimerio.aristonnet.android.ui.activities

internal suspend fun HomePacmanActivity.onProgramValue(value: Double) {
    updateProgramTexts()
}
