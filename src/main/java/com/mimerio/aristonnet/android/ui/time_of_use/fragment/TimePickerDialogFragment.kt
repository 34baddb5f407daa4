package com.mimerio.aristonnet.android.ui.time_of_use.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.mimerio.aristonnet.android.databinding.TimePickerDialogFragmentBinding
import com.mimerio.aristonnet.android.infrastracture.ITimePickerListener
import com.mimerio.aristonnet.helpers.TimeSpan

/**
 * isStart picks which bound applies: the start picker is capped below endTime, the end picker is
 * floored above startTime.
 * The defaults give the no-argument constructor through which Android recreates the dialog, for
 * example after a rotation. The listener cannot be saved, so a recreated dialog closes.
 */
class TimePickerDialogFragment(
    private val listener: ITimePickerListener? = null,
    private val isStart: Boolean = true,
    private val startTime: TimeSpan? = null,
    private val endTime: TimeSpan? = null
) : DialogFragment(), TimePicker.OnTimeChangedListener {
    private lateinit var binding: TimePickerDialogFragmentBinding
    private lateinit var timePicker: TimePicker

    private var selectedHour = 0
    private var selectedMinute = 0
    private var minHour = 0
    private var minMinute = 0
    private var maxHour = 23
    private var maxMinute = 59

    private lateinit var btnCancel : Button
    private lateinit var btnConfirm : Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val timeSpan = if (isStart) startTime else endTime

        if (timeSpan != null) {
            selectedHour = timeSpan.hours
            selectedMinute = timeSpan.minutes
        } else {
            selectedHour = 0
            // With no stored time, the end defaults to 00:01 so it stays after a default 00:00
            // start.
            selectedMinute = if (isStart) 0 else 1
        }

        binding = TimePickerDialogFragmentBinding.inflate(layoutInflater)
        timePicker = binding.timePicker

        if (startTime != null) {
            minHour = startTime.add(TimeSpan.fromMinutes(1.0)).hours
            // The floor is one minute past the start, e.g. start 10:15 gives 10:16.
            minMinute = startTime.add(TimeSpan.fromMinutes(1.0)).minutes
        } else {
            minHour = 0
            minMinute = 1
        }

        // Set max time
        if (endTime != null) {
            // The cap is one minute before the end, e.g. end 10:00 gives 599 minutes, i.e. 09:59.
            val maxTimeInMinutes = endTime.hours * 60 + endTime.minutes - 1
            maxHour = maxTimeInMinutes / 60
            maxMinute = maxTimeInMinutes % 60
        } else {
            maxHour = 23
            maxMinute = 59
        }

        timePicker.hour = selectedHour
        timePicker.minute = selectedMinute
        timePicker.setIs24HourView(true)
        timePicker.setOnTimeChangedListener(this)

        btnCancel = binding.btnCancel
        btnConfirm = binding.btnConfirm

        btnCancel.setOnClickListener { dismiss() }
        // Reports the clamped values kept by onTimeChanged, not the picker's raw input.
        btnConfirm.setOnClickListener { listener?.onTimePicked(selectedHour, selectedMinute, isStart);dismiss() }

        val builder = AlertDialog.Builder(activity)
        builder.setView(binding.root)
        return builder.create()
    }

    override fun onTimeChanged(view: TimePicker, hourOfDay: Int, minute: Int) {
        // The minimum only constrains the end picker; the maximum (below) only constrains the
        // start picker.
        if ((!isStart && hourOfDay < minHour) || (!isStart && hourOfDay == minHour && minute < minMinute)) {
            // If the selected time is less than minTime
            timePicker.hour = minHour
            timePicker.minute = minMinute
        } else if (!isStart && hourOfDay == 0 && minute == 0) {
            // If the selected time is 00:00
            timePicker.hour = 0
            timePicker.minute = 1
        } else if (isStart && hourOfDay == 23 && minute == 59) {
            // If the selected time is 23:59
            timePicker.hour = 23
            timePicker.minute = 58
        } else if (isStart && (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute))) {
            // If the selected time is greater than maxTime
            timePicker.hour = maxHour
            timePicker.minute = maxMinute
        }

        // Update the selected time
        selectedHour = timePicker.hour
        selectedMinute = timePicker.minute
    }

    companion object {
        const val TAG = "TimePickerDialogFragment"
    }
}
