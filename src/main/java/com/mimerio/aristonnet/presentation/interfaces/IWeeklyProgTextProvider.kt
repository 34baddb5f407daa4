package com.mimerio.aristonnet.presentation.interfaces

/**
 * Each getter returns a non-null String, so callers need no fallback text.
 */
interface IWeeklyProgTextProvider {
    fun getNoLunchScenario(): String
    fun getMiddayScenario(): String
    fun getFamilyScenario(): String
    fun getAlwaysOnScenario(): String
    fun getPreset1(): String
    fun getPreset2(): String
}
