/*
 * Runs the app-rating sync executor on a new app-state snapshot and suspends until it returns.
 */
package com.mimerio.aristonnet.data.remote.services

internal suspend fun LoginWorkflowService.completeWheLoginRating() {
    appRatingSyncExecutor.execute(appState.takeSnapshot(0))
}
