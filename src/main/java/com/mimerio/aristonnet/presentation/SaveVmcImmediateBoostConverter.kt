package com.mimerio.aristonnet.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound to one receiver at construction; each call forwards to boolConverter on that receiver.
 */
private class SaveVmcImmediateBoostConverter(boundReceiver: Any) : FunctionReferenceImpl(
    1,
    boundReceiver,
    PlantSettingsViewModel.Companion::class.java,
    "boolConverter",
    "boolConverter(Z)D",
    0
), (Boolean) -> Double {
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
