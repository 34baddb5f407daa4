/*
 * Lets the user pick or change the start and end day/month of a time-of-use season, or delete it,
 * and returns the choice to the activity that launched it. A caller opens it through startMe with
 * optional dates, a JSON list of seasons and a season id. onCreate reads those extras, builds
 * current-year start and end dates and draws the screen. Tapping a date card opens
 * AddOrEditDayMonthSeasonActivity, and its result flows into the private onActivityResult, which
 * updates the shared month/day fields and dates and redraws. Confirm returns the four values with
 * RESULT_OK. Delete returns RESULT_CANCELED with isDeleteSeason set.
 */
package com.mimerio.aristonnet.android.ui.time_of_use

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AddOrEditSeasonActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.infrastructures.SeasonTou
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json

class AddOrEditSeasonActivity : FragmentActivityBase() {
    private lateinit var binding: AddOrEditSeasonActivityBinding

    object IntentKeys {
        const val startMonth = "startMonth"
        const val startDay = "startDay"
        const val endMonth = "endMonth"
        const val endDay = "endDay"
        const val jsonSeasons = "jsonSeasons"
        const val seasonId = "seasonId"
        const val isDeleteSeason = "isDeleteSeason"
    }

    /**
     * The month and day fields use -1 for "not set", which is the default getExtras reads when an
     * extra is absent. updateUI and onActivityResult test for that value.
     */
    private var startMonth = 0
    private var startDay = 0
    /**
     * startDate and endDate are assigned in onCreate or onActivityResult and are compared against
     * each other whenever a new date is picked.
     */
    private lateinit var startDate: LocalDateTime

    private var endMonth = 0
    private var endDay = 0
    private  lateinit var endDate: LocalDateTime

    var jsonSeasons: String? = null
    var seasonId = 0

    private val cardStartDate: CardView get() = binding.cardStartDate
    private val cardEndDate: CardView get() = binding.cardEndDate
    private val tvStartDateValue: AppCompatTextView get() = binding.tvStartDateValue
    private val tvEndDateValue: AppCompatTextView get() = binding.tvEndDateValue
    private val btnConfirmDates: AppCompatButton get() = binding.btnConfirmDates
    private val btnDeleteSeason: AppCompatButton get() = binding.btnDeleteSeason

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is inflated and the binding assigned before the base class's onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.add_or_edit_season_activity)
        super.onCreate(savedInstanceState)

