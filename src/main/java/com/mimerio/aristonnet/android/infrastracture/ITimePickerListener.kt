/*
 * Receives a picked hour and minute, with a flag saying whether the time is the start time.
 */
package com.mimerio.aristonnet.android.infrastracture

public interface ITimePickerListener {
    fun onTimePicked(hour: Int, minute: Int, isStart : Boolean)
}
