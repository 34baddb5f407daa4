package com.mimerio.aristonnet.android.geofencing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GeofenceBroadcastReceiver : BroadcastReceiver()
{
    override fun onReceive(context: Context?, intent: Intent?)
    {
        // Enqueues a JobIntentService passing the context and intent as parameters
        if (context!=null && intent!=null)
            // A broadcast that arrives with a null context or intent is dropped, and no work is
            // queued.
            GeofenceTransitionsJobIntentIntentService.enqueueWork(context, intent)
    }
}
