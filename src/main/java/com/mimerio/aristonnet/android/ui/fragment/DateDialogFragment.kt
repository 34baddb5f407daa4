/*
 * Shows a dialog for picking a calendar day that cannot be earlier than a given minimum.
 * newInstance stores the title, the starting day and the minimum as epoch milliseconds in the
 * fragment arguments. onCreateView reads them back into the DatePicker. On OK, the chosen day is
 * written into the same arguments bundle under ExpiresOnResult before okClick runs, so the
 * callback can read selectedDate; Cancel runs cancelClick and writes nothing.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.mimerio.aristonnet.android.databinding.DateDialogBinding
import com.mimerio.aristonnet.helpers.DateHelper
import kotlinx.datetime.LocalDateTime

/**
 * The caller sets okClick and cancelClick after newInstance; each is called just before the dialog
 * dismisses itself.
 */
class DateDialogFragment : DialogFragment() {
    /**
     * Keys in the arguments bundle; ExpiresOnResult is the only one written after creation.
     */
    object BundleKeys {
        const val Title = "Title"
        const val ExpiresOn = "ExpiresOn"
        const val MinDate = "MinDate"
        const val ExpiresOnResult = "ExpiresOnResult"
    }

    var cancelClick: (() -> Unit)? = null
    var okClick: (() -> Unit)? = null

    private lateinit var binding: DateDialogBinding

    /**
     * The day chosen on OK, read back from ExpiresOnResult; 0 (the epoch) before OK.
     */
    val selectedDate: LocalDateTime
        get() = DateHelper.toLocalDateTime(arguments?.getLong(BundleKeys.ExpiresOnResult) ?: 0L)

    companion object {
        fun newInstance(
            title: String,
            date: LocalDateTime,
            minDate: LocalDateTime
        ): DateDialogFragment {
            val args = Bundle()
            args.putString(BundleKeys.Title, title)
            args.putLong(BundleKeys.ExpiresOn, DateHelper.getInstantMilliseconds(date))
            args.putLong(BundleKeys.MinDate, DateHelper.getInstantMilliseconds(minDate))
            val fragment = DateDialogFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DateDialogBinding.inflate(inflater, container, false)
        val view: View = binding.getRoot()

        val args = getArguments()
        // Bundle.getLong yields 0 for a missing key, so these values are null only when the
        // fragment has no arguments at all.
        val expiresOn = args?.getLong(BundleKeys.ExpiresOn)?.let { DateHelper.toLocalDateTime(it) }
        val title = args?.getString(BundleKeys.Title)
        val minDate = args?.getLong(BundleKeys.MinDate)?.let { DateHelper.toLocalDateTime(it) }
        val minDateMil = DateHelper.toInt64(minDate!!)

        // monthNumber is 1-based but DatePicker months start at 0, so March (3) is passed as 2.
        binding.datepicker.init(
            expiresOn!!.year,
            expiresOn.monthNumber - 1,
            expiresOn.dayOfMonth,
            null
        )
        // Dates before minDateMil cannot be selected in the picker.
        binding.datepicker.minDate = minDateMil
        binding.txtTitle.text = title

        //Listeners
        binding.btnOk.setOnClickListener {
            this.handleDateSave()
        }

        binding.btnCancel.setOnClickListener {
            this.handleCancel()
        }
        return view
    }

    private fun handleCancel()
    {
        cancelClick?.invoke()

        this.dismiss()
    }

    private fun handleDateSave()
    {
        val args = getArguments()

        // DatePicker months are zero-based
        val month: Int = binding.datepicker.month + 1

        // Only the day is kept, at midnight: picking year 2030, month index 0, day 5 gives
        // 2030-01-05T00:00.
        val expiresOn = LocalDateTime(
                binding.datepicker.year,
                month,
                binding.datepicker.dayOfMonth,
                0,0,0,0)

        // Written before okClick so the callback's read of selectedDate sees this value rather
        // than the epoch.
        args?.putLong(BundleKeys.ExpiresOnResult, DateHelper.getInstantMilliseconds(expiresOn))

        okClick?.invoke()

        this.dismiss()
    }
}
