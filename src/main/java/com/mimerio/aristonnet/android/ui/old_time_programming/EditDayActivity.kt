/*
 * Hosts an editor for a single day's schedule. Intent extras carry the day, a slice limit and JSON
 * for display options, the daily plan and the weekly plan. onCreate parses the options, fits them
 * to the screen, titles the toolbar with the day name and loads a bundled web page, passing the
 * options as a URL-encoded query parameter. toDailySlices turns web-side start times into time
 * ranges, using weeklyPlan, which parses the weekly plan once and hands out clones. pois and
 * awaitReady give tutorial overlays the button positions once layout has placed them.
 */
package com.mimerio.aristonnet.android.ui.old_time_programming

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.ViewTreeObserver
import android.webkit.WebView
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.TimeProgEditDayActivityBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.ActivityHelper.screenSize
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.js_models.DailyPlanJsModel
import com.mimerio.aristonnet.core_portable.js_models.DailyPlanOptionsJsModel
import com.mimerio.aristonnet.core_portable.js_models.DailySliceJsModel
import com.mimerio.aristonnet.data.local.models.DayOfWeek
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.PackedWeeklyPlan
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.helpers.QueryStringBuilder
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.TimeSpanEx
import com.mimerio.aristonnet.infrastructures.enumerate
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.presentation.tutorials.Coords
import com.mimerio.aristonnet.presentation.tutorials.ITutorialSubjectEx
import com.mimerio.aristonnet.presentation.tutorials.ePoi
import kotlinx.coroutines.Deferred
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

class EditDayActivity : FragmentActivityBase(), ITutorialSubjectEx {

    override val screenName get() = screenClassName.editDay

    /**
     * Keys of the intent extras read in onCreate and weeklyPlan.
     */
    object IntentKeys {
        const val MAX_SLICES = "MaxSlices"
        const val DAY_OF_WEEK = "DayOfWeek"
        const val LOCAL_TIME = "LocalTime"
        const val OPTIONS_AS_JSON = "OptionsAsJson"
        const val DAILY_PLAN_AS_JSON = "DailyPlanAsJson"
        const val WEEKLY_PLAN_AS_JSON = "WeeklyPlanAsJson"
        const val OUT_JSON = "OutJson"
        const val OUT_DAY = "OutDay"
    }

    lateinit var binding: TimeProgEditDayActivityBinding
    private lateinit var day: DayOfWeek
    private var maxSlices = 0
    private lateinit var options: DailyPlanOptionsJsModel
    /**
     * Filled on the first weeklyPlan call. Later calls return clone() of it instead of parsing the
     * extra again.
     */
    private var cachedWeeklyPlan: WeeklyPlan? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TimeProgEditDayActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Options must be parsed before setWidthAndHeightOptions and url(), which both read and
        // change them.
        options = Gson().fromJson(
            intent.getStringExtra(IntentKeys.OPTIONS_AS_JSON),
            DailyPlanOptionsJsModel::class.java
        )

        setWidthAndHeightOptions()

        // Defaults to 0 when the caller passes no limit.
        maxSlices = intent.getIntExtra(IntentKeys.MAX_SLICES, 0)

        // The extra must be the exact name of a DayOfWeek constant, e.g. "Monday". A missing extra
        // throws NullPointerException and an unknown name throws IllegalArgumentException.
        day = DayOfWeek.valueOf(intent.getStringExtra(IntentKeys.DAY_OF_WEEK)!!)

        val ldscDayOfWeek: String
        when (day) {
            DayOfWeek.Monday -> ldscDayOfWeek = "Monday"
            DayOfWeek.Tuesday -> ldscDayOfWeek = "Tuesday"
            DayOfWeek.Wednesday -> ldscDayOfWeek = "Wednesday"
            DayOfWeek.Thursday -> ldscDayOfWeek = "Thursday"
            DayOfWeek.Friday -> ldscDayOfWeek = "Friday"
            DayOfWeek.Saturday -> ldscDayOfWeek = "Saturday"
            DayOfWeek.Sunday -> ldscDayOfWeek = "Sunday"
        }

