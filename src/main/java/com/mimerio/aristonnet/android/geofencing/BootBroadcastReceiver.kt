/*
 * Forwards broadcasts to the geofence transition job service only when their action exactly equals
 * one of the two constants below. Any other action is ignored.
 */
package com.mimerio.aristonnet.android.geofencing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BootBroadcastReceiver : BroadcastReceiver()
{
    companion object {
        const val INTENT_ACTION_REGISTER = "registerMyGeofences"
        const val INTENT_ACTION_ALARM = "retryRegisterMyGeofences"
    }

    override fun onReceive(context: Context, intent: Intent)
    {
        // A null action matches neither constant, so it is dropped.
        if (intent.action == INTENT_ACTION_REGISTER || intent.action == INTENT_ACTION_ALARM) {
            // Hand the intent over to GeofenceTransitionsJobIntentIntentService
            GeofenceTransitionsJobIntentIntentService.enqueueWork(context, intent)
        }
    }
}
