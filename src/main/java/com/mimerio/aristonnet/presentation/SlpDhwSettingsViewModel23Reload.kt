package com.mimerio.aristonnet.presentation

import kotlinx.coroutines.CoroutineScope

// Coroutine body that reloads the view model's data.
internal fun SlpDhwSettingsViewModel.reloadTask(): suspend CoroutineScope.() -> Unit = { reload() }
