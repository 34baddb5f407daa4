/*
 * Shows an alert dialog with one checkbox per weekday so the planning of the edited day can be
 * copied to other days. The edited day starts checked and stays checked, but it is left out of the
 * list passed to onConfirm. Save reports the other checked days and closes the dialog, while
 * Cancel only closes it.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import android.app.AlertDialog
import android.widget.CheckBox
import androidx.fragment.app.FragmentActivity
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgApplyToDaysBinding
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.infrastructure.DayOfWeekHelper
import java.util.LinkedHashMap
import java.util.Locale

class ApplyToDaysMsgDialog {
    fun showPopup(activity: FragmentActivity, day: DayOfWeek, onConfirm: (List<DayOfWeek>) -> Unit) {
        val builder = AlertDialog.Builder(activity)
        val binding = TimeProgApplyToDaysBinding.inflate(activity.layoutInflater)

        binding.popupTitleTxt.text = activity.resources.getString(R.string.applyToOtherDays)
        // The body string is formatted with the edited day's translated name in lowercase.
        binding.popupBodyText.text = activity.resources.getString(R.string.applyPlanningAlsoTo).formatMe(DayOfWeekHelper.run { day.translate() }.lowercase())


        // mapOf keeps insertion order, so both the checkbox setup and the confirmed list run from
        // Monday to Sunday.
        val checkBoxToDOW = mapOf(
            DayOfWeek.Monday to binding.chkDay1,
            DayOfWeek.Tuesday to binding.chkDay2,
            DayOfWeek.Wednesday to binding.chkDay3,
            DayOfWeek.Thursday to binding.chkDay4,
            DayOfWeek.Friday to binding.chkDay5,
            DayOfWeek.Saturday to binding.chkDay6,
            DayOfWeek.Sunday to binding.chkDay7
        )
        checkBoxToDOW.forEach { (dayOfWeek, cb) ->
            cb.text = DayOfWeekHelper.run { dayOfWeek.translate() }.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
            if(dayOfWeek == day) {
                cb.isChecked = true
                // The day being edited cannot be unchecked
                cb.setOnClickListener { cb.isChecked = true }
            }
        }

        builder.setView(binding.root)

        // The dialog is created before the button listeners are set so that the Save and Cancel
        // lambdas can dismiss it.
        val dialog = builder.create()

        binding.btnSave.setOnClickListener {
            val selectedDays = LinkedHashMap<DayOfWeek, CheckBox>()
            checkBoxToDOW.forEach { (dayOfWeek, cb) ->
                if(cb.isChecked && dayOfWeek != day)
                    selectedDays[dayOfWeek] = cb
            }
            onConfirm(selectedDays.keys.toList())
            dialog.dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }
}
