package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.net.Network

/**
 * Process-wide single slot; current is null until it is set or after clear.
 */
object RemoteGwThermoNetwork {
    private var msNetwork: Network? = null

    fun clear() {
        msNetwork = null
    }

    var current: Network?
        get() = msNetwork
        set(network) {
            msNetwork = network
        }
}
