/*
 * Dims the save-as-scenario button to 30% opacity when value is false and shows it at full opacity
 * otherwise.
 */
package com.mimerio.aristonnet.android.ui.time_programming

fun TimeProgrammingActivity.setSaveSchedulingAlpha(value: Boolean) {
    bindingContent.btnSaveSchedulingAsScenario.alpha = (if (value) 1.0f else 0.3f)
}
