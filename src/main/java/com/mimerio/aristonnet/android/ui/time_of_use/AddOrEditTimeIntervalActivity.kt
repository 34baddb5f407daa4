/*
 * Edits one time interval (a start hour, an end hour and, for time-of-use users, a tariff) and
 * hands it back to the caller as an activity result. startMe puts any existing values into the
 * intent under IntentKeys, and getExtras reads them back into nullable fields; a list position
 * being present switches on edit mode. The time cards open TimePickerDialogFragment, which reports
 * back through onTimePicked, while the tariff is typed in and only committed on an editor action.
 * Each change re-runs updateUI, which redraws the cards and enables saving only when the required
 * fields are set. Saving returns RESULT_OK with the interval, and deleting in edit mode returns
 * RESULT_CANCELED with the position.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AddOrEditTimeIntervalActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.ITimePickerListener
import com.mimerio.aristonnet.android.ui.time_of_use.fragment.TimeOfUseItemRowFragment
import com.mimerio.aristonnet.android.ui.time_of_use.fragment.TimePickerDialogFragment
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan
import java.util.Locale

class AddOrEditTimeIntervalActivity : FragmentActivityBase(), ITimePickerListener {
    private lateinit var binding: AddOrEditTimeIntervalActivityBinding
    /**
     * A null start or end time means not chosen yet; updateUI then shows the placeholder and keeps
     * the save button disabled.
     */
    private var startTime: TimeSpan? = null
    private var endTime: TimeSpan? = null
    private var tariff: Double? = null
    val STEP = 1
    /**
     * With STEP at 1 the bounds are 1 * 1 / 1000.0 = 0.001 and 65534 * 1 / 1000.0 = 65.534;
     * editTextOnEditorAction clamps every committed tariff into this range.
     */
    private val MIN_INPUT_TARIFF = (1 * STEP / 1000.0) // Min tariff possibile
    private val MAX_INPUT_TARIFF = (65534 * STEP / 1000.0) // Max tariff possibile
    /**
     * Set only when the intent carries a list position; it decides what the delete button does and
     * is echoed in the save result.
     */
    private var isEditTimeInterval = false
    private var timeIntervalPositionInList: Int? = null
    /**
     * Stays null when the extra was absent, and then it is left out of the save result.
     */
    private var isWeekendTimeInterval: Boolean? = null

    private fun getCardFromHour(): CardView = binding.cardFromHour
    private fun getCardToHour(): CardView = binding.cardToHour
    private fun getCardTariff(): CardView = binding.cardTariff
    fun getTextViewFromHourHeader(): AppCompatTextView = binding.tvFromHourHeader
    fun getTextViewFromHour(): AppCompatTextView = binding.tvFromHourTime
    fun getTextViewFromHourPlaceholder(): AppCompatTextView = binding.tvFromHourPlaceholder
    fun getTextViewToHourHeader(): AppCompatTextView = binding.tvToHourHeader
    fun getTextViewToHour(): AppCompatTextView = binding.tvToHourTime
    fun getTextViewToHourPlaceholder(): AppCompatTextView = binding.tvToHourPlaceholder
    fun getTextViewTariffHeader(): AppCompatTextView = binding.tvTariffHeader
    fun getEditTextTariff(): EditText = binding.tvTariffValue
    fun getTextViewTariffPlaceholder(): AppCompatTextView = binding.tvTariffPlaceholder
    fun getBtnAddOrUpdateTimeSlot(): AppCompatButton = binding.btnAddOrUpdateTimeSlot
    fun getBtnDeleteTimeSlot(): AppCompatButton = binding.btnDeleteTimeSlot

    /**
     * getExtras runs before updateUI so the first draw already shows the values passed in by the
     * caller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        binding =
            DataBindingUtil.setContentView(this, R.layout.add_or_edit_time_interval_activity)
        super.onCreate(savedInstanceState)

        // Toolbar
        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar, true)
        setActionBarTitle("")

        // Get Extras
        getExtras()

        // On click listeners
        getCardFromHour().setOnClickListener { cardFromHourClick() }
        getCardToHour().setOnClickListener { cardToHourClick() }
        getCardTariff().setOnClickListener { cardTariffClick() }
        getEditTextTariff().setOnClickListener { cardTariffClick() }
        getBtnAddOrUpdateTimeSlot().setOnClickListener { btnAddOrUpdateTimeSlotClick() }
        getBtnDeleteTimeSlot().setOnClickListener { btnDeleteTimeSlotClick() }
        getEditTextTariff().setOnEditorActionListener { _, actionId, _ ->
            editTextOnEditorAction(
                actionId
            )
        }

        // Update UI
        updateUI()
    }

    private fun getExtras() {
        // Each read is guarded by hasExtra, so the 0 default is never used and an absent value
        // stays null.
        if(intent.hasExtra(IntentKeys.fromHour))
            startTime = TimeSpan.fromTicks(intent.getLongExtra(IntentKeys.fromHour, 0))

        if(intent.hasExtra(IntentKeys.toHour))
            endTime = TimeSpan.fromTicks(intent.getLongExtra(IntentKeys.toHour, 0))

        if(intent.hasExtra(IntentKeys.tariff))
            tariff = intent.getDoubleExtra(IntentKeys.tariff, 0.0)

        if(intent.hasExtra(IntentKeys.isWeekendTimeInterval))
            isWeekendTimeInterval = intent.getBooleanExtra(IntentKeys.isWeekendTimeInterval, false)

        if(intent.hasExtra(IntentKeys.timeIntervalPositionInList)) {
            // Any position, even the -1 default, turns on edit mode, because the flag depends only
            // on the key being present.
            timeIntervalPositionInList = intent.getIntExtra(IntentKeys.timeIntervalPositionInList, -1)
            isEditTimeInterval = true
        }
    }

    private fun cardFromHourClick() {
        // true marks the start picker; both current times are passed in, and the choice comes back
        // through onTimePicked.
        TimePickerDialogFragment(this, true, startTime, endTime).show(supportFragmentManager, "TimePickerDialogFragment")
    }

    private fun cardToHourClick() {
        TimePickerDialogFragment(this, false, startTime, endTime).show(supportFragmentManager, "TimePickerDialogFragment")
    }

    /**
     * Reveals the editor even when no tariff is set yet, puts the cursor at the end of the text
     * and raises the keyboard; nothing is stored until an editor action commits it.
     */
    private fun cardTariffClick() {
        getTextViewTariffHeader().visibleOrGone(true)
        getEditTextTariff().visibleOrGone(true)
        getTextViewTariffPlaceholder().visibleOrGone(false)

        getEditTextTariff().requestFocus()
        getEditTextTariff().setSelection(getEditTextTariff().text.length)
        getEditTextTariff().isCursorVisible = true
        showKeyboard()
    }

    private fun updateUI() {
        // The tariff card is hidden for users who are not time-of-use users, and their tariff is
        // never required.
        getCardTariff().visibleOrGone(appState.isTouUser())

        getTextViewFromHour().text = timeToString(startTime)
        getTextViewToHour().text = timeToString(endTime)
        // Formats with three decimals and swaps a decimal comma for a dot, so 0.125 shows as
        // "0.125" in every locale; a null tariff leaves the field empty.
        getEditTextTariff().setText(tariff?.let { String.format(Locale.getDefault(), "%.3f", it).replace(",", ".") })

        getTextViewFromHourHeader().visibleOrGone(startTime != null)
        getTextViewFromHour().visibleOrGone(startTime != null)
        getTextViewFromHourPlaceholder().visibleOrGone(startTime == null)

        getTextViewToHourHeader().visibleOrGone(endTime != null)
        getTextViewToHour().visibleOrGone(endTime != null)
        getTextViewToHourPlaceholder().visibleOrGone(endTime == null)

        getTextViewTariffHeader().visibleOrGone(tariff != null)
        getEditTextTariff().visibleOrGone(tariff != null)
        getTextViewTariffPlaceholder().visibleOrGone(tariff == null)

        // Time-of-use users need all three values and other users need only the two times; for
        // example, a time-of-use user with both times but no tariff gets a dimmed, disabled
        // button.
        if ((appState.isTouUser() && (startTime == null || endTime == null || tariff == null)) || (!appState.isTouUser() && (startTime == null || endTime == null))) {
            getBtnAddOrUpdateTimeSlot().setAlpha(0.2f)
            getBtnAddOrUpdateTimeSlot().isEnabled = false
        }else{
            getBtnAddOrUpdateTimeSlot().setAlpha(1f)
            getBtnAddOrUpdateTimeSlot().isEnabled = true
        }
    }

    private fun btnAddOrUpdateTimeSlotClick() {
        val intent = Intent()
        // The !! relies on updateUI keeping this button disabled until both times are set.
        intent.putExtra(IntentKeys.fromHour, this@AddOrEditTimeIntervalActivity.startTime!!.ticks)
        intent.putExtra(IntentKeys.toHour, this@AddOrEditTimeIntervalActivity.endTime!!.ticks)
        // Other users always save a tariff of 1.0, and this also overwrites the field.
        if (!appState.isTouUser()) tariff = 1.0
        intent.putExtra(IntentKeys.tariff, tariff)
        this@AddOrEditTimeIntervalActivity.timeIntervalPositionInList?.let {
            intent.putExtra(IntentKeys.timeIntervalPositionInList, it)
        }
        this@AddOrEditTimeIntervalActivity.isWeekendTimeInterval?.let {
            intent.putExtra(IntentKeys.isWeekendTimeInterval, it)
        }
        // The caller receives the edit flag on every save, so it can tell an update from an add.
        intent.putExtra(IntentKeys.isEditTimeInterval, isEditTimeInterval)
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun btnDeleteTimeSlotClick() {
        // In edit mode RESULT_CANCELED together with the position and weekend flag tells the
        // caller to delete that entry; a new interval is simply abandoned.
        if(isEditTimeInterval) {
            val intent = Intent()
            intent.putExtra(IntentKeys.timeIntervalPositionInList, timeIntervalPositionInList)
            intent.putExtra(IntentKeys.isWeekendTimeInterval, isWeekendTimeInterval)
            setResult(RESULT_CANCELED, intent)
            finish()
        }else{
            onBackPressed()
        }
    }

    private fun showKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Both calls force the keyboard up for the tariff field.
        inputMethodManager.showSoftInput(getEditTextTariff(), InputMethodManager.SHOW_FORCED)
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }

    private fun hideKeyboard() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(getEditTextTariff().windowToken, 0)
    }

    /**
     * Returns true for every action, so the event is always consumed, but only GO, DONE and NEXT
     * commit the value.
     */
    private fun editTextOnEditorAction(actionId: Int): Boolean {
        if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            try {
                if (!getEditTextTariff().text.isNullOrBlank()) {
                    // Text that does not parse becomes 0.0, which the clamp below raises to 0.001.
                    var tariffTmp =
                        getEditTextTariff().text.toString()
                            .toDoubleOrNull() ?: 0.0

                    tariffTmp =
                        String.format(Locale.getDefault(), "%.3f", tariffTmp).replace(",", ".")
                            .toDouble()
                    if (tariffTmp > MAX_INPUT_TARIFF) tariffTmp =
                        MAX_INPUT_TARIFF
                    else if (tariffTmp < MIN_INPUT_TARIFF) tariffTmp =
                        MIN_INPUT_TARIFF

                    tariff = tariffTmp

                    updateUI()
                } else {
                    // Blank input keeps the previous tariff value but hides the editor and shows
                    // the placeholder again; updateUI is not run here.
                    getTextViewTariffHeader().visibleOrGone(false)
                    getEditTextTariff().visibleOrGone(false)
                    getTextViewTariffPlaceholder().visibleOrGone(true)
                }
            } catch (ex: Exception) {
                // A failure is only logged, and the focus, cursor and keyboard are still reset
                // below.
                LoggerUtils.error("AddOrEditTimeIntervalAct", "Exception generated inserting tariffs -> " + ex.message)
            }
            getEditTextTariff().clearFocus()
            getEditTextTariff().isCursorVisible = false
            hideKeyboard()
        }
        return true
    }

    private fun timeToString(timeSpan: TimeSpan?): String {
        // A span of exactly 24 hours is shown as "24:00" without going through DateHelper, and
        // null gives an empty string.
        val timeTmp =
            if (timeSpan?.totalHours == 24.0) "24:00" else timeSpan?.let { DateHelper.convertToString(it, "HH:mm") }
        return timeTmp ?: ""
    }

    override fun onTimePicked(hour: Int, minute: Int, isStart: Boolean) {
        // Seconds are always 0, so picked times carry only hours and minutes.
        val time = TimeSpan(hour, minute, 0)
        if (isStart) startTime = time else endTime = time
        updateUI()
    }

    override fun finish() {
        // Every exit that calls finish, including save and delete, closes with the slide-to-bottom
        // animation that matches the slide-in from startMe.
        super.finish()
        this.overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    /**
     * These keys are shared by startMe, getExtras and both result intents, so the caller must read
     * results under the same names.
     */
    object IntentKeys {
        const val fromHour = "fromHour"
        const val toHour = "toHour"
        const val tariff = "tariff"
        const val isEditTimeInterval = "isEditTimeInterval"
        const val timeIntervalPositionInList = "timeIntervalPositionInList"
        const val isWeekendTimeInterval = "isWeekendTimeInterval"
    }

    companion object {
        /**
         * Only non-null arguments go into the intent; leaving position null opens the screen in
         * add mode. The result is delivered through the given activity's startActivityForResult.
         */
        fun startMe(context: Activity, fragment: TimeOfUseItemRowFragment, requestCode: Int, position: Int? = null, startTime: Long? = null, endTime: Long? = null, tariff: Double? = null, isWeekendTimeInterval: Boolean? = null) {
            val intent = Intent(context, AddOrEditTimeIntervalActivity::class.java).apply {
                startTime?.let { putExtra(IntentKeys.fromHour, it) }
                endTime?.let { putExtra(IntentKeys.toHour, it) }
                tariff?.let { putExtra(IntentKeys.tariff, it) }
                position?.let { putExtra(IntentKeys.timeIntervalPositionInList, it) }
                isWeekendTimeInterval?.let { putExtra(IntentKeys.isWeekendTimeInterval, it) }
            }
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }
}
