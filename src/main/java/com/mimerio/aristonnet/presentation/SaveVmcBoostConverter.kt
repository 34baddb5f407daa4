package com.mimerio.aristonnet.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver must be the PlantSettingsViewModel companion, or the cast in invoke throws a
 * ClassCastException.
 */
private class SaveVmcBoostConverter(boundReceiver: Any) : FunctionReferenceImpl(
    1,
    boundReceiver,
    PlantSettingsViewModel.Companion::class.java,
    "boolConverter",
    "boolConverter(Z)D",
    0
), (Boolean) -> Double {
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
