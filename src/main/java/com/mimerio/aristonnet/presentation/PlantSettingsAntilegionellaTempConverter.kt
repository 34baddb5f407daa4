/*
 * Passes the Double through unchanged, so 55.0 converts to 55.0.
 */
package com.mimerio.aristonnet.presentation

internal object PlantSettingsAntilegionellaTempConverter : Function1<Double, Double> {
    override fun invoke(i: Double) = i // no conversion needed
}
