package com.mimerio.aristonnet.presentation

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that reloads the plant settings of the given view model
 */
internal class PlantSettingsReload(private val model: PlantSettingsViewModel) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored; reload runs in the caller's coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        model.reload()
    }
}
