/*
 * Exposes an optional MotionEvent handler; null means no handler.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.view.MotionEvent

interface ITouchEvent {
    val touchEvent: ((MotionEvent) -> Unit)?
}
