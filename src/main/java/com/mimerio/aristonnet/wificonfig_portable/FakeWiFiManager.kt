package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IFakeWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiEnabler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Every result comes from the public flags. They all start false because init calls clear().
 */
class FakeWiFiManager(
        /** Access point's SSID...
         */
        private val remoteGwThermoAccessPointSsid: String
) : IFakeWiFiManager {
    /** Emulate a selected delay, before scanned APs are returned...
     */
    private var scanDelay: Int = 0

    /** Emulate APs scan result - in range / not in range of fake APs...
     */
    override var accessPointFound: Boolean = false

    /** Emulate access point connection result - succeeded / failed...
     */
    override var connectionToAccessPointSucceeded: Boolean = false

    /** Emulate a result of Gateway MAC address retrieval - succeeded / failed...
     */
    override var gatewayMacAddressRetrieved: Boolean = false

    override var wiFiEnabler: IWiFiEnabler? = null

    // Local backing property.
    private var mNetworks: Iterable<String>? = null

    // Local backing property.
    private var mIsWiFiEnabled: Boolean = false

    // Get.
    override val networks: List<String> get() = mNetworks?.toList() ?: listOf()

    // Set.
    private fun setNetworks(value: List<String>) {
        mNetworks = value
    }

    // Clears everything...
    override fun clear() {
        setNetworks(listOf())
        accessPointFound = false
        connectionToAccessPointSucceeded = false
        gatewayMacAddressRetrieved = false
        mIsWiFiEnabled = false
    }

    // Wi-Fi enabling...
    override fun isWiFiEnabled(): Boolean {
            return mIsWiFiEnabled
        }

    override suspend fun enableWiFi(enabled: Boolean) {
        // Only records the flag and logs it. Nothing else changes.
        mIsWiFiEnabled = enabled
        if (enabled) {
            println("+++ Turn ON WiFi")
        } else {
            println("+++ Turn OFF WiFi")
        }
    }

    // Access points retrieval...
    override suspend fun scanWiFiNetworks(): Deferred<Int>? {
        // Suspends the caller for scanDelay ms on Dispatchers.Default before the result is set.
        // That is 1000 ms after init.
        val deferred = CoroutineScope(Dispatchers.Default).async {
            delay(scanDelay.toLong())
        }
        deferred.await()

        // The scan lists only the configured SSID when accessPointFound is true. Otherwise it
        // lists nothing.
        if (accessPointFound) {
            setNetworks(listOf(remoteGwThermoAccessPointSsid))
        } else setNetworks(listOf())

        // No Deferred is returned, so callers read the scan result through getNetworks().
        return null
    }

    override fun endScanWiFiNetworks() {
    }


    // Access points connection...
    override suspend fun connectToRemoteGwThermoAccessPoint(ssid: String, attemptNo: Int): Boolean {
        return connectionToAccessPointSucceeded
    }

    override suspend fun connectToTouAccessPoint(ssid: String, attemptNo: Int, ssidPsw: String): Boolean {
        TODO()
    }

    // Access point connection...
    override fun currentSsid(): String {
        // The gateway SSID is reported only when connection success is simulated. Otherwise a
        // fixed different network name is reported.
        return if (connectionToAccessPointSucceeded) {
            remoteGwThermoAccessPointSsid
        } else "my-wifi-network"
    }

    // Gateway address...
    override suspend fun currentGateway(): String? {
        return null
    }

    // Gateway address...
    override suspend fun currentGatewayTou(): String {
        TODO()
    }

    // GW MAC address retrieval...
    override fun currentGatewayMacAddress(): String? {
        // Returns a fixed MAC when retrieval is simulated as succeeded. Null stands for failure.
        return if (gatewayMacAddressRetrieved) {
            "66:55:44:33:22:39"
        } else null
    }

    // Access point (address) availability...
    override suspend fun testRemoteGwThermoAccessPointUrlAsync(): Boolean {
        return false
    }

    // Restore connection...
    override fun restoreConnectionToSsid(ssid: String?) {
        // A null or blank SSID leaves nothing to restore.
        if (!ssid.isNullOrBlank()) {
            println("+++ Restore connection to WiFi \"$ssid\"")
        }
    }

    // Disconnect from access point...
    override fun disconnectFromRemoteGwThermoAccessPoint() {
    }

    // Reset it...
    override suspend fun resetConnection() {
        CoroutineScope(Dispatchers.Default).async {
        }
    }

    // C'tor...
    init {
        // clear() does not touch scanDelay, so this 1000 ms delay lasts through later clear()
        // calls.
        scanDelay = 1000
        clear()
    }
}
