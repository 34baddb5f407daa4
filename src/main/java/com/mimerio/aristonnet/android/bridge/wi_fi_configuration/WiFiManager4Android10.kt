/*
 * Decorates another IDroidWiFiManager. On Android 10 (API 29) and later it joins an access point
 * by asking ConnectivityManager for a Wi-Fi network that matches a WifiNetworkSpecifier; on older
 * versions the connect, restore and enable calls go to the wrapped manager, and every member not
 * overridden is delegated to it. Each request registers a MyCallback whose onAvailable or
 * onUnavailable completes a Deferred<Boolean> that the suspending caller awaits. On success the
 * callback stays in mCallback and the Network is written to RemoteGwThermoNetwork.current; the
 * next request or restoreConnectionToSsid unregisters it first. The URL test then checks that a
 * file can be downloaded through the current gateway address.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiNetworkSpecifier

import androidx.core.content.ContextCompat

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.wificonfig_portable.IpAddress
import com.mimerio.aristonnet.wificonfig_portable.WiFiManagerHelper
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IDroidWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWebClient
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiEnabler

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WiFiManager4Android10(private val context: Context, private val decoratedObject: IDroidWiFiManager)
    : IDroidWiFiManager by decoratedObject, KoinComponent {

    private val TAG = "WiFiManagerAnd10"

    /**
     * Holds the callback of the last successful request. Keeping it registered keeps the requested
     * network held for this app, and it is unregistered before any new request, so this field
     * holds at most one open request.
     */
    private var mCallback: MyCallback? = null

    /**
     * These are resolved lazily by Koin on first access, so they must be registered before any
     * method that reads them runs.
     */
    private val wiFiConfigSettings: IWiFiConfigSettings by inject()
    private val webClient: IWebClient by inject()
    private val appState: IReadOnlyAppState by inject()
    private val appSettings: IAppSettings by inject()

    override suspend fun currentGateway(): String? {
        return decoratedObject.currentGateway()
    }

    override suspend fun currentGatewayTou(): String? {
        return decoratedObject.currentGatewayTou()
    }

    override suspend fun scanWiFiNetworks(): Deferred<Int>? {
        LoggerUtils.debug(TAG, "ScanWiFiNetworks");
        return decoratedObject.scanWiFiNetworks()
    }

    override suspend fun connectToRemoteGwThermoAccessPoint(ssid: String, attemptNo: Int): Boolean {
        LoggerUtils.debug(TAG, "ConnectToRemoteGwThermoAccessPoint");
        if (!isAndroidQOrAbove) {
            return decoratedObject.connectToRemoteGwThermoAccessPoint(ssid, attemptNo)
        }

        // Only the first attempt clears RemoteGwThermoNetwork; retries with attemptNo above 1
        // leave it unchanged.
        if (attemptNo == 1) {
            RemoteGwThermoNetwork.clear()
        }

        val networkSpecifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .build()

        // Removing NET_CAPABILITY_INTERNET lets an access point with no internet route satisfy the
        // request.
        val networkRequest = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(networkSpecifier)
            .build()
        networkRequest ?: return false

        val connectivityManager = connectivityManager(context)

        // The previously held request is released before a new one is opened, so two requests are
        // never kept through this field.
        mCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
        }

        val callback = MyCallback(true)

        // Because of the 60 000 ms timeout, the platform calls onUnavailable if no match appears
        // in time, so the await below completes with false instead of hanging.
        connectivityManager.requestNetwork(networkRequest, callback, 60 * 1000)

        val result = callback.getTask().await()
        // On success the callback is kept so the network stays held; on failure it is unregistered
        // and the field is cleared.
        if (result) {
            mCallback = callback
        } else {
            connectivityManager.unregisterNetworkCallback(callback)
            mCallback = null
        }

        return result
    }

    /**
     * Follows the same flow as connectToRemoteGwThermoAccessPoint, but the specifier carries a
     * WPA2 passphrase and the request keeps the builder's default capabilities.
     */
    override suspend fun connectToTouAccessPoint(ssid: String, attemptNo: Int, ssidPsw: String): Boolean {
        LoggerUtils.debug(TAG, "Connect To ATG_REM4_ AccessPoint");
        if (!isAndroidQOrAbove) {
            LoggerUtils.info(TAG, "VERSION NOT ABOVE ANDROID 10")
            return decoratedObject.connectToTouAccessPoint(ssid, attemptNo, ssidPsw)
        }

        if (attemptNo == 1 ) {
            RemoteGwThermoNetwork.clear()
        }

        val networkSpecifier = WifiNetworkSpecifier.Builder()
                .setSsid(ssid)

        LoggerUtils.info(TAG, "ANDROID ABOVE PASSWORD AP")
        networkSpecifier.setWpa2Passphrase(ssidPsw)
        val specifier = networkSpecifier.build()

        LoggerUtils.info(TAG, "THIS IS NETWORK SPECIFIER $specifier")
        val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(specifier)
                .build()
        networkRequest ?: return false

        val connectivityManager = connectivityManager(context)

        mCallback?.let {
            connectivityManager.unregisterNetworkCallback(it)
        }

        val callback = MyCallback(true)

        connectivityManager.requestNetwork(networkRequest, callback, 60 * 1000)

        val result = callback.getTask().await()
        LoggerUtils.info(TAG, "This is task result callback -> $result")
        if (result) {
            mCallback = callback
        } else {
            connectivityManager.unregisterNetworkCallback(callback)
            mCallback = null
        }

        return result

    }

    /**
     * On Android 10 and later nothing is reconnected here: releasing the held callback only ends
     * this app's request, and ssid is used only on older versions. When no callback is held, the
     * call does nothing.
     */
    override fun restoreConnectionToSsid(ssid: String?) {
        if (!isAndroidQOrAbove) {
            decoratedObject.restoreConnectionToSsid(ssid)
            return
        }

        if (mCallback != null) {
            val connectivityManager = connectivityManager(context)

            connectivityManager.unregisterNetworkCallback(mCallback!!)

            mCallback = null

            RemoteGwThermoNetwork.clear()
        }
    }

    override suspend fun enableWiFi(enabled: Boolean) {
        if (!isAndroidQOrAbove) {
            decoratedObject.enableWiFi(enabled)
            return
        }

        // Uses the enabler forwarded from the wrapped manager; when it is null, nothing happens.
        wiFiEnabler?.enableOrDisableWiFi(enabled)
    }

    /**
     * Returns true at once when WiFiManagerHelper.isRemoteGwThermoSsid accepts this manager.
     * Otherwise it may first request a Wi-Fi network, then downloads the configured read URL;
     * unlike the connect methods, this method does not check the Android version.
     */
    override suspend fun testRemoteGwThermoAccessPointUrlAsync(): Boolean {
        LoggerUtils.debug(TAG, "TestRemoteGwThermoAccessPointUrlAsync");
        if (WiFiManagerHelper.isRemoteGwThermoSsid(this)) {
            return true
        }

        // A network is requested only when none has been recorded yet. This request has no
        // specifier, so any Wi-Fi network matches, and its result does not stop the download
        // below.
        if (RemoteGwThermoNetwork.current == null) {
            val networkRequest = NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
            networkRequest ?: return false

            val connectivityManager = connectivityManager(context)

            mCallback?.let {
                connectivityManager.unregisterNetworkCallback(it)
            }

            val callback = MyCallback(true)

            connectivityManager.requestNetwork(networkRequest, callback, 60 * 1000)

            val result = callback.getTask().await()
            if (result) {
                mCallback = callback
            } else {
                connectivityManager.unregisterNetworkCallback(callback)
                mCallback = null
            }
        }

        var url = appSettings.wifiConfigReadUrl(appState.appOptions)

        // Here the download is used to check if the file can be read from the
        // modem gateway.

        // We find here the ip address configured on the smart device and we replace the
        // GTW portion of the current download address
        val ip = currentGateway()
        if (IpAddress.parse(ip).isValid()) {
            url = Uri.parse(url).buildUpon()
                                    .authority(ip)
                                    .build()
                                    .toString()
        }

        var result: IResultInfoWithT<Pair<String?, HttpStatusCode>>
        try {
            // Exceptions from the download are logged and reported as false rather than thrown.
            result = webClient.downloadData(url, 10 * 60)
        } catch (ex: Exception) {
            LoggerUtils.error(TAG, "Exception in testRemoteGwThermoAccessPointUrlAsync: " + ex.message)
            return false
        }
        try {
            var content = result.result?.first
            // A successful download with an empty or null body still yields false.
            return result.success && result.result != null && content != null && content.isNotEmpty()
        } catch ( ex: Exception) {
            LoggerUtils.error(TAG, "Exception in testRemoteGwThermoAccessPointUrlAsync: " + ex.message)
            return false
        }
    }

    /**
     * Passes the SSID reported by the delegated currentSsid to the configuration settings'
     * checkSSID.
     */
    override fun disconnectFromRemoteGwThermoAccessPoint() {
        val ssid = currentSsid()
        wiFiConfigSettings.checkSSID(ssid)
    }

    /**
     * The property is forwarded both ways, so an enabler set on this decorator is the one the
     * wrapped manager sees and the one enableWiFi reads.
     */
    override var wiFiEnabler: IWiFiEnabler?
        get() = decoratedObject.wiFiEnabler
        set(value) {
            decoratedObject.wiFiEnabler = value
        }

    override suspend fun resetConnection() {
        CoroutineScope(Dispatchers.Default).async {
        }
    }

    /**
     * Bridges ConnectivityManager callbacks to a Deferred. Every call site in this class passes
     * true, so each available network is recorded in RemoteGwThermoNetwork.current.
     */
    class MyCallback(private val isRemoteGwThermo: Boolean) : ConnectivityManager.NetworkCallback() {
        private val TAG = "MyCallback"

        private var mTcs: TaskCompletionSource<Boolean> = TaskCompletionSource()

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LoggerUtils.info(TAG, "network is Available $network")
            if (isRemoteGwThermo) {
                RemoteGwThermoNetwork.current = network
            }

            mTcs.trySetResult(true)
        }

        /**
         * The platform calls this when the request times out or no matching network is found,
         * which completes the awaited task with false.
         */
        override fun onUnavailable() {
            super.onUnavailable()
            LoggerUtils.warning(TAG, "network is NOT Available")
            mTcs.trySetResult(false)
        }

        fun getTask(): Deferred<Boolean> {
            return mTcs.task
        }
    }

    companion object {

        /**
         * The !! throws if the system service cannot be obtained from the context.
         */
        private fun connectivityManager(context: Context): ConnectivityManager {
            return ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!
        }

        /**
         * SDK_INT is read on every access, so API level 29 and above take the ConnectivityManager
         * path.
         */
        private val isAndroidQOrAbove: Boolean
            get() {
                return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
            }


    }
}
