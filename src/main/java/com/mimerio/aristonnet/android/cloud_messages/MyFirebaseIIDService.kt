/*
 * Handles Firebase push-token refreshes by logging the new token and wrapping it in a registration
 * intent under the "registration_id" extra. It also clears the push token and registration time on
 * the most recent login record. It then queues that intent with the injected intent service.
 */
package com.mimerio.aristonnet.android.cloud_messages

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.LoggerUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MyFirebaseIIDService : FirebaseMessagingService(), KoinComponent {

    private val database: IRealmDatabase by inject()
    private val myIntentService: MyIntentService by inject()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        LoggerUtils.debug("MyFirebaseIIDService", "TOKEN onNewToken $token")
        val intent = Intent("com.google.android.c2dm.intent.REGISTRATION")
        intent.putExtra("registration_id", token)

        // This is skipped when there is no login or its username is null, so only a named login is
        // updated and written back.
        database.loginRealm.tryGetMostRecent()?.takeIf { it.username != null }?.also {
            database.loginRealm.update(it.apply {
                pushNotificationsToken = null
                registeredForPushNotificationsOn = null
            })
        }

        myIntentService.enqueueWork(applicationContext, intent)
    }
}
