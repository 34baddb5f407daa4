package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.operations.TaskCompletionSource

// superHandleBurgerClick runs the base class handleBurgerClick, not the activity's override
internal suspend fun awaitHandleBurgerResult(shouldBack: TaskCompletionSource<Boolean>,
                                             superHandleBurgerClick: () -> Unit) {
    // Suspends until shouldBack is completed. When the result is false, the base handler never
    // runs.
    val dialogResult = shouldBack.task.await()
    if (dialogResult) {
      superHandleBurgerClick()
    }
  }
