/*
 * On each broadcast, completes the stored TaskCompletionSource once Wi-Fi reports enabled, so a
 * waiting caller can continue.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import android.content.Intent

import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager

import org.koin.core.component.inject

class WiFiStateChangedBroadcastReceiver : BroadcastReceiverBase() {

    val taskCompletionSource: SettableOnce<TaskCompletionSource<Unit>> = SettableOnce()
    private val wiFiManager: IWiFiManager by inject()

    override fun onReceive(p0: Context?, p1: Intent?) {
         // Nothing happens until a source is set. A broadcast that arrives while Wi-Fi is off
         // leaves the source pending.
         taskCompletionSource.value?.let {
             if(wiFiManager.isWiFiEnabled()){
                 it.trySetResult(Unit)
             }
         }
    }
}
