/*
 * Supplies a no-argument function whose every call returns true.
 */
package com.mimerio.aristonnet.presentation

internal object PlantSettingsAlwaysTrue24 : Function0<Boolean> {
    override fun invoke() = true
}
