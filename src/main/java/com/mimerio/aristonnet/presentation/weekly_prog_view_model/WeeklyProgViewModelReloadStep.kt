package com.mimerio.aristonnet.presentation.weekly_prog_view_model

// Coroutine step that reloads the view model
internal suspend fun WeeklyProgViewModel.reloadStep() {
    // Only delegates to reload(), so it must run inside a coroutine.
    reload()
}
