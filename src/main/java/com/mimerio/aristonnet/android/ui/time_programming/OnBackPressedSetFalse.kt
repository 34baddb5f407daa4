/*
 * Completes the shared back-press task with false, so awaitOnBackPressedResult leaves the screen
 * open.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.operations.TaskCompletionSource

internal class OnBackPressedSetFalse(
  private val shouldBack: TaskCompletionSource<Boolean>
) : Function0<Unit> {
  override fun invoke() {
    shouldBack.trySetResult(false)
  }
}
