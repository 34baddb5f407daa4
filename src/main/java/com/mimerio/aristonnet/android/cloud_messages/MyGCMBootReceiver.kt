/*
 * Forwards only the boot-completed broadcast, with its intent unchanged, to the injected intent
 * service's work queue and ignores every other action.
 */
package com.mimerio.aristonnet.android.cloud_messages

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyGCMBootReceiver : BroadcastReceiver(), KoinComponent {

    private val myIntentService: MyIntentService by inject()

    override fun onReceive(context: Context, intent: Intent) {
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            myIntentService.enqueueWork(context, intent)
        }
    }

}
