/*
 * Shows a bottom sheet for choosing a time of day in quarter-hour steps, with confirm and delete
 * buttons. The layout is inflated under DatePickerTheme, then the TimePicker's minute spinner is
 * narrowed to eight quarter-hour slots. The starting time comes in as ticks, and the confirmed
 * time is written back into the arguments as minutes since midnight, read later through getValue.
 * mSaved is set only by confirm and decides whether onDismiss calls cancel, so delete and any
 * other dismissal count as cancelled.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.core.view.descendants
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.DerogaDialogBinding
import com.mimerio.aristonnet.android.infrastracture.BottomSheetDialogFragmentBase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.datetime.LocalDateTime

class DerogaDialogFragment : BottomSheetDialogFragmentBase() {

    object BundleKeys {
        const val title = "Title"
        const val subTitle = "SubTitle"
        const val expiresOn = "ExpiresOn"
        const val expiresOnResult = "ExpiresOnResult"
        const val deleteDeroga = "DeleteDeroga"
    }

    private var mSaved: Boolean = false
    private lateinit var binding: DerogaDialogBinding
    /**
     * Eight entries: indexes 4 to 7 repeat the labels of 0 to 3, so the minute value is always
     * taken from this array and never from the index itself.
     */
    private val mMinutesDisplayValue =
        arrayOf<String>("00", "15", "30", "45", "00", "15", "30", "45")
    var onSave: () -> Unit = {}
    var cancel: () -> Unit = {}

    companion object {
        fun newInstance(
            title: String,
            subTitle: String,
            time: LocalDateTime
        ): DerogaDialogFragment {
            val args = Bundle()
            args.putString(BundleKeys.title, title)
            args.putString(BundleKeys.subTitle, subTitle)
            args.putLong(BundleKeys.expiresOn, DateHelper.getTicks(time))

            val fragment = DerogaDialogFragment()
            fragment.setArguments(args)

            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflater is cloned with this theme so the TimePicker inflates with DatePickerTheme
        // styling.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.DatePickerTheme)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        binding = DerogaDialogBinding.inflate(localInflater, container, false)

        val view: ViewGroup = binding.getRoot()

        // Turn the minute picker into quarter-hour steps
        view.descendants.filterIsInstance<NumberPicker>().first { it.maxValue == 59 }
            .apply {
                minValue = 0
                maxValue = 7
                displayedValues = mMinutesDisplayValue
            }

        val args = getArguments()
        val expiresOn: Long = args?.getLong(BundleKeys.expiresOn) ?: 0
        val title = args?.getString(BundleKeys.title) ?: ""
        val subTitle = args?.getString(BundleKeys.subTitle) ?: ""

        // expiresOn was stored as ticks by newInstance, and TimeSpan splits it into hours and
        // minutes.
        val timeSpan: TimeSpan = TimeSpan(expiresOn)

        binding.derogaTimepicker.setHour(timeSpan.hours)
        // indexOf returns the first match, so 30 minutes selects index 2 and indexes 4 to 7 are
        // never chosen at start.
        val minuteIndex = mMinutesDisplayValue.indexOf(timeSpan.minutes.toString().padStart(2, '0'))
        binding.derogaTimepicker.setMinute(minuteIndex)
        binding.derogaTimepicker.setIs24HourView(true)

        binding.txtTitle.text = title
        binding.txtSubtitle.text = subTitle

        //Listeners
        binding.btnConfirmEditDeroga.setOnClickListener() {
            // Set before onSave and dismiss so the later onDismiss skips cancel.
            mSaved = true

            // Example: hour 14 and minute index 6 give "30", so 30 + 60 * 14 = 870 minutes.
            val minutes = mMinutesDisplayValue.get(binding.derogaTimepicker.minute).toInt() +
                    60 * binding.derogaTimepicker.hour

            getArguments()?.putInt(BundleKeys.expiresOnResult, minutes)

            this.onSave()

            this.dismiss()
        }

        binding.btnDeleteDeroga.setOnClickListener {
            // mSaved stays false here, so onDismiss still calls cancel after a delete.
            getArguments()?.putBoolean(BundleKeys.deleteDeroga, true)

            this.dismiss()
        }
        return binding.getRoot()
    }

    /**
     * The confirmed time of day (on the default date), or null while nothing is confirmed.
     */
    fun getValue(): LocalDateTime? {
        val args = arguments ?: return null
        if (!args.containsKey(BundleKeys.expiresOnResult)) return null
        // The stored minute count is added to DateHelper.getDefault(), so 870 gives that base plus
        // 14 hours 30 minutes.
        return DateHelper.addMinutes(DateHelper.getDefault(), args.getInt(BundleKeys.expiresOnResult).toDouble())
    }

    val selectedDate: LocalDateTime?
        get() = getValue()

    val isCancelled: Boolean
        get() = !mSaved

    /**
     * Runs on every dismissal, including back press or swipe, and calls cancel unless confirm was
     * pressed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (mSaved) {
            return
        }
        this.cancel()
    }
}
