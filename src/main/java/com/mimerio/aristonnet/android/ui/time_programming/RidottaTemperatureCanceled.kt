/*
 * Lets a popup report a cancelled Ridotta temperature choice by calling a one-argument function
 * that forwards the popup's eType to onChooseTemperatureCanceled.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RidottaTemperatureCanceled(
  activity: TimeProgrammingActivity
) : FunctionReferenceImpl(
    1,
    activity,
    TimeProgrammingActivity::class.java,
    "onChooseTemperatureCanceled", "onChooseTemperatureCanceled(Lcom/mimerio/aristonnet/android/ui/time_programming/ChooseValuePopup\$eType;)V",
    0
  ), Function1<ChooseValuePopup.eType, Any?> {
  /**
   * The receiver is cast to TimeProgrammingActivity, and the eType is passed to it unchanged.
   */
  override fun invoke(eType: ChooseValuePopup.eType) {
    (this.receiver as TimeProgrammingActivity).onChooseTemperatureCanceled(
      eType
    )
  }
}
