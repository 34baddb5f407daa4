/*
 * Shows a screen, launched for a result, where a switch turns a setting on or off. While the
 * switch is on, either one card (a value picked from a list) or two cards (a start time and an end
 * time) let the user set its parameters. The companion launchers pack every input into Intent
 * extras; the private getters read them back from the intent, and onCreate copies status, times
 * and value into mutable fields. Tapping a card opens a bottom sheet whose options write back into
 * those fields and refresh the card text through updateUI. Confirm returns the switch state, both
 * times as ticks and the value; Cancel returns RESULT_CANCELED.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.CustomToggleLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.helpers.formatMe

class CustomToggleActivity : FragmentActivityBase() {

    /**
     * Assigned first thing in onCreate; every view getter below reads through it, so touching any
     * of them earlier throws Kotlin's uninitialized lateinit exception.
     */
    private lateinit var binding: CustomToggleLayoutBinding

    private val btnConfirm: AppCompatButton
        get() = binding.btnConfirmButton

    private val btnCancel: AppCompatButton
        get() = binding.btnCancel

    private val tvBody: AppCompatTextView
        get() = binding.tvBody

    private val tvStatus: AppCompatTextView
        get() = binding.tvStatus

    private val switchCompat: SwitchCompat
        get() = binding.switchStatus

    private val firstCard: CardView
        get() = binding.cardFromHour

    private val secondCard: CardView
        get() = binding.cardToHour

    private val tvFirstCardHeader: AppCompatTextView
        get() = binding.tvFromHourHeader

    private val tvFirstCardValue: AppCompatTextView
        get() = binding.tvFromHourTime

    private val tvSecondCardHeader: AppCompatTextView
        get() = binding.tvToHourHeader

    private val tvSecondCardValue: AppCompatTextView
        get() = binding.tvToHourTime

    companion object {

        /**
         * Starts value mode: the VALUES array is put, which makes isForTime false. No time extras
         * are sent, so onCreate falls back to zero ticks and Confirm returns 0 for both times.
         */
        fun startMeForValues(
            context: Activity,
            requestCode: Int,
            text: String,
            title: String,
            currentStatus: Boolean,
            currentValue: Double,
            values: DoubleArray,
            cardHeader: String,
            dialogTitle: String,
            dialogBody: String,
            onStatus: String? = null,
            offStatus: String? = null,
            valueFormat: String = "{0}"
        ) {
            val intent = Intent(context, CustomToggleActivity::class.java)
            intent.putExtra(IntentKeys.TITLE, title)
            intent.putExtra(IntentKeys.TEXT, text)
            intent.putExtra(IntentKeys.VALUEFORMAT, valueFormat)
            intent.putExtra(IntentKeys.FIRSTCARDHEADER, cardHeader)
            intent.putExtra(IntentKeys.FIRSTCARDPOPUPHEADER, dialogTitle)
            intent.putExtra(IntentKeys.FIRSTCARDPOPUPBODY, dialogBody)
            intent.putExtra(IntentKeys.CURRENTVALUE, currentValue)
            intent.putExtra(IntentKeys.VALUES, values)
            intent.putExtra(IntentKeys.CURRENTSTATUS, currentStatus)
            // Null labels are left out so the onStatus and offStatus getters fall back to "ON" and
            // "OFF".
            if (onStatus != null) {
                intent.putExtra(IntentKeys.ONSTATUS, onStatus)
            }
            if (offStatus != null) {
                intent.putExtra(IntentKeys.OFFSTATUS, offStatus)
            }
            // The caller matches the result by requestCode; the slide-up entry animation pairs
            // with the slide-down exit in finish.
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }

        /**
         * Starts time mode: VALUES is never put, so isForTime is true. Both TimeSpans travel as
         * ticks and are rebuilt with fromTicks. A bound of -1 means no bound; getTimeList reads
         * the bounds as seconds through fromSeconds, so 79200 stands for 22:00. step is the number
         * of minutes between listed times.
         */
        fun startMeForTime(
            context: Activity,
            requestCode: Int,
            text: String,
            title: String,
            currentStatus: Boolean,
            timeSpanStart: TimeSpan,
            timeSpanEnd: TimeSpan,
            firstCardHeader: String,
            secondCardHeader: String,
            firstDialogTitle: String,
            firstDialogBody: String,
            secondDialogTitle: String,
            secondDialogBody: String,
            onStatus: String? = null,
            offStatus: String? = null,
            valueFormat: String = "{0}",
            step: Int = 15,
            minStartTime: Long = -1,
            maxStartTime: Long = -1,
            minEndTime: Long = -1,
            maxEndTime: Long = -1
        ) {
            val intent = Intent(context, CustomToggleActivity::class.java)
            intent.putExtra(IntentKeys.TITLE, title)
            intent.putExtra(IntentKeys.TEXT, text)
            intent.putExtra(IntentKeys.CURRENTSTATUS, currentStatus)
            intent.putExtra(IntentKeys.TIMESPANSTART, timeSpanStart.ticks)
            intent.putExtra(IntentKeys.TIMESPANEND, timeSpanEnd.ticks)
            intent.putExtra(IntentKeys.VALUEFORMAT, valueFormat)
            intent.putExtra(IntentKeys.FIRSTCARDHEADER, firstCardHeader)
            intent.putExtra(IntentKeys.FIRSTCARDPOPUPHEADER, firstDialogTitle)
            intent.putExtra(IntentKeys.FIRSTCARDPOPUPBODY, firstDialogBody)
            intent.putExtra(IntentKeys.SECONDCARDHEADER, secondCardHeader)
            intent.putExtra(IntentKeys.SECONDCARDPOPUPHEADER, secondDialogTitle)
            intent.putExtra(IntentKeys.SECONDCARDPOPUPBODY, secondDialogBody)
            intent.putExtra(IntentKeys.STEP, step)
            intent.putExtra(IntentKeys.MINSTARTTIME, minStartTime)
            intent.putExtra(IntentKeys.MAXSTARTTIME, maxStartTime)
            intent.putExtra(IntentKeys.MINENDTIME, minEndTime)
            intent.putExtra(IntentKeys.MAXENDTIME, maxEndTime)
            if (onStatus != null) {
                intent.putExtra(IntentKeys.ONSTATUS, onStatus)
            }
            if (offStatus != null) {
                intent.putExtra(IntentKeys.OFFSTATUS, offStatus)
            }
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }

    /**
     * The mode depends only on whether the VALUES extra is present.
     */
    private val isForTime: Boolean
        get() = intent?.getDoubleArrayExtra(IntentKeys.VALUES) == null

    private val onStatus: String
        get() = intent.getStringExtra(IntentKeys.ONSTATUS) ?: "ON"

    private val offStatus: String
        get() = intent.getStringExtra(IntentKeys.OFFSTATUS) ?: "OFF"

    private val valueFormat: String
        get() = intent?.getStringExtra(IntentKeys.VALUEFORMAT) ?: "{0}"

    private val firstCardPopupHeader: String
        get() = intent.getStringExtra(IntentKeys.FIRSTCARDPOPUPHEADER) ?: ""

    private val firstCardPopupBody: String
        get() = intent.getStringExtra(IntentKeys.FIRSTCARDPOPUPBODY) ?: ""

    private val secondCardPopupHeader: String
        get() = intent.getStringExtra(IntentKeys.SECONDCARDPOPUPHEADER) ?: ""

    private val secondCardPopupBody: String
        get() = intent.getStringExtra(IntentKeys.SECONDCARDPOPUPBODY) ?: ""

    private val step: Int
        get() = intent.getIntExtra(IntentKeys.STEP, 15)

    private val minStartTime: Long
        get() = intent.getLongExtra(IntentKeys.MINSTARTTIME, -1)

    private val maxStartTime: Long
        get() = intent.getLongExtra(IntentKeys.MAXSTARTTIME, -1)

    private val minEndTime: Long
        get() = intent.getLongExtra(IntentKeys.MINENDTIME, -1)

    private val maxEndTime: Long
        get() = intent.getLongExtra(IntentKeys.MAXENDTIME, -1)

    /**
     * The single 0.0 fallback applies only when VALUES is missing, which is time mode, where
     * getList never reads this.
     */
    private val values: DoubleArray
        get() = intent.getDoubleArrayExtra(IntentKeys.VALUES) ?: doubleArrayOf(0.0)

    /**
     * Zero-tick fallbacks for onCreate when the time extras are absent, as they always are in
     * value mode.
     */
    val DEFAULT_START_TIMESPAN: Long = 0
    val DEFAULT_END_TIMESPAN: Long = 0

    /**
     * Minutes between time options. It is replaced by the step extra at the end of onCreate,
     * before any card can be tapped, so getTimeList always uses the caller's step.
     */
    var STEP: Int = 15

    //Come impostazione di base suppongo che l'inizio sia a mezzanotte e la fine alle 23:59
    var timeSpanStart: TimeSpan = TimeSpan.fromHours(0.0)
    /**
     * onCreate overwrites both fields unconditionally, so these defaults hold only until then.
     */
    var timeSpanEnd: TimeSpan = TimeSpan.fromHours(23.0).add(TimeSpan.fromMinutes(59.0))

    /**
     * Mirrors the switch after each toggle and decides which cards are visible.
     */
    private var currentStatus: Boolean = false
    /**
     * The picked value, changed by createOption callbacks and returned on Confirm.
     */
    private var currentValue: Double = 0.0

    /**
     * Keys shared by the launchers, the getters and the Confirm handler; callers read the RESPONSE
     * keys from the result data.
     */
    object IntentKeys {

        //Parametri IN
        const val TITLE = "TITLE"
        const val TEXT = "TEXT"
        const val CURRENTVALUE = "CURRENTVALUE"
        const val CURRENTSTATUS = "CURRENTSTATUS"
        const val TIMESPANSTART = "TIMESPANSTART"
        const val TIMESPANEND = "TIMESPANEND"
        const val VALUES = "VALUES"
        const val ONSTATUS = "ONSTATUS"
        const val OFFSTATUS = "OFFSTATUS"
        const val FIRSTCARDHEADER = "FIRSTCARDHEADER"
        const val FIRSTCARDPOPUPHEADER = "FIRSTCARDPOPUPHEADER"
        const val FIRSTCARDPOPUPBODY = "FIRSTCARDPOPUPBODY"
        const val SECONDCARDHEADER = "SECONDCARDHEADER"
        const val SECONDCARDPOPUPHEADER = "SECONDCARDPOPUPHEADER"
        const val SECONDCARDPOPUPBODY = "SECONDCARDPOPUPBODY"
        const val VALUEFORMAT = "VALUEFORMAT"
        const val STEP = "STEP"
        const val MINSTARTTIME = "MINSTARTTIME"
        const val MAXSTARTTIME = "MAXSTARTTIME"
        const val MINENDTIME = "MINENDTIME"
        const val MAXENDTIME = "MAXENDTIME"

        //Parametri OUT
        const val RESPONSESTATUS = "RESPONSESTATUS"
        const val RESPONSETIMESPANSTART = "RESPONSETIMESPANSTART"
        const val RESPONSETIMESPANEND = "RESPONSETIMESPANEND"
        const val RESPONSEVALUE = "RESPONSEVALUE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding =
            DataBindingUtil.setContentView(
                this,
                R.layout.custom_toggle_layout
            ) as CustomToggleLayoutBinding

        super.onCreate(savedInstanceState)

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar, true)

        val text = intent.getStringExtra(IntentKeys.TEXT) ?: ""
        val title = intent.getStringExtra(IntentKeys.TITLE) ?: ""
        setActionBarTitle(title)
        tvBody.text = text
        this.currentStatus = intent.getBooleanExtra(IntentKeys.CURRENTSTATUS, false)
        // getLongExtra returns the zero default when the key is missing, so a value-mode launch
        // leaves both times at zero ticks.
        this.timeSpanStart = TimeSpan.fromTicks(
            intent?.getLongExtra(
                IntentKeys.TIMESPANSTART,
                DEFAULT_START_TIMESPAN
            ) ?: DEFAULT_START_TIMESPAN
        )
        this.timeSpanEnd = TimeSpan.fromTicks(
            intent?.getLongExtra(
                IntentKeys.TIMESPANEND,
                DEFAULT_END_TIMESPAN
            ) ?: DEFAULT_END_TIMESPAN
        )

        this.currentValue = intent.getDoubleExtra(IntentKeys.CURRENTVALUE, 0.0)

        this.tvFirstCardHeader.text = intent?.getStringExtra(IntentKeys.FIRSTCARDHEADER) ?: ""
        this.tvSecondCardHeader.text = intent?.getStringExtra(IntentKeys.SECONDCARDHEADER) ?: ""

        // Runs after the times and value are loaded, because it formats them into the card text.
        updateUI()

        updateVisibilityCards()

        // Set here for the initial state, because the switch listener is not yet registered and
        // does not run for it.
        this.tvStatus.text = if (currentStatus) onStatus else offStatus

        this.firstCard.contentDescription =
            getString(R.string.genericTapManagement)
        this.secondCard.contentDescription =
            getString(R.string.genericTapManagement)
        this.switchCompat.contentDescription =
            getString(R.string.genericSwitchManagement)
        this.btnConfirm.contentDescription =
            getString(R.string.popupConfirmManagement)
        this.btnCancel.contentDescription =
            getString(R.string.popupCancelManagement)

        // The checked state is assigned before the listener is attached, so the initial value does
        // not call switchCompatCheckedChange.
        this.switchCompat.isChecked = this.currentStatus
        this.switchCompat.setOnCheckedChangeListener { _, isChecked ->
            switchCompatCheckedChange(isChecked)
        }

        this.firstCard.setOnClickListener {
            firstCardClick()
        }
        this.secondCard.setOnClickListener {
            secondCardClick()
        }
        // The result always carries both times and the value, whichever mode is active; the caller
        // reads the ones that apply. The status comes from the switch, which matches currentStatus
        // after every toggle.
        this.btnConfirm.setOnClickListener {

            val intent = Intent()
            intent.putExtra(IntentKeys.RESPONSESTATUS, switchCompat.isChecked)
            intent.putExtra(IntentKeys.RESPONSETIMESPANSTART, timeSpanStart.ticks)
            intent.putExtra(IntentKeys.RESPONSETIMESPANEND, timeSpanEnd.ticks)
            intent.putExtra(IntentKeys.RESPONSEVALUE, currentValue)

            setResult(Activity.RESULT_OK, intent)

            finish()
        }
        this.btnCancel.setOnClickListener {
            // Returns the launch intent itself as the result data.
            setResult(Activity.RESULT_CANCELED, this.intent)
            finish()
        }

        STEP = step
    }

    /**
     * Opens the end-time picker. It can only be tapped in time mode, because updateVisibilityCards
     * hides this card otherwise.
     */
    private fun secondCardClick() {
        GenericBottomSheetDialog(
            secondCardPopupHeader,
            secondCardPopupBody,
            getList(false)
        ).show(
            supportFragmentManager,
            "GenericBottomSheetDialog"
        )
    }

    private fun firstCardClick() {
        GenericBottomSheetDialog(
            firstCardPopupHeader,
            firstCardPopupBody,
            getList(true)
        ).show(
            supportFragmentManager,
            "GenericBottomSheetDialog"
        )
    }

    /**
     * Example: switch on in value mode shows only the first card; switch on in time mode shows
     * both; switch off hides both.
     */
    private fun updateVisibilityCards() {
        firstCard.visibility = if (currentStatus) View.VISIBLE else View.GONE
        secondCard.visibility =
            if (currentStatus && isForTime) View.VISIBLE else View.GONE
    }

    /**
     * Turning the switch off hides the cards but keeps the chosen times and value, which Confirm
     * still returns.
     */
    private fun switchCompatCheckedChange(isChecked: Boolean) {
        this.currentStatus = isChecked
        tvStatus.text = if (currentStatus) onStatus else offStatus

        updateVisibilityCards()
    }

    /**
     * Every finish, from either button, plays the slide-down exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    /**
     * Called from onCreate and after every option pick. In value mode only the first card is
     * written, since the second stays hidden.
     */
    internal fun updateUI() {
        if (isForTime) {
            tvFirstCardValue.text = timeToString(timeSpanStart)
            tvSecondCardValue.text = timeToString(timeSpanEnd)
        } else
            tvFirstCardValue.text = formatMe(valueFormat, formatDouble(currentValue))
    }

    /**
     * In value mode every entry of values becomes one option, in array order, with no step or
     * bounds applied.
     */
    private fun getList(start: Boolean): List<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
        return if (isForTime)
            getTimeList(start)
        else
            values.map {
                createOption(it)
            }
    }

    /**
     * Builds the time options in steps of STEP minutes, leaving out times outside the caller's
     * bounds. The start list can wrap past midnight when its maximum is below its minimum.
     */
    private fun getTimeList(start: Boolean): List<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
        val list =
            mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()

        // Without bounds the end list begins one step after the chosen start, so with start 08:00
        // and step 15 the first end option is 08:15.
        var actual = if (start)
            TimeSpan(
                0,
                0,
                0
            )
        else
            timeSpanStart.add(TimeSpan(0, STEP, 0))

        // If any bound is set, both lists start at 00:00 and the filters below decide the first
        // option.
        if (minStartTime != -1L || minEndTime != -1L || maxStartTime != -1L || maxEndTime != -1L)
            actual = TimeSpan.fromSeconds(0.0)

        //Popolo la lista. Per il first mi fermo a 1439 minuti, per il second a 1441
        while (actual.totalMinutes < if (start) 1439 else 1441) {

            // With step 15 the start list stops at 23:45 (1425 < 1439, but 1440 is not), while the
            // end list reaches 24:00 (1440 < 1441). Start times before the minimum are skipped.
            // Times after the maximum are skipped only when the minimum is below the maximum; a -1
            // minimum counts as below, so a maximum alone still trims the list.
            if (start) {
                if (minStartTime > -1 && actual.compareTo(TimeSpan.fromSeconds(minStartTime.toDouble())) < 0) {
                    actual = actual.add(TimeSpan(0, STEP, 0))
                    continue
                } else if (maxStartTime > -1 && actual.compareTo(TimeSpan.fromSeconds(maxStartTime.toDouble())) > 0 && TimeSpan.fromSeconds(minStartTime.toDouble()).compareTo(TimeSpan.fromSeconds(maxStartTime.toDouble())) < 0) {
                    actual = actual.add(TimeSpan(0, STEP, 0))
                    continue
                }
            } else {
                // End bounds are applied directly, with no wrap-around case.
                if (minEndTime > -1 && actual.compareTo(TimeSpan.fromSeconds(minEndTime.toDouble())) < 0) {
                    actual = actual.add(TimeSpan(0, STEP, 0))
                    continue
                } else if (maxEndTime > -1 && actual.compareTo(TimeSpan.fromSeconds(maxEndTime.toDouble())) > 0) {
                    actual = actual.add(TimeSpan(0, STEP, 0))
                    continue
                }
            }
            // Every kept time becomes an option, and actual advances on every path through the
            // loop, so it always ends.
            list.add(createOptionTime(start, actual))

            actual = actual.add(TimeSpan(0, STEP, 0))
        }

        // Wrap-around example: min 79200 (22:00), max 7200 (02:00), step 15. The main loop keeps
        // 22:00 to 23:45, and this block then appends 00:00 to 02:00 inclusive, so the list reads
        // in time order from the start of the window.
        if (start)
            if (minStartTime > -1 && maxStartTime > -1)
                if (TimeSpan.fromSeconds(maxStartTime.toDouble())
                        .compareTo(TimeSpan.fromSeconds(minStartTime.toDouble())) < 0
                ) {
                    //Aggiungo dalle 00 a passi di STEP fino all'ultimo max
                    actual = TimeSpan.fromSeconds(0.0)

                    while (actual.compareTo(
                            TimeSpan.fromSeconds(maxStartTime.toDouble())
                        ) <= 0
                    ) {
                        list.add(createOptionTime(start, actual))
                        actual = actual.add(TimeSpan(0, STEP, 0))
                    }
                }
        return list
    }


    /**
     * Marks the option matching currentValue by exact double equality; picking it stores the value
     * and refreshes the card.
     */
    private fun createOption(
        value: Double
    ): GenericBottomSheetDialog.GenericBottomSheetDataItem =
        GenericBottomSheetDialog.GenericBottomSheetDataItem(
            formatMe(valueFormat, formatDouble(value)),
            value == this.currentValue
        ) {
            this.currentValue = value
            updateUI()
        }

    /**
     * Selection is compared in whole minutes, so seconds in the stored time are ignored. Choosing
     * a new start does not change the chosen end; the end list is only rebuilt from the new start
     * on the next tap.
     */
    private fun createOptionTime(
        start: Boolean,
        timeSpan: TimeSpan
    ): GenericBottomSheetDialog.GenericBottomSheetDataItem =
        GenericBottomSheetDialog.GenericBottomSheetDataItem(
            timeToString(
                timeSpan
            ),
            if (start)
                this.timeSpanStart.totalMinutes == timeSpan.totalMinutes
            else
                this.timeSpanEnd.totalMinutes == timeSpan.totalMinutes
        ) {
            if (start)
                this.timeSpanStart = timeSpan
            else
                this.timeSpanEnd = timeSpan
            updateUI()
        }

    /**
     * A span of exactly 24 hours, such as the last end option when the step divides 1440, is
     * written as "24:00" directly instead of going through DateHelper.
     */
    private fun timeToString(
        timeSpan: TimeSpan
    ): String {
        return if (timeSpan.totalHours == 24.0) "24:00" else DateHelper.convertToString(
            timeSpan,
            "HH:mm"
        )
    }
}
