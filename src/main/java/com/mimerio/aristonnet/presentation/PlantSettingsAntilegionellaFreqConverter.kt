/*
 * Passes the Double through unchanged, so 7.0 converts to 7.0.
 */
package com.mimerio.aristonnet.presentation

internal object PlantSettingsAntilegionellaFreqConverter : Function1<Double, Double> {
    override fun invoke(i: Double) = i // no conversion needed
}
