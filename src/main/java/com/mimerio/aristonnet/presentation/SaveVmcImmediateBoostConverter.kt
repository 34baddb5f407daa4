/*
 * Converts a Boolean to a Double via PlantSettingsViewModel's companion boolConverter.
 */
package com.mimerio.aristonnet.presentation


private class SaveVmcImmediateBoostConverter(private val receiver: Any) : (Boolean) -> Double {
    /**
     * The receiver must be that companion, otherwise the cast throws.
     */
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
