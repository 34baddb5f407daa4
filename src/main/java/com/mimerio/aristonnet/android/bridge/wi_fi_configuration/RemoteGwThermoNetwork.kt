package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.net.Network

/**
 * Process-wide single slot; getCurrent returns null before setCurrent or after clear.
 */
object RemoteGwThermoNetwork {
    private var msNetwork: Network? = null

    fun clear() {
        msNetwork = null
    }

    fun getCurrent() = msNetwork

    fun setCurrent(network: Network) {
        msNetwork = network
    }
}
