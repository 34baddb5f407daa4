/*
 * Turns a Boolean into a Double through the companion's boolConverter.
 */
package com.mimerio.aristonnet.presentation

internal class PlantSettingsQuietConverter(private val companion: PlantSettingsViewModel.Companion) : Function1<Boolean, Double> {
    override fun invoke(b: Boolean) = companion.boolConverter(b)
}
