/*
 * Widens an Int mode to Double, so 2 becomes 2.0.
 */
package com.mimerio.aristonnet.presentation

internal object PlantSettingsBufferModeConverter : Function1<Int, Double> {
    override fun invoke(i: Int) = i.toDouble()
}
