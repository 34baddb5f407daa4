/*
 * Sends an acknowledgement for a custom push message to the server in the background. Callers put
 * the gateway id, final user, subject and body into an Intent under the IntentKeys names and call
 * enqueueWork. onHandleWork then makes sure app options are set, builds a
 * CustomMessageNotificationDto from the extras and passes it to
 * pushNotificationProxy.ackCustomMessage. A failed ack is logged but not retried.
 */
package com.mimerio.aristonnet.android.cloud_messages

import android.content.Context
import android.content.Intent

import androidx.core.app.JobIntentService

import com.mimerio.aristonnet.android.infrastracture.JobIntentServiceBase
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.CustomMessageNotificationDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPushNotificationProxy
import com.mimerio.aristonnet.helpers.LoggerUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.core.component.inject

class AckNotificationMessageIntentService : JobIntentServiceBase() {
    private val pushNotificationProxy: IPushNotificationProxy by inject()
    private val database: IRealmDatabase by inject()
    private val writableAppState: IReadOnlyAppState by inject()

    companion object {
        fun enqueueWork(context: Context, intent: Intent) {
            // Every request uses the same job id from JobIntentServiceBase, so all acks go to this
            // one service's work queue.
            JobIntentService.enqueueWork(context, AckNotificationMessageIntentService::class.java, JobIntentServiceBase.AckNotificationMessageIntentServiceId, intent)
        }
    }

    object IntentKeys {
        const val GatewayId = "GatewayId"
        const val FinalUser = "FinalUser"
        const val Subject = "Subject"
        const val Body = "Body"
    }

    override fun onHandleWork(intent: Intent) {
        // Work runs on the IO dispatcher and onHandleWork waits for it, so the job stays active
        // until the ack has been sent.
        runBlocking(Dispatchers.IO) {
            // When no options are set yet, they are rebuilt from the most recent stored login.
            // With no stored login they stay none and the ack is still attempted.
            if (appState.appOptions == AppOptions.none) {
                val login = database.loginRealm.tryGetMostRecent()
                if (login != null)
                    writableAppState.appOptions = AppOptions.fromUser(login.username)
            }

            // All four extras are required. A missing one throws a NullPointerException here,
            // outside the try below, so this method does not log it.
            val gatewayId = intent.getStringExtra(IntentKeys.GatewayId)!!
            val finalUser = intent.getStringExtra(IntentKeys.FinalUser)!!
            val subject = intent.getStringExtra(IntentKeys.Subject)!!
            val body = intent.getStringExtra(IntentKeys.Body)!!

            val dto = CustomMessageNotificationDto().apply {
                this.subject = subject
                this.body = body
                this.finalUser = finalUser
                this.gatewayId = gatewayId
            }
            try {
                val t = pushNotificationProxy.ackCustomMessage(dto)
                // A non-success result only logs its status code.
                if (!t.success)
                    LoggerUtils.warning(
                        "AckNotificationMessageIntentService",
                        "onHandleWork failed: (${t.getStatusCodeAsInt32()})"
                    )
            } catch (e: Exception) {
                LoggerUtils.error(
                    "AckNotificationMessageIntentService",
                    "onHandleWork failed: (${e.stackTraceToString()})"
                )
            }
        }
    }
}