        val toolbar: Toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar,true)
        setActionBarTitle(getString(R.string.touEditStartEndSeasonButton))

        // getExtras must run before the season lookup and date building below, because they read
        // seasonId and the month/day fields it fills.
        getExtras()

        cardStartDate.setOnClickListener { cardStartDateClick() }
        cardEndDate.setOnClickListener { cardEndDateClick() }
        btnConfirmDates.setOnClickListener { btnConfirmDatesClick() }
        btnDeleteSeason.setOnClickListener { btnDeleteSeasonClick() }

        // A missing jsonSeasons extra gives an empty list, so no season matches and the dates come
        // from the month/day extras.
        val presentSeasons = jsonSeasons?.let {
            Json.decodeFromString<MutableList<SeasonTou>>(it)
        } ?: mutableListOf()

        val editingSeason = presentSeasons.firstOrNull { it.seasonId == seasonId }
        // startDate and endDate come from the stored season when seasonId matches one, else from
        // the date extras. They take the current year, and a missing stored month or day falls
        // back to 1.
        editingSeason?.let { season ->
            startDate = LocalDateTime(DateHelper.getNow().year, season.startMonth ?: 1, season.startDay ?: 1, 0, 0, 0, 0)
            endDate = LocalDateTime(DateHelper.getNow().year, season.endMonth ?: 1, season.endDay ?: 1, 0, 0, 0, 0)
        }
        if (editingSeason == null) {
            if (startMonth != -1 && startDay != -1) startDate = LocalDateTime(DateHelper.getNow().year, startMonth, startDay, 0, 0, 0, 0)
            if (endMonth != -1 && endDay != -1) endDate = LocalDateTime(DateHelper.getNow().year, endMonth, endDay, 0, 0, 0, 0)
        }

        updateUI()
    }
    private fun getExtras() {
        startMonth = intent.getIntExtra(IntentKeys.startMonth,-1)
        startDay = intent.getIntExtra(IntentKeys.startDay,-1)
        endMonth = intent.getIntExtra(IntentKeys.endMonth,-1)
        endDay = intent.getIntExtra(IntentKeys.endDay,-1)
        jsonSeasons = intent.getStringExtra(IntentKeys.jsonSeasons)
        seasonId = intent.getIntExtra(IntentKeys.seasonId,-1)
    }

    companion object {
        /**
         * Null dates are not put into the intent, so the activity reads them as -1. An empty
         * jsonSeasons is also not put, which leaves the field null. seasonId is always sent.
         */
        fun startMe(context: Activity, requestCode: Int, startDay: Int?, startMonth: Int?, endDay: Int?, endMonth: Int?, jsonSeasons: String, seasonId: Int) {
            val intent = Intent(context, AddOrEditSeasonActivity::class.java)
            startDay?.let { intent.putExtra(IntentKeys.startDay, it) }
            startMonth?.let { intent.putExtra(IntentKeys.startMonth, it) }
            endDay?.let { intent.putExtra(IntentKeys.endDay, it) }
            endMonth?.let { intent.putExtra(IntentKeys.endMonth, it) }
            if(jsonSeasons.isNotEmpty()) intent.putExtra(IntentKeys.jsonSeasons, jsonSeasons)
            intent.putExtra(IntentKeys.seasonId, seasonId)

            @Suppress("DEPRECATION")
            context.startActivityForResult(intent, requestCode)
            // This slide-in is reversed by the animation in finish.
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }
    private fun cardStartDateClick() {
        // Registers a callback that routes the picker's result into the private onActivityResult,
        // and uses the returned request code to launch the picker. The two cards differ only in
        // the boolean passed to startMe. onActivityResult tells the two apart by the result's
        // "isStartDate" extra.
        val requestCode = ActivityResultHandlerRegistry.register(ActivityResultHandler({resultCode, data, activity ->
            onActivityResult(resultCode, data, activity)
        }, null))
        AddOrEditDayMonthSeasonActivity.startMe(this, requestCode, startDay, startMonth, endDay, endMonth, jsonSeasons ?: "", true, seasonId)
    }

    private fun cardEndDateClick() {
        val requestCode = ActivityResultHandlerRegistry.register(ActivityResultHandler({resultCode, data, activity ->
            onActivityResult(resultCode, data, activity)
        }, null))
        AddOrEditDayMonthSeasonActivity.startMe(this, requestCode, startDay, startMonth, endDay, endMonth, jsonSeasons ?: "", false, seasonId)
    }
    /**
     * Returns the month/day fields, not startDate/endDate. Because updateUI enables this button
     * only when both dates are set, none of the four values is -1 here.
     */
    private fun btnConfirmDatesClick() {
        val returnIntent = Intent()
        returnIntent.putExtra(IntentKeys.startMonth, startMonth)
        returnIntent.putExtra(IntentKeys.startDay, startDay)
        returnIntent.putExtra(IntentKeys.endMonth, endMonth)
        returnIntent.putExtra(IntentKeys.endDay, endDay)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }
    private fun btnDeleteSeasonClick() {
        // The season is dropped only after the user confirms, and the cancel lambda does nothing.
        // The result code is RESULT_CANCELED, so the caller must check the isDeleteSeason extra
        // and not the result code alone.
        messageBox.showConfirm(this,
            getString(R.string.touEditStartEndSeasonPopupBody),
            {
                val returnIntent = Intent()
                returnIntent.putExtra(IntentKeys.isDeleteSeason, true)
                setResult(Activity.RESULT_CANCELED, returnIntent)
                finish()

            }, {},
            getString(R.string.touEditStartEndSeasonPopupTitle),
            getString(R.string.touEditStartEndSeasonPopupButtonConfirm),
            getString(R.string.cancel),
            true
        )
    }

    private fun updateUI(){
        var validStartDate: String? = null
        var validEndDate: String? = null

        if(startMonth != -1 && startDay != -1) {
            // The date is shown day first, so day 5 and month 3 display as "05/03".
            validStartDate = String.format("%02d/%02d", startDay, startMonth)
            tvStartDateValue.text = validStartDate
            tvStartDateValue.visibleOrGone(true)
        } else {
            tvStartDateValue.visibleOrGone(false)
        }
        if(endMonth != -1 && endDay != -1) {
            validEndDate = String.format("%02d/%02d", endDay, endMonth)
            tvEndDateValue.text = validEndDate
            tvEndDateValue.visibleOrGone(true)
        } else {
            tvEndDateValue.visibleOrGone(false)
        }
        if(validStartDate != null && validEndDate != null) {//both dates set: allow confirming
            btnConfirmDates.alpha = 1f
            btnConfirmDates.isEnabled = true
        } else {
            // Until both dates exist, the button is dimmed and cannot be tapped.
            btnConfirmDates.alpha = 0.2f
            btnConfirmDates.isEnabled = false
        }
    }

    /**
     * The activity parameter is unused, hence the suppression.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onActivityResult(resultCode: Int?, data: Intent?, activity: Activity) {
        // Any result other than RESULT_OK, such as backing out of the picker, leaves every date
        // unchanged.
        if (resultCode != RESULT_OK) return

        //check date validity
        if(data?.extras?.getBoolean("isStartDate", false) == true) {
            // A missing selectedMonth or selectedDay falls back to 0.
            startMonth = data.extras?.getInt("selectedMonth", 0) ?: 0
            startDay = data.extras?.getInt("selectedDay", 0) ?: 0
            // Both dates use the current year. With a start of 01/11, picking an end of 28/02
            // therefore counts as the end falling before the start, and the start is moved.
            startDate = LocalDateTime(DateHelper.getNow().year, startMonth, startDay, 0, 0, 0, 0)

            // When no end is set yet (both fields -1), or the new start falls after the end, the
            // end becomes startDate advanced by DateHelper.addDays. Its month and day are copied
            // back into the fields so updateUI and the confirm result see them.
            if((endMonth == -1 && endDay == -1) || startDate > endDate) {
                endDate = DateHelper.addDays(startDate, 1)
                endMonth = endDate.monthNumber
                endDay = endDate.dayOfMonth
            }
        } else {
            endMonth = data?.extras?.getInt("selectedMonth", 0) ?: 0
            endDay = data?.extras?.getInt("selectedDay", 0) ?: 0
            endDate = LocalDateTime(DateHelper.getNow().year, endMonth, endDay, 0, 0, 0, 0)

            // This mirrors the start branch. With no start yet, or an end before the start, the
            // start becomes endDate moved back by DateHelper.addDays, and its month and day are
            // copied back into the fields.
            if((startMonth == -1 && startDay == -1) || endDate < startDate) {
                startDate = DateHelper.addDays(endDate, -1)
                startMonth = startDate.monthNumber
                startDay = startDate.dayOfMonth
            }
        }

        // The redraw reflects whichever of the two dates changed, including an adjusted
        // counterpart.
        updateUI()
    }

    /**
     * Every exit path (confirm, delete or back) plays the slide-down animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }
}
