/*
 * Wraps handleResetIMemoryResult in a lambda that takes result code, intent and activity, and
 * passes all three on unchanged.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

internal fun WhePlantSettingsActivity.resetIMemoryRequestCode(): (Int?, Intent?, Activity) -> Unit {
    return { resultCode, intent, resultActivity -> handleResetIMemoryResult(resultCode, intent, resultActivity) }
}
