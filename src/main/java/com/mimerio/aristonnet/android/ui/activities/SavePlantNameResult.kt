/*
 * Saves the plant name from an activity result while the wait dialog shows.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Intent

internal suspend fun WhePlantSettingsActivity.savePlantNameResult(data: Intent?) {
    waitDialog.show()
    // A null intent or absent extra yields an empty name.
    val result = data?.getStringExtra("Result") ?: ""
    mModel.savePlantNameTask(result)
    waitDialog.dismiss()
}
