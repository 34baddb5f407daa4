/*
 * Lets a popup report a chosen comfort temperature by calling a two-argument function, which
 * forwards the chosen Double and the popup's eType to the activity's onChooseTemperatureCompleted.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import kotlin.jvm.internal.FunctionReferenceImpl

internal class ComfortTemperatureCompleted(
  activity: TimeProgrammingActivity
) : FunctionReferenceImpl(
    2,
    activity,
    TimeProgrammingActivity::class.java,
    "onChooseTemperatureCompleted", "onChooseTemperatureCompleted(DLcom/mimerio/aristonnet/android/ui/time_programming/ChooseValuePopup\$eType;)V",
    0
  ), Function2<Double, ChooseValuePopup.eType, Any?> {
  /**
   * The value and type are passed through to the activity unchanged and in the same order.
   */
  override fun invoke(d: Double, eType: ChooseValuePopup.eType) {
    (this.receiver as TimeProgrammingActivity).onChooseTemperatureCompleted(
      d,
      eType
    )
  }
}
