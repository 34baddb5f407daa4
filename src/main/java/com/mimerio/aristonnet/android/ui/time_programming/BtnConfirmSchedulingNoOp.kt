/*
 * Empty zero-argument callback; invoking it does nothing.
 */
package com.mimerio.aristonnet.android.ui.time_programming

internal object BtnConfirmSchedulingNoOp : Function0<Unit> {
  override fun invoke() {
  }
}
