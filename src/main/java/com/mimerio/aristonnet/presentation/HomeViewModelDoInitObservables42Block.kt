/*
 * Suspending block that calls reload on the passed view model.
 */
package com.mimerio.aristonnet.presentation

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.doInitObservables42Block(
    self: HomeViewModel,
) {
    self.reload()
}
