package com.mimerio.aristonnet.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and descriptor must match the companion's boolConverter(Boolean): Double signature
 * exactly.
 */
private class SaveVmcBoostTaskConverter(boundReceiver: Any) : FunctionReferenceImpl(
    1,
    boundReceiver,
    PlantSettingsViewModel.Companion::class.java,
    "boolConverter",
    "boolConverter(Z)D",
    0
), (Boolean) -> Double {
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