        val deviceLanguage = java.util.Locale.getDefault()
        // The code is upper-cased with Locale.ROOT so that the comparison with "ZH" does not
        // depend on the device locale's case rules.
        var language: String = deviceLanguage.language.uppercase(Locale.ROOT)
        // For Chinese the name is kept as written. Every other language upper-cases it with the
        // device locale's rules, so Monday becomes MONDAY.
        if(language == "ZH")
            language = ldscDayOfWeek
        else
            language = ldscDayOfWeek.uppercase(deviceLanguage)

        binding.toolbarTimeProg.btnCancel.setOnClickListener { handleCancelClick() }
        binding.toolbarTimeProg.btnSave.setOnClickListener { handleSaveClick() }
        binding.toolbarTimeProg.txtToolbarTitle.text = language

        binding.lytAdd.setOnClickListener { handleAddClick() }
        binding.lytRemove.setOnClickListener { handleRemoveClick() }

        binding.webView1.setBackgroundColor(Color.TRANSPARENT)
        // The page receives the options, including the width and height set from the screen above,
        // through the query string built by url().
        binding.webView1.loadUrl(url())
        binding.webView1.settings.javaScriptEnabled = true
        binding.webView1.settings.useWideViewPort = true
        binding.webView1.settings.loadWithOverviewMode = true

