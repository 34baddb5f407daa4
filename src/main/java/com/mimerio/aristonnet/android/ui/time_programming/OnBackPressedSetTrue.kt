/*
 * Completes the shared back-press task with true, so awaitOnBackPressedResult runs the base
 * onBackPressed.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.operations.TaskCompletionSource

internal class OnBackPressedSetTrue(
  private val shouldBack: TaskCompletionSource<Boolean>
) : Function0<Unit> {
  override fun invoke() {
    shouldBack.trySetResult(true)
  }
}
