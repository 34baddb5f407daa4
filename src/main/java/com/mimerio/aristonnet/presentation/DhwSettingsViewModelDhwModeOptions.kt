/*
 * Singleton function object that always returns an empty read-only Int-to-String map.
 */
package com.mimerio.aristonnet.presentation

internal object DhwSettingsViewModelDhwModeOptions : () -> Map<Int, String?> {
    override fun invoke(): Map<Int, String?> = emptyMap()
}
