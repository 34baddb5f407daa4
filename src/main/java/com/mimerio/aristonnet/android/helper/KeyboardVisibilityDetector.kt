/*
 * Builds a keyboard detector for an activity; the threshold defaults to 200 pixels.
 */
package com.mimerio.aristonnet.android.helper

import android.app.Activity

object KeyboardVisibilityDetector {
    fun <T: Activity> create(activity: T, threshold: Int = 200) = KeyboardVisibilityDetectorOfT(activity, threshold)
}
