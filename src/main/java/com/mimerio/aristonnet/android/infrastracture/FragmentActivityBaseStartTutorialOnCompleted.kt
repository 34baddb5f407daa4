package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Intent

/**
 * Tutorial onCompleted callback: handles the tutorial exit on the receiving activity.
 */
val startTutorialOnCompleted: (code: Int?, intent: Intent?, activity: Activity) -> Unit = { _, _, activity ->
    FragmentActivityBase.onTutorialExit(activity)
}
