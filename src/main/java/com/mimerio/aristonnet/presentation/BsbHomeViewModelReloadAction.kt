/*
 * Adapts model.reload to a suspend function taking a CoroutineScope, which reload does not
 * receive.
 */
package com.mimerio.aristonnet.presentation

import kotlinx.coroutines.CoroutineScope

internal class BsbHomeViewModelReloadAction(private val model: BsbHomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.reload()
    }
}
