package com.mimerio.aristonnet.presentation


/**
 * Forwards each call to boolConverter on the companion it was built with.
 */
private class SaveVmcBoostTaskConverter(private val receiver: Any) : (Boolean) -> Double {
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
