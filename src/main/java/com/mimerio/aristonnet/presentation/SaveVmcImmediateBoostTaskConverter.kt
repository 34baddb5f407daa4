package com.mimerio.aristonnet.presentation

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The first argument, 1, is the arity: one Boolean argument, matching invoke.
 */
private class SaveVmcImmediateBoostTaskConverter(boundReceiver: Any) : FunctionReferenceImpl(
    1,
    boundReceiver,
    PlantSettingsViewModel.Companion::class.java,
    "boolConverter",
    "boolConverter(Z)D",
    0
), (Boolean) -> Double {
    override fun invoke(value: Boolean): Double = (receiver as PlantSettingsViewModel.Companion).boolConverter(value)
}
