package com.mimerio.aristonnet.presentation

// Reloads the view model's data once.
internal suspend fun reloadOnce(model: HomePacmanViewModel) {
    // Any exception from reload reaches the caller; nothing here retries it.
    model.reload()
}
