/*
 * Turns the settings pages' returned results into saves and resets. Each handler checks the result
 * code and, on RESULT_OK, starts a coroutine in the settings activity's lifecycleScope, so the
 * work is cancelled with the activity's lifecycle. Some handlers read the intent extras first and
 * pass plain values on. Others hand the whole Intent to a task or a save method. The two reset
 * handlers first let a check fill a Ref.BooleanRef flag, then run the reset only while that flag
 * is still false.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Page results of the water-heater settings, as the per-setting callback classes hand them on.
 * Only RESULT_OK starts a save; any other result changes nothing.
 */
internal fun onMaxTempResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    // The task is built from the activity and the raw Intent, then invoked as a function inside
    // the coroutine; a null data goes to it as it is.
    if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch { MaxTempResultTask(activity, data)() }
}

internal fun onMinTempResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch { MinTempResultTask(activity, data)() }
}

internal fun onAntiLegionellaResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch { AntiLegionellaResultTask(activity, data)() }
}

internal fun onCoolingResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    // resultCode is nullable: a null code is not RESULT_OK, so it returns here just like a cancel.
    if (resultCode != Activity.RESULT_OK) return
    // The extras are read before the launch. With no Intent the status is false and the value is
    // 0.0, so a RESULT_OK without data still saves cooling off at 0.0.
    val status = data?.getBooleanExtra("RESPONSESTATUS", false) ?: false
    val value = data?.getDoubleExtra("RESPONSEVALUE", 0.0) ?: 0.0
    activity.lifecycleScope.launch { CoolingResultTask(activity, status, value)() }
}

internal fun onNightResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode != Activity.RESULT_OK) return
    // Start and end come as ticks; a missing extra gives 0 ticks and a missing status is off.
    val timeSpanStart = TimeSpan.fromTicks(data?.getLongExtra("RESPONSETIMESPANSTART", 0L) ?: 0L)
    val timeSpanEnd = TimeSpan.fromTicks(data?.getLongExtra("RESPONSETIMESPANEND", 0L) ?: 0L)
    val status = data?.getBooleanExtra("RESPONSESTATUS", false) ?: false
    // The arguments go as status, end, start: the end comes before the start, in saveNightResult's
    // order.
    activity.lifecycleScope.launch { activity.saveNightResult(status, timeSpanEnd, timeSpanStart) }
}

internal fun onPermanentBoostResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch { activity.savePermanentBoostResult(data) }
}

internal fun onPreHeatingResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch { activity.savePreHeatingResult(data) }
}

internal fun onPlantNameResult(activity: WhePlantSettingsActivity, resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode == Activity.RESULT_OK) activity.lifecycleScope.launch { activity.savePlantNameResult(data) }
}

/**
 * Nothing to do when the notification settings page returns.
 */
internal fun onNotificationsResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
}

/**
 * A confirmed reset runs only with internet (or in demo), then resets the auto-learning.
 */
internal fun WhePlantSettingsActivity.onResetEcoActivityResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode != Activity.RESULT_OK) return
    lifecycleScope.launch {
        // The flag starts false, so the reset runs unless checkResetEcoInternet sets element to
        // true before the next line reads it.
        val internetUnreachable = Ref.BooleanRef()
        checkResetEcoInternet(internetUnreachable)
        if (!internetUnreachable.element) runResetEco()
    }
}

/**
 * The same steps as onResetEcoActivityResult, with the i-Memory check and reset in place of the
 * Eco ones.
 */
internal fun WhePlantSettingsActivity.handleResetIMemoryResult(resultCode: Int?, data: Intent?, resultActivity: Activity) {
    if (resultCode != Activity.RESULT_OK) return
    lifecycleScope.launch {
        val internetUnreachable = Ref.BooleanRef()
        checkResetIMemoryInternet(internetUnreachable)
        if (!internetUnreachable.element) resetIMemoryResult()
    }
}
