/*
 * Supplies weekly-program scenario labels. Each getter reads the string resource from the context
 * on every access, so the text follows the current resource configuration.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IWeeklyProgTextProvider

class WeeklyProgTextProvider(private val context: Context):IWeeklyProgTextProvider {
    override val alwaysOnScenario: String
        get() = context.getString(R.string.scenarioItem_alwayson)
    override val familyScenario: String
        get() = context.getString(R.string.scenarioItem_family)
    override val middayScenario: String
        get() = context.getString(R.string.scenarioItem_midday)

    override val noLunchScenario: String
        get() = context.getString(R.string.scenarioItem_nolunch)

    /**
     * These preset labels are fixed literals, not resources, so they read the same in every
     * language.
     */
    override val preset1: String
        get() = "Preset 1"
    override val preset2: String
        get() = "Preset 2"

}
