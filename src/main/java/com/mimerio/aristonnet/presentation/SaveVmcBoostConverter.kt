/*
 * Turns a Boolean into a Double by calling boolConverter on PlantSettingsViewModel's companion.
 */
package com.mimerio.aristonnet.presentation


private class SaveVmcBoostConverter(private val receiver: Any) : (Boolean) -> Double {
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
