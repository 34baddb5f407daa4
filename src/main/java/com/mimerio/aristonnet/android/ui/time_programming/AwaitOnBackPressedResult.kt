package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.operations.TaskCompletionSource

// superOnBackPressed runs the base class onBackPressed, not the activity's override
internal suspend fun awaitOnBackPressedResult(shouldBack: TaskCompletionSource<Boolean>,
                                              superOnBackPressed: () -> Unit) {
    // Suspends until shouldBack is completed. When the result is false, the base handler never
    // runs.
    val dialogResult = shouldBack.task.await()
    if (dialogResult) {
      superOnBackPressed()
    }
  }
