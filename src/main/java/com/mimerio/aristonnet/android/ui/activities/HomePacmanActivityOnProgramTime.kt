/*
 * When the program time changes, redraws the program texts through updateProgramTexts.
 */
package com.mimerio.aristonnet.android.ui.activities

import kotlinx.datetime.LocalDateTime

internal suspend fun HomePacmanActivity.onProgramTime(time: LocalDateTime) {
    updateProgramTexts()
}
