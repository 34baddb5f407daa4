/*
 * Wraps a result callback together with the Intent supplied when the request was made, so the
 * callback can still read the caller's extras. The registry calls handle once when the result
 * arrives.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Intent

internal class ActivityResultHandler(
    action: (resultCode: Int, resultData: Intent?, activity: Activity) -> Unit,
    inputIntent: Intent?) : IActivityResultHandler {

    private var mAction = action
    private var mInputIntent = inputIntent

    override fun handle(resultCode: Int, data: Intent?, activity: Activity) {
        // With no result Intent, the callback gets the input Intent, which may also be null.
        if (data == null) {
            mAction(resultCode, mInputIntent, activity)
        }
        else {
            // putExtras copies every input extra into the result, so a key present in both ends up
            // with the input's value.
            mInputIntent?.let { data.putExtras(it) }
            mAction(resultCode, data, activity)
        }
    }

    override fun getInputIntent(): Intent? = mInputIntent
}
