/*
 * Suspending wrapper that just calls model.reload() and returns once that returns.
 */
package com.mimerio.aristonnet.presentation

internal suspend fun reloadDhwSettingsAction(model: DhwSettingsViewModel) { model.reload() }
