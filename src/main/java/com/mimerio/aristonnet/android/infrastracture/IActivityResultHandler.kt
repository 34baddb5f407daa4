/*
 * Contract for handling an activity result: it supplies an optional input intent and receives the
 * result code, returned data and activity.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Intent

interface IActivityResultHandler {
    fun getInputIntent(): Intent?;
    fun handle(resultCode: Int, data: Intent?, activity: Activity)
}
