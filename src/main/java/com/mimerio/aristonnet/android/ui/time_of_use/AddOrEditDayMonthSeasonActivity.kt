/*
 * Lets the user pick the month and day for one end of a time-of-use season, checks the pick
 * against the other seasons, and returns it to the caller. startMe packs the current dates, the
 * season list as JSON, the season id and the start-or-end flag into intent extras. onCreate reads
 * them and seeds the selection from the side being edited. The month and day cards open bottom
 * sheets whose option callbacks change the shared selection fields and call updateUI. The button
 * runs isValidSeason, then sends the pick back through setResult.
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
import com.mimerio.aristonnet.android.databinding.AddOrEditMonthSeasonActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.infrastructures.SeasonTou

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.json.Json

class AddOrEditDayMonthSeasonActivity : FragmentActivityBase() {
    /**
     * Other seasons, decoded from the JSON passed to startMe; read only by the overlap check.
     */
    private var seasonsList: List<SeasonTou> = emptyList()
    /**
     * selectedMonth and selectedDay hold -1 while nothing is chosen; updateUI then hides the value
     * and disables the button.
     */
    var selectedMonth = 0
    var selectedDay = 0
    /**
     * Current-year dates of both ends of the edited season; picks replace only the side named by
     * isStartDate.
     */
    var seasonStartSelected: LocalDateTime? = null
    var seasonEndSelected: LocalDateTime? = null
    var isStartDate = false
    private val MONTH_NUMBER = 12
    /**
     * These hold -1 when the extra is absent, because startMe leaves out any value of -1.
     */
    private var startMonth = 0
    private var startDay = 0
    private var endMonth = 0
    private var endDay = 0
    /**
     * The edited season's own id; isValidSeason skips it so the season is not checked against
     * itself.
     */
    private var seasonId = 0

    private lateinit var binding: AddOrEditMonthSeasonActivityBinding

    private val cardMonth: CardView
        get() = binding.cardMonth
    private val cardDay: CardView
        get() = binding.cardDay
    private val textViewMonthValue: AppCompatTextView
        get() = binding.tvMonthValue
    private val textViewDayValue: AppCompatTextView
        get() = binding.tvDayValue
    private val btnAddOrUpdateSeason: AppCompatButton
        get() = binding.btnAddOrUpdateSeason


    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.add_or_edit_month_season_activity)
        super.onCreate(savedInstanceState)
        val toolbar: Toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar, true)
        setActionBarTitle(getString(R.string.touEditSeasonTitle))
        val jsonSeasons = intent.getStringExtra(IntentKeys.jsonSeasons) ?: ""
        seasonsList = Json.decodeFromString(jsonSeasons)
        startMonth = intent.getIntExtra(IntentKeys.startMonth, -1)
        startDay = intent.getIntExtra(IntentKeys.startDay, -1)
        endMonth = intent.getIntExtra(IntentKeys.endMonth, -1)
        endDay = intent.getIntExtra(IntentKeys.endDay, -1)
        isStartDate = intent.getBooleanExtra(IntentKeys.isStartDate, false)
        seasonId = intent.getIntExtra(IntentKeys.seasonId, -1)
        // For example, if isStartDate is true with startMonth 3 and startDay 15, the screen opens
        // with month 3 and day 15.
        if (isStartDate) {
            selectedMonth = if (startMonth == -1) -1 else startMonth
            selectedDay = if (startDay == -1) -1 else startDay
        } else {
            selectedMonth = if (endMonth == -1) -1 else endMonth
            selectedDay = if (endDay == -1) -1 else endDay
        }
        // Both ends are built in the current year at midnight, the same way isValidSeason builds
        // the other seasons' ranges, so the comparisons use a common base.
        if (startDay != -1 && startMonth != -1) {
            seasonStartSelected = DateHelper.date(LocalDateTime(DateHelper.now.year, startMonth, startDay, 0, 0, 0))
        }
        if (endDay != -1 && endMonth != -1) {
            seasonEndSelected = DateHelper.date(LocalDateTime(DateHelper.now.year, endMonth, endDay, 0, 0, 0))
        }

        cardMonth.setOnClickListener {
            cardMonthClick()
        }
        cardDay.setOnClickListener {
            cardDayClick()
        }
        btnAddOrUpdateSeason.setOnClickListener {
            btnAddOrUpdateSeasonClick()
        }
        // Runs once so the initial visibility and button state match the values from the intent.
        updateUI()
    }

    private fun cardMonthClick(){
        val title = getString(R.string.touSetMonth)
        val description = getString(R.string.touChooseMonth)
        val options = getDate(true)
        GenericBottomSheetDialog(title, description, options).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    private fun cardDayClick(){
        val title = getString(R.string.touSetDay)
        val description = getString(R.string.touChooseDay)
        val options = getDate(false)
        GenericBottomSheetDialog(title, description, options).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    /**
     * Month options are 1 to 12. Day options run from 1 to DateHelper.daysInMonth for
     * selectedMonth in the current year, or for January when no month is chosen yet. For example,
     * month 2 in a leap year gives 29 options.
     */
    private fun getDate(isForMonth: Boolean): List<GenericBottomSheetDialog.GenericBottomSheetDataItem> {
        val options = mutableListOf<GenericBottomSheetDialog.GenericBottomSheetDataItem>()
        if (isForMonth) {
            for (i in 1..MONTH_NUMBER) {
                options.add(createOptionDate(true, i))
            }
        } else {
            val year = DateHelper.now.year
            val days =
                if (selectedMonth != -1) DateHelper.daysInMonth(LocalDateTime(year, selectedMonth, 1, 0, 0))
                else DateHelper.daysInMonth(LocalDateTime(year, 1, 1, 0, 0, 0))
            for (i in 1..days) {
                options.add(createOptionDate(false, i))
            }
        }
        return options
    }

    /**
     * Each option is labelled with its number and marked selected when it equals the current month
     * or day. Its callback runs when the user picks it.
     */
    private fun createOptionDate(isForMonth: Boolean, value: Int) =
        GenericBottomSheetDialog.GenericBottomSheetDataItem(
            value.toString(),
            if (isForMonth) selectedMonth == value else selectedDay == value,
        ) {
            if (isForMonth) {
                // isForMonth, we have to set selectedDay as well. If we didn't do a day selection before or we switching to a new month, set selectedDay to 1
                if (selectedDay == -1 || selectedMonth != value) {
                    selectedDay = 1
                }
                selectedMonth = value
                // Only the edited end is replaced; the other end keeps the value read from the
                // intent.
                if (isStartDate) {
                    seasonStartSelected = LocalDateTime(DateHelper.now.year, selectedMonth, selectedDay, 0, 0, 0)
                } else {
                    seasonEndSelected = LocalDateTime(DateHelper.now.year, selectedMonth, selectedDay, 0, 0, 0)
                }
            } else {
                // isForDay, we have to set selectedMonth as well. If we didn't do a month selection before, set selectedMonth to January
                if (selectedMonth == -1) {
                    selectedMonth  = 1
                }
                selectedDay = value
                if (isStartDate) {
                    seasonStartSelected = LocalDateTime(DateHelper.now.year, selectedMonth, selectedDay, 0, 0, 0)
                } else {
                    seasonEndSelected = LocalDateTime(DateHelper.now.year, selectedMonth, selectedDay, 0, 0, 0)
                }
            }
            updateUI()
        }

    /**
     * The button is enabled at full opacity only when both month and day are set. Otherwise it is
     * dimmed to 0.2 alpha and disabled.
     */
    fun updateUI() {
        if (selectedMonth != -1) {
            textViewMonthValue.text = selectedMonth.toString()
            textViewMonthValue.visibleOrGone(true)
        } else {
            textViewMonthValue.visibleOrGone(false)
        }
        if (selectedDay != -1) {
            textViewDayValue.text = selectedDay.toString()
            textViewDayValue.visibleOrGone(true)
        } else {
            textViewDayValue.visibleOrGone(false)
        }
        if (selectedMonth != -1 && selectedDay != -1) {
            btnAddOrUpdateSeason.alpha = 1.0f
            btnAddOrUpdateSeason.isEnabled = true
        } else {
            btnAddOrUpdateSeason.alpha = 0.2f
            btnAddOrUpdateSeason.isEnabled = false
        }

    }

    /**
     * The caller reads the result extras with the same IntentKeys names. When the pick overlaps
     * another season, a warning is shown and the screen stays open.
     */
    private fun btnAddOrUpdateSeasonClick() {
        if (isValidSeason(seasonsList)) {
            val intent = Intent()
            intent.putExtra(IntentKeys.selectedMonth, selectedMonth)
            intent.putExtra(IntentKeys.selectedDay, selectedDay)
            intent.putExtra(IntentKeys.isStartDate, isStartDate)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            messageBox.showInfo(
                this,
                getString(R.string.touPopupSeasonOverWarningBody),
                getString(R.string.touPopupSeasonOverWarningTitle),
                getString(R.string.confirm)
            ) {}
        }
    }


    /**
     * For each other season with all four fields set, this builds an inclusive current-year range.
     * It returns false when either chosen end falls inside that range, or when the chosen range
     * fully encloses it. For example, if another season runs 6/1 to 8/31, a start of 7/10 is
     * rejected, and so is a range of 5/1 to 9/30. Seasons with the same id or with a missing field
     * are skipped.
     */
    private fun isValidSeason(seasons: List<SeasonTou>): Boolean {
        try {
            for (season in seasons) {
                if (season.seasonId == seasonId) continue
                if (season.startMonth == null || season.startDay == null || season.endMonth == null || season.endDay == null) continue
                val year = DateHelper.now.year
                val start = LocalDateTime(year, season.startMonth!!, season.startDay!!, 0, 0, 0)
                val end = LocalDateTime(year, season.endMonth!!, season.endDay!!, 0, 0, 0)
                // The enclosure test needs both ends. The single-end checks below still apply when
                // only one end is known.
                if ((seasonStartSelected != null && seasonEndSelected != null) &&
                    ((seasonStartSelected!! in start..end) || (seasonEndSelected!! in start..end) || (seasonStartSelected!! <= start && seasonEndSelected!! >= end))
                ) {
                    return false
                } else if (seasonStartSelected != null && seasonStartSelected!! in start..end) {
                    return false
                } else if (seasonEndSelected != null && seasonEndSelected!! in start..end) {
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * The slide-down exit mirrors the slide-up entry that startMe sets.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    /**
     * Extra names shared by startMe, onCreate and the result intent.
     */
    object IntentKeys {
        const val isStartDate = "isStartDate"
        const val selectedMonth = "selectedMonth"
        const val selectedDay = "selectedDay"
        const val startDay = "startDay"
        const val startMonth = "startMonth"
        const val endDay = "endDay"
        const val endMonth = "endMonth"
        const val jsonSeasons = "jsonSeasons"
        const val seasonId = "seasonId"
    }


    companion object {
        /**
         * Values of -1 and an empty JSON string are not added, so onCreate falls back to its
         * defaults. The result arrives in the caller's onActivityResult under requestCode.
         */
        fun startMe(
            context: Activity,
            requestCode: Int,
            startDay: Int,
            startMonth: Int,
            endDay: Int,
            endMonth: Int,
            jsonSeasons: String,
            isStartDate: Boolean,
            seasonId: Int,
        ) {
            val intent = Intent(context, AddOrEditDayMonthSeasonActivity::class.java)
            intent.putExtra(IntentKeys.isStartDate, isStartDate)
            if (startDay != -1) intent.putExtra(IntentKeys.startDay, startDay)
            if (startMonth != -1) intent.putExtra(IntentKeys.startMonth, startMonth)
            if (endDay != -1) intent.putExtra(IntentKeys.endDay, endDay)
            if (endMonth != -1) intent.putExtra(IntentKeys.endMonth, endMonth)
            if(jsonSeasons.isNotEmpty()) intent.putExtra(IntentKeys.jsonSeasons, jsonSeasons)
            if(seasonId != -1) intent.putExtra(IntentKeys.seasonId, seasonId)
            context.startActivityForResult(intent, requestCode)
            context.apply {
                overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
            }
        }
    }
}
