/*
 * Small stateless Kotlin extensions for Android UI code. They switch view visibility, turn a
 * Boolean into localized on/off text and parse decimal text that may use a comma. They also pick a
 * temperature unit symbol, repack a color int, and render month and weekday names in the default
 * or a given locale. The date helpers mix kotlinx-datetime, ThreeTenBP and java.time types,
 * bridging them by month number or enum constant name.
 */
package com.mimerio.aristonnet.android.helper

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import java.time.DayOfWeek
import java.util.Locale
import kotlinx.datetime.LocalDateTime
import org.threeten.bp.LocalDate
import org.threeten.bp.Month
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle

const val SHARED_PREFS = "SharedPrefs"

/**
 * Picks the on or off string resource and resolves it through the given context, so the text
 * follows the app's current locale.
 */
fun Boolean.toOnOff(context: Context): String {
    return context.getString(if (this) R.string.on else R.string.off)
}

/**
 * Each typed overload below sets visibility exactly as the View version does.
 */
fun ImageView.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

fun TextView.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

fun LinearLayout.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

fun Button.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

/**
 * GONE, unlike INVISIBLE, also drops the view from layout, so its neighbours take its space.
 */
fun View.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

fun RelativeLayout.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

fun ConstraintLayout.visibleOrGone(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

fun FrameLayout.visibleOrGone(isVisible: Boolean){
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.GONE
}

@JvmName("visibleOrGoneOf") fun visibleOrGone(view: View, isVisible: Boolean) = view.visibleOrGone(isVisible)

/**
 * INVISIBLE hides the view but keeps its layout space.
 */
fun View.visible(isVisible: Boolean) {
    this.visibility = if (isVisible) {
        View.VISIBLE
    } else View.INVISIBLE
}

/**
 * Every comma becomes a dot before parsing, so "21,5" gives 21.5 but "1,234,5" becomes "1.234.5"
 * and fails; unparsable text yields null instead of throwing.
 */
fun String.tryParse(): Double? {
    return try {
        if (contains(",")) {
            replace(",", ".").toDouble()
        } else toDouble()

    } catch (e: NumberFormatException) {
        null
    }
}

/**
 * Only Metric gives Celsius; every other value gives Fahrenheit.
 */
fun eMeasurementSystem.toGrade(): String {
    return if (this == eMeasurementSystem.Metric) {
        "°C"
    } else "°F"
}

/**
 * Splits the packed int into alpha, red, green and blue and packs them again with Color.argb in
 * ARGB order.
 */
fun Int.toArgb(): Int {
    return Color.argb(android.graphics.Color.alpha(this),
        android.graphics.Color.red(this),
        android.graphics.Color.green(this),
        android.graphics.Color.blue(this)
    )
}

/**
 * Only the month number is used: it is set on day 1 of the current year's date and formatted as
 * MMM in the default locale, then the first letter is uppercased, so month 3 in English gives
 * "Mar".
 */
fun LocalDateTime.localizedAbbrMonthName(): String {
    val locale = Locale.getDefault()
    val month = DateTimeFormatter.ofPattern("MMM", locale)
        .format(LocalDate.now().withMonth(this.monthNumber).withDayOfMonth(1))

    return month.replaceFirstChar { it.uppercase() }
}

/**
 * Month.valueOf matches enum constant names, so the text must be an English month name in any
 * case, such as "january"; anything else throws IllegalArgumentException.
 */
fun String.toShortMonth(): String {
    return Month.valueOf(this.uppercase()).getDisplayName(TextStyle.SHORT, Locale.getDefault())
        .replaceFirstChar { it.uppercase() }
}

/**
 * The pattern "ddd", in any case, gives the short day name; any other pattern gives the full name.
 */
@RequiresApi(26)
fun DayOfWeek.toShortDay(pattern: String, locale: Locale): String{
    return when(pattern.lowercase()){
        "ddd" -> {
            this.getDisplayName(java.time.format.TextStyle.SHORT, locale)
        }
        else -> this.getDisplayName(java.time.format.TextStyle.FULL, locale)
    }
}

fun DayOfWeek.getDisplayNameBelowApi26(pattern: String, locale: Locale): String {
    // Maps the java.time day to the ThreeTenBP enum by constant name, so display names come from
    // ThreeTenBP with the same "ddd" rule as toShortDay.
    val dayOfWeekTemp = org.threeten.bp.DayOfWeek.valueOf(this.name)

    return when (pattern.lowercase()) {
        "ddd" -> {
            dayOfWeekTemp.getDisplayName(TextStyle.SHORT, locale)
        }
        else -> {
            dayOfWeekTemp.getDisplayName(TextStyle.FULL, locale)
        }
    }
}

/**
 * Builds a format such as "%.2f" and applies it in the default locale, so 3.14159.format(2) gives
 * "3.14", or "3,14" where a comma is the decimal separator.
 */
fun Double.format(digits: Int) = "%.${digits}f".format(this)

fun isAndroidPieOrAbove(): Boolean {
    // API level 28 is Android 9 Pie.
    return Build.VERSION.SDK_INT >= 28
}
