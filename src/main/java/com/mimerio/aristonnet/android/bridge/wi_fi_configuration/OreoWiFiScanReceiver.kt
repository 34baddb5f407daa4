/*
 * Broadcast receiver that tells the injected Wi-Fi manager to end a Wi-Fi scan whenever any
 * broadcast arrives.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class OreoWiFiScanReceiver : BroadcastReceiver(), KoinComponent {
    private val wifiManager: IWiFiManager by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any exception from ending the scan is caught and logged rather than escaping onReceive.
        try {
            wifiManager.endScanWiFiNetworks()
        } catch (ex: Exception) {
            LoggerUtils.error("OreoWiFiScanReceiver", "Exception in onReceive: ${ex.message}")
        }
    }

}
