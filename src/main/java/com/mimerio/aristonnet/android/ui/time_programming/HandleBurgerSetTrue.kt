/*
 * Completes the shared burger-menu task with true, so awaitHandleBurgerResult runs the base
 * handleBurgerClick.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.operations.TaskCompletionSource

internal class HandleBurgerSetTrue(
  private val shouldBack: TaskCompletionSource<Boolean>
) : Function0<Unit> {
  override fun invoke() {
    shouldBack.trySetResult(true)
  }
}
