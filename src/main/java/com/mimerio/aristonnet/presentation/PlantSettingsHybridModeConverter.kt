/*
 * Widens an Int mode to Double, so 3 becomes 3.0.
 */
package com.mimerio.aristonnet.presentation

internal object PlantSettingsHybridModeConverter : Function1<Int, Double> {
    override fun invoke(i: Int) = i.toDouble()
}