        val dailyPlan = Gson().fromJson(
            intent.getStringExtra(IntentKeys.DAILY_PLAN_AS_JSON),
            DailyPlanJsModel::class.java
        )
    }

    /**
     * Serializes the options to JSON, URL-encodes it as UTF-8 under the "json" key and appends the
     * result to the bundled page path.
     */
    private fun url(): String {
        val builder = QueryStringBuilder { s ->
            URLEncoder.encode(s, StandardCharsets.UTF_8.toString())
        }
        val jsonOptions: String = Gson().toJson(options)
        builder.addOrReplace("json", jsonOptions)

        return "file:///android_asset/web/dailyView/index.html" + builder.toString()
    }

    /**
     * Fits the web drawing area to the screen minus fixed margins. A 1080x1920 screen gives width
     * 980 and height 1765.
     */
    private fun setWidthAndHeightOptions() {
        val screen = this.screenSize()
        options!!.width = screen.width - 100
        options!!.height = screen.height - 155
    }

    /**
     * Each slice runs from its own start time to the next slice's start. endSlice, appended after
     * source, closes the last one at 24:00 with the plan's default temperature. For example,
     * starts 00:00 and 06:30 give 00:00–06:30 and 06:30–24:00, and an empty source gives an empty
     * list.
     */
    private fun toDailySlices(source: List<DailySliceJsModel>): List<DaySlice> {
        val target: MutableList<DaySlice> = java.util.ArrayList()

        val weeklyPlan = weeklyPlan()
        // A fixed it_IT locale string is passed to every parse, whatever the device locale is.
        val locale = java.util.Locale("it", "IT")

        val endSlice = DailySliceJsModel()
        endSlice.from = "24:00"
        endSlice.temp = weeklyPlan.defaultTemperature()
        val endedSource = source + endSlice.enumerate()

        for (index in 1 until endedSource.size) {
            val prior: DailySliceJsModel = endedSource[index - 1]
            val next: DailySliceJsModel = endedSource[index]
            val priorTimeSpan: TimeSpan = TimeSpanEx.fromShortTimeString(prior.from, locale.toString())
            // The end marker's "24:00" is never parsed; the end is built directly as a 24-hour
            // span.
            var nextTimeSpan: TimeSpan = TimeSpan(24, 0, 0)
            if (next != endSlice) {
                nextTimeSpan = TimeSpanEx.fromShortTimeString(next.from, locale.toString())
            }

            // Each range takes the earlier slice's temperature, mapped to an id by the weekly
            // plan's converter.
            val id: Int = weeklyPlan.convert.toId(prior.temp)

            target.add(DaySlice(priorTimeSpan, nextTimeSpan, id))
        }

        return target
    }

    /**
     * On the first call this parses the weekly-plan extra and caches the result. Each call returns
     * clone() of the cached plan.
     */
    private fun weeklyPlan(): WeeklyPlan {
        if (null != cachedWeeklyPlan)
            return cachedWeeklyPlan!!.clone()

        val weeklyPlanJson = intent.getStringExtra(IntentKeys.WEEKLY_PLAN_AS_JSON)
        val gson = Gson()
        var packedWeeklyPlan: PackedWeeklyPlan?
        try {
            packedWeeklyPlan = gson.fromJson(weeklyPlanJson, PackedWeeklyPlan::class.java)
        } catch (x: JsonParseException) {
            packedWeeklyPlan = null
        }

        val weeklyPlan =
            (packedWeeklyPlan ?: throw IllegalStateException("Unable to parse WeeklyPlan from JSON"))
                .toWeeklyPlan()

        cachedWeeklyPlan = weeklyPlan
        return weeklyPlan.clone()
    }

    private fun handleCancelClick() {
        // The result reports a cancel to the caller before the screen closes.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleSaveClick() {
    }

    private fun handleAddClick() {
        val message = getString(R.string.msgToastAddTimeSlice)
        messageBox.showInfo(this, message)
        
        var mWebView: WebView = findViewById<WebView>(R.id.webView1)
    }

    private fun handleRemoveClick() {
    }

    override val ignoreOperationFailed: Boolean
        get() = true

    /**
     * Gives screen coordinates for tutorial pointers: Add is anchored at its icon's bottom-left
     * corner and Remove at its icon's bottom-right. The shared location array is overwritten by
     * each lookup, and the LinkedHashMap keeps Add before Remove.
     */
    override fun pois(): Map<ePoi, Coords> {
        val result: MutableMap<ePoi, Coords> = java.util.LinkedHashMap<ePoi, Coords>()
        val location = IntArray(2)

        binding.imgAdd.getLocationOnScreen(location)
        result[ePoi.Add] = Coords(location[0], location[1] + binding.imgAdd.height)

        binding.imgRemove.getLocationOnScreen(location)
        result[ePoi.Remove] = Coords(
            location[0] + binding.imgRemove.width, location[1] + binding.imgRemove.height
        )

        return result
    }

    override fun enterTutorialMode() {
    }

    override fun exitTutorialMode() {
    }

    /**
     * Completes its task on a global layout pass where isReady holds, which lets awaitReady
     * suspend until the add icon is placed.
     */
    private class LayoutListener(private val activity: EditDayActivity) : ViewTreeObserver.OnGlobalLayoutListener {

        private val tcs: TaskCompletionSource<Int> = TaskCompletionSource<Int>()

        override fun onGlobalLayout() {
            if (this.isReady) {
                this.tcs.trySetResult(0)
            }
        }

        // Ready once the add button has a non-zero position on both axes
        val isReady: Boolean
            get() {
                val location = IntArray(2)
                activity.binding.imgAdd.getLocationOnScreen(location)
                return location[0] != 0 && location[1] != 0
            }

        val task: Deferred<Int>
            get() = this.tcs.task
    }

    /**
     * Returns at once if the add icon already has a position. Otherwise it waits for a layout pass
     * that places it, then detaches the listener.
     */
    override suspend fun awaitReady() {
        val layoutListener = LayoutListener(this)
        if (layoutListener.isReady) {
            return
        }

        // The listener is registered before the await so that the layout pass that completes the
        // task is not missed.
        binding.imgAdd.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        layoutListener.task.await()
        binding.imgAdd.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
