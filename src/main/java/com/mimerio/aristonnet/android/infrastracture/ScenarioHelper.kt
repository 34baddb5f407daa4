/*
 * Maps a Scenario to text. User-defined scenarios keep their own name, and built-in ones are
 * matched by their reserved name and turned into a localised label or a fixed accessibility tag.
 * Both paths return an empty string for an unmatched reserved name.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context

import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.presentation.WeeklyProgTextProvider

object ScenarioHelper {
    fun Scenario.nameAsLabel(context: Context): String {
        if (userDefined)
            return name

        // A provider is built on each call, and only for built-in scenarios, since user-defined
        // ones have already returned.
        val provider = WeeklyProgTextProvider(context)
        return when (name) {
            "__NoLunch__" -> provider.noLunchScenario
            "__AlwaysOn__" -> provider.alwaysOnScenario
            "__Family__" -> provider.familyScenario
            "__Preset1__" -> provider.preset1
            "__Preset2__" -> provider.preset2
            "__Midday__" -> provider.middayScenario
            else -> "" // unknown scenario
        }
    }

    @JvmName("nameAsLabelOf") fun nameAsLabel(scenario: Scenario, context: Context) = scenario.nameAsLabel(context)

    @JvmName("nameAsContentDescOf") fun nameAsContentDesc(scenario: Scenario) = scenario.nameAsContentDesc()

    fun Scenario.nameAsContentDesc(): String {
        if (userDefined)
            return name

        // These tags are fixed text, unlike the localised labels, so they stay the same whatever
        // the device language.
        return when (name) {
            "__NoLunch__" -> "scenario-no-launch"
            "__AlwaysOn__" -> "scenario-always-active"
            "__Family__" -> "scenario-family"
            "__Preset1__" -> "scenario-preset-1"
            "__Preset2__" -> "scenario-preset-2"
            "__Midday__" -> "scenario-lunch"
            else -> "" // unknown scenario
        }
    }
}
