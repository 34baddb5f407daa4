/*
 * Forwards every received broadcast intent, whatever its action, to the injected intent service's
 * work queue.
 */
package com.mimerio.aristonnet.android.cloud_messages

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyGCMBroadcastReceiver : BroadcastReceiver(), KoinComponent {

    private val myIntentService: MyIntentService by inject()

    override fun onReceive(context: Context, intent: Intent) {
        myIntentService.enqueueWork(context, intent)
        // Sets the result code returned to the sender of an ordered broadcast to RESULT_OK.
        resultCode = Activity.RESULT_OK
    }

}
