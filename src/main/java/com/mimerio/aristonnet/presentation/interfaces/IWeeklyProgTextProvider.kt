package com.mimerio.aristonnet.presentation.interfaces

/**
 * Each text is a non-null String, so callers need no fallback text.
 */
interface IWeeklyProgTextProvider {
    val noLunchScenario: String
    val middayScenario: String
    val familyScenario: String
    val alwaysOnScenario: String
    val preset1: String
    val preset2: String
}
