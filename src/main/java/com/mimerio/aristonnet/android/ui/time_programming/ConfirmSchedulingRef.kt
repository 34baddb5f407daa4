/*
 * Zero-argument callback that runs the activity's confirmScheduling, so a confirm action can be
 * handed around as a plain function.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ConfirmSchedulingRef(
  activity: TimeProgrammingActivity
) : FunctionReferenceImpl(
    0,
    activity,
    TimeProgrammingActivity::class.java, "confirmScheduling",
    "confirmScheduling()V",
    0
  ), Function0<Any?> {
  override fun invoke() {
    (this.receiver as TimeProgrammingActivity).confirmScheduling()
  }
}
