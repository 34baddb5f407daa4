/*
 * Forwards a read-only change to the activity's onReadOnlyChanged handler.
 */
package com.mimerio.aristonnet.android.ui.time_programming

fun TimeProgrammingActivity.applyReadOnlyChanged(isReadOnly: Boolean) {
    onReadOnlyChanged(isReadOnly)
}
