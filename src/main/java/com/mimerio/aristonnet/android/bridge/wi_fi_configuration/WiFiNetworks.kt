/*
 * Tracks the Wi-Fi networks the system reports as available. registerNetworkCallback subscribes
 * MyCallback to Wi-Fi transport changes, the callback edits the shared msList, and available
 * returns a snapshot; if registration throws, the error is logged and the list stays empty.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest

import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.LoggerUtils

object WiFiNetworks {
    private val msList = mutableListOf<Network>()

    /**
     * Returns a copy taken inside lock(msList), so callers can iterate it while callbacks keep
     * changing the list.
     */
    fun available(): List<Network> = lock(msList) { msList.toList() }

    fun registerNetworkCallback(context: Context) {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val request = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build()
            cm.registerNetworkCallback(request, MyCallback())
        } catch (e: Exception) {
            LoggerUtils.error("WiFiNetworks", "Exception in registerNetworkCallback: ${e.message}")
        }
    }

    // Keeps msList in sync with the Wi-Fi networks that become available or get lost
    class MyCallback : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            lock(msList) {
                msList.add(network)
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            lock(msList) {
                // Matches by networkHandle rather than by object identity, and removes every
                // matching entry.
                msList.removeAll { it.networkHandle == network.networkHandle }
            }
        }
    }
}
