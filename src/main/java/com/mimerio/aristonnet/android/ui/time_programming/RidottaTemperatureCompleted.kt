/*
 * Lets a popup report a chosen Ridotta temperature by calling a two-argument function that
 * forwards the Double and the popup's eType to onChooseTemperatureCompleted.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RidottaTemperatureCompleted(
  activity: TimeProgrammingActivity
) : FunctionReferenceImpl(
    2,
    activity,
    TimeProgrammingActivity::class.java,
    "onChooseTemperatureCompleted", "onChooseTemperatureCompleted(DLcom/mimerio/aristonnet/android/ui/time_programming/ChooseValuePopup\$eType;)V",
    0
  ), Function2<Double, ChooseValuePopup.eType, Any?> {
  /**
   * The value and type reach the activity in the same order as received.
   */
  override fun invoke(d: Double, eType: ChooseValuePopup.eType) {
    (this.receiver as TimeProgrammingActivity).onChooseTemperatureCompleted(
      d,
      eType
    )
  }
}
