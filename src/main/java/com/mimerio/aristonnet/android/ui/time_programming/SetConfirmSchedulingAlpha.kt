/*
 * Dims the confirm-scheduling button to 30% opacity when value is false and shows it at full
 * opacity otherwise.
 */
package com.mimerio.aristonnet.android.ui.time_programming

fun TimeProgrammingActivity.setConfirmSchedulingAlpha(value: Boolean) {
    bindingContent.btnConfirmScheduling.alpha = (if (value) 1.0f else 0.3f)
}
