/*
 * Forwards result callbacks to onNotificationsResult; as an object it holds no activity, so one
 * instance serves every call.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent

internal object AddNotificationsGetNotificationsRequestCode : (Int?, Intent?, Activity) -> Unit {
    override fun invoke(resultCode: Int?, data: Intent?, resultActivity: Activity) {
        onNotificationsResult(resultCode, data, resultActivity)
    }
}
