/*
 * Lets a popup report a cancelled comfort temperature choice by calling a one-argument function,
 * which forwards the popup's eType to the activity's onChooseTemperatureCanceled.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ComfortTemperatureCanceled(
  activity: TimeProgrammingActivity
) : FunctionReferenceImpl(
    1,
    activity,
    TimeProgrammingActivity::class.java,
    "onChooseTemperatureCanceled", "onChooseTemperatureCanceled(Lcom/mimerio/aristonnet/android/ui/time_programming/ChooseValuePopup\$eType;)V",
    0
  ), Function1<ChooseValuePopup.eType, Any?> {
  /**
   * The stored receiver is cast back to TimeProgrammingActivity for the call.
   */
  override fun invoke(eType: ChooseValuePopup.eType) {
    (this.receiver as TimeProgrammingActivity).onChooseTemperatureCanceled(
      eType
    )
  }
}
