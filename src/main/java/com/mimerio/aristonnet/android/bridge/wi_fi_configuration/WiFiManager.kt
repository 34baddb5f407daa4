/*
 * Wraps Android's WifiManager to serve IDroidWiFiManager: it reads the current SSID, gateway
 * address and BSSID, switches Wi-Fi on or off, connects to access points by SSID and runs network
 * scans. A scan has two phases. scanWiFiNetworks registers the receiver once, starts the scan and
 * returns a task. endScanWiFiNetworks stores the found SSIDs in networks and completes that task.
 * terminateWiFiScan unregisters the receiver. The connect methods reuse a saved configuration
 * whose unquoted SSID matches, or add a new one, then enable it. Gateway and BSSID reads poll the
 * platform in 50 ms steps for about a second.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.content.Context
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager

import com.mimerio.aristonnet.helpers.ByteConverter
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.surroundWith
import com.mimerio.aristonnet.helpers.toHexString
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IDroidWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiEnabler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WiFiManager(private val __context: Context) : IDroidWiFiManager, KoinComponent {

    /**
     * Koin resolves this lazily on first access, so it is only looked up when
     * disconnectFromRemoteGwThermoAccessPoint runs.
     */
    private val wiFiConfigSettings: IWiFiConfigSettings by inject ()

    /**
     * Non-null exactly while a receiver registered by scanWiFiNetworks has not yet been removed by
     * terminateWiFiScan.
     */
    private var mReceiver: OreoWiFiScanReceiver? = null

    /**
     * Shared by scanWiFiNetworks, which replaces it, and endScanWiFiNetworks, which completes it.
     */
    private var mTcs = TaskCompletionSource<Int>()

    override var wiFiEnabler: IWiFiEnabler? = null
    override var wiFiScanFailed: Boolean = false
    override var networks: List<String> = emptyList()


    /**
     * Fetched from the application context on every access rather than cached, so no Activity
     * context is held.
     */
    private val droidWiFiManager: WifiManager
        get() =
            this.__context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager



    /**
     * Returns "" when Wi-Fi is off; otherwise the connection SSID trimmed and unquoted, e.g.
     * "\"Home\"" becomes Home.
     */
    override fun currentSsid(): String {
        val wiFiManager = this.droidWiFiManager

        if (!wiFiManager.isWifiEnabled) return ""

        return removeWrappingQuotes((wiFiManager.connectionInfo.ssid ?: "").trim())
    }

    /**
     * The isOreoOrAbove branch answers without any platform call. Otherwise it requires a current
     * SSID and reads the DHCP gateway.
     */
    override suspend fun currentGateway (): String? {
        if (isOreoOrAbove())
            // With app.gatewayUrl set (a stand-in gateway), no address is known and callers use that URL as it is.
            return if (System.getProperty("app.gatewayUrl") != null) null else "192.168.1.1"

        else if (currentSsid() == "")
            return null

        // Get current Gateways IP
        return try {
            val wifiManager = this.droidWiFiManager

            var value = wifiManager.dhcpInfo.gateway
            var waiting = 0

            // Wait up to about a second for the DHCP gateway to be filled in
            while (value == 0) {
                waiting += 50
                Thread.sleep (50)
                value = wifiManager.dhcpInfo.gateway
                if (waiting > 1000) break
            }

            // A gateway still 0 after the wait is converted anyway rather than returning null.
            var addr = ByteConverter.hostEndian.fromInt32(value)
            addr.joinToString(".")
        }
        catch (e: Exception) {
            LoggerUtils.error (TAG, "Exception in currentGateway: ${e.message}")
            null
        }
    }

    /**
     * Same DHCP polling as currentGateway, but a blank SSID check guards it and its log tag
     * differs.
     */
    override suspend fun  currentGatewayTou (): String? {

        if (isOreoOrAbove())
            return "10.0.0.1"

        // Check we are connected to a network
        if (this.currentSsid().isBlank())
            return null

        // Get current Gateway IP:
        return try {
            val wifiManager = this.droidWiFiManager

            var value = wifiManager.dhcpInfo.gateway
            var waiting = 0

            // Wait up to about a second for the DHCP gateway to be filled in
            while (value == 0) {
                waiting += 50
                Thread.sleep (50)
                value = wifiManager.dhcpInfo.gateway
                if (waiting > 1000) break
            }

            var addr = ByteConverter.hostEndian.fromInt32(value)
            addr.joinToString(".")
        }
        catch (e: Exception) {
            LoggerUtils.error (TAG, "Exception in currentGatewayTou: ${e.message}")
            null
        }
    }



    @Throws(InterruptedException::class)
    override fun currentGatewayMacAddress (): String? {
        val wifiManager = this.droidWiFiManager

        // Check we are connected to a network
        if (currentSsid() == "") return null
        else {
            // A missing BSSID becomes "" through orEmpty, which counts as invalid and keeps the
            // loop polling.
            var mac: String? = wifiManager.connectionInfo.bssid
            LoggerUtils.info (TAG, "Gateway MAC: ${mac.toString()}")

            var waiting = 0
            // Polls with the same 50 ms step and roughly 1 s cap as the gateway reads, logging
            // every reading.
            while (!isValidMacAddress(mac.orEmpty())) {

                waiting += 50
                Thread.sleep (50)
                mac = wifiManager.connectionInfo.bssid
                LoggerUtils.info (TAG, "Gateway MAC: ${mac.toString()}")

                if (waiting > 1000) break
            }

            // After the timeout, a reading that is still invalid yields null instead of the raw
            // platform value.
            return when {
                !isValidMacAddress(mac.orEmpty()) -> null
                else -> mac
            }
        }
    }



    override suspend fun enableWiFi (enabled: Boolean) {
        val wiFiManager = this.droidWiFiManager
        wiFiManager.setWifiEnabled(enabled)
    }



    override fun isWiFiEnabled (): Boolean =
        this.droidWiFiManager.isWifiEnabled



    override fun restoreConnectionToSsid (ssid: String?) {
        // A null, empty or whitespace-only SSID leaves the connection unchanged.
        if (ssid.isNullOrBlank()) return

        val ssidTrimmed = ssid.trim()
        val wiFiManager = this.droidWiFiManager
        // Saved SSIDs are compared after quote stripping against the trimmed input. The first
        // match wins, and no match does nothing.
        val cfg = EnumerableEx.run { (wiFiManager.configuredNetworks).emptyIfNull() }
            .find { removeWrappingQuotes(it.SSID) == ssidTrimmed }

        if (cfg != null)
            // The true argument asks the platform to disable the other saved networks while this
            // one connects.
            wiFiManager.enableNetwork(cfg.networkId, true)
    }

    override suspend fun scanWiFiNetworks(): Deferred<Int> {
        this.wiFiScanFailed = false

        // Each call replaces the source, so a task handed out by an earlier call is no longer the
        // one endScanWiFiNetworks completes.
        mTcs = TaskCompletionSource()

        // Registers only once, so repeated scans share one receiver until terminateWiFiScan clears
        // it.
        if (mReceiver == null) {
            mReceiver = OreoWiFiScanReceiver()
            val iFilter = IntentFilter()
            iFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            this.__context.applicationContext.registerReceiver(
                mReceiver,
                iFilter,
            )
        }

        // A refused scan sets the failure flag and completes the task with 0 at once, so callers
        // do not wait for a broadcast.
        if (!this.droidWiFiManager.startScan()) {
            this.wiFiScanFailed = true
            mTcs.trySetResult(0)
        }

        return mTcs.task
    }

    /**
     * Reads the platform's latest scan results, whether or not the scan from scanWiFiNetworks
     * succeeded.
     */
    override fun endScanWiFiNetworks() {
        val networkIds = EnumerableEx.run { (this@WiFiManager.droidWiFiManager.scanResults).emptyIfNull() }
            .map(ScanResult::SSID)

        val sb = StringBuilder()

        // Kept in platform order with duplicates. Only the logged copy is sorted.
        networks = networkIds
            .toList()

        sb.appendLine ("+++ WIFI NETWORKS +++")

        // Each log line is the SSID, then the hex of its UTF-8 bytes, each followed by "|". Names
        // that look alike stay distinguishable in the log.
        networks
            .map { it + "|" + it.toByteArray().toHexString(true) + "|" }
            .sorted()
            .forEach { sb.appendLine (it) }

        LoggerUtils.info (TAG, sb.toString())

        // Completes the task returned by the latest scanWiFiNetworks call with 0.
        mTcs.trySetResult(0)
    }



    /**
     * The result is enableNetwork's boolean. Any exception from the platform calls is logged and
     * reported as false.
     */
    override suspend fun connectToRemoteGwThermoAccessPoint (ssid: String, attemptNo: Int): Boolean {
        return try {
            val wifiManager = this.droidWiFiManager
            val configuredNetworks = wifiManager.configuredNetworks
            val connected = (configuredNetworks.find { removeWrappingQuotes(it.SSID) == ssid }).let { cfgOrNull ->
                // Reuse an existing configuration or add an open network for the SSID
                val networkId = cfgOrNull?.networkId
                    ?: WifiConfiguration().let { cfg ->
                        cfg.SSID = ssid.surroundWith("\"")
                        // A new configuration is an open network with no key management. The SSID
                        // is quoted, as WifiConfiguration expects for plain names.
                        cfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                        // addNetwork yields -1 on failure, and enabling that id then reports
                        // false.
                        wifiManager.addNetwork(cfg)
                            .also { wifiManager.saveConfiguration() }
                    }

                wifiManager.enableNetwork(networkId, true)
            }
            connected
        }
        catch (e: Exception) {
            LoggerUtils.error (TAG, "Exception in connectToRemoteGwThermoAccessPoint: ${e.message}")
            false
        }
    }



    override suspend fun connectToTouAccessPoint(ssid: String, attemptNo: Int, ssidPsw: String): Boolean {
        return try {
            val wifiManager = this.droidWiFiManager
            val configuredNetworks = wifiManager.configuredNetworks
            LoggerUtils.info (TAG, "This is the ssid (if there is an old configuration) -> ${ssid}")


            // An existing configuration is enabled as it stands. ssidPsw is applied only when a
            // new configuration is added.
            val connected = (configuredNetworks.find { removeWrappingQuotes(it.SSID) == ssid }).let { cfgOrNull ->

                val networkId = if (cfgOrNull == null) {
                        LoggerUtils.warning (TAG, "cfg is null")
                        WifiConfiguration().let { cfg ->
                            cfg.SSID = ssid.surroundWith("\"")
                            LoggerUtils.warning (TAG, "cfg is NULL, Using new instance config (PSK NOT SETTED) -> $cfg")
                            // The passphrase is quoted, as WifiConfiguration expects for an ASCII
                            // pre-shared key.
                            cfg.preSharedKey = ssidPsw.surroundWith("\"")
                            LoggerUtils.warning (TAG, "cfg is NULL, PSK is settings now")
                            wifiManager.addNetwork(cfg)
                                .also {
                                    LoggerUtils.warning (TAG, "cfg is Null, PSK setted -> $cfg")
                                    wifiManager.saveConfiguration() }
                        }
                    }
                    else {
                        LoggerUtils.info (TAG, "cfg is NOT NULL -> $cfgOrNull")
                        cfgOrNull.networkId
                    }

                wifiManager.enableNetwork(networkId, true)
            }

            // If everything goes ok the return value is true
            connected
        }
        catch (e: Exception) {
            LoggerUtils.error (TAG, "EXCEPTION GENERATED CONNECTING TO AP IN ANDROID ABOVE Q -> $e")
            // If everything goes not ok the return value is false
            false
        }
    }



    override fun terminateWiFiScan() {
        try {
            val receiver = mReceiver
            if (receiver != null) {
                // Cleared before unregistering, so even if unregisterReceiver throws, the next
                // scan registers afresh.
                mReceiver = null
                this.__context.applicationContext.unregisterReceiver(receiver)
            }
        }
        catch (e: Exception) {
            LoggerUtils.error (TAG, "Exception in terminateWiFiScan: ${e.message}")
        }
    }



    override suspend fun testRemoteGwThermoAccessPointUrlAsync() : Boolean =
        WiFiManagerHelper.isRemoteGwThermoSsid(this)



    override fun disconnectFromRemoteGwThermoAccessPoint () {

        // currentSsid gives "" when Wi-Fi is off, so checkSSID can receive an empty name.
        val ssid = currentSsid()
        wiFiConfigSettings.checkSSID(ssid)

    }

    override suspend fun resetConnection () {
        CoroutineScope(Dispatchers.Default).async {
        }
    }

    companion object {

        private const val TAG = "WiFiManager"

        /**
         * Null gives "". Only one quote is removed at each end, e.g. "\"\"a\"\"" becomes "\"a\"".
         * A lone "\"" becomes "", and the end check then sees an empty string.
         */
        private fun removeWrappingQuotes (text: String?) : String {
            var cleaned = text?.trim() ?: ""

            if (cleaned.startsWith("\""))
                cleaned = cleaned.substring(1)

            if (cleaned.endsWith("\""))
                cleaned = cleaned.substring(0, cleaned.length - 1)

            return cleaned
        }

        private fun cleanMacAddress (macAddress: String?) : String {
            // Strips colon and hyphen separators only, so letter case and other characters stay as
            // given.
            return (macAddress ?: "").replace(":", "").replace("-", "")
        }

        private fun isValidMacAddress (macAddress: String) : Boolean {
            val cleaned = cleanMacAddress(macAddress)
            // Compared as exact text after separators are removed, so a differently cased form of
            // this value would pass.
            return cleaned.isNotBlank() && cleaned != "020000000000"
        }

        private fun isOreoOrAbove () : Boolean =
            true
    }
}
