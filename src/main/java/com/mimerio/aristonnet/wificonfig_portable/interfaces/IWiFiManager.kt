package com.mimerio.aristonnet.wificonfig_portable.interfaces

import kotlinx.coroutines.Deferred

/**
 * Common precondition:
 * The current device must have enabled WiFi.
 */
interface IWiFiManager {
    /**
     * The helper used to turn WiFi on or off.
     */
    var wiFiEnabler: IWiFiEnabler?

    /**
     * Resets the current connection.
     */
    suspend fun resetConnection()

    /**
     * Obtain a list of surrounding WiFi networks.
     */
    val networks: List<String>

    /**
     * Determine if WiFi is enabled on the device.
     */
    fun isWiFiEnabled(): Boolean

    /**
     * Enables or disables the WiFi.
     *
     * @param enabled The WiFi state to achieve.
     */
    suspend fun enableWiFi(enabled: Boolean)

    /**
     * Retrieve the current WiFi name. It may need further processing to get the real WiFi name.
     */
    fun currentSsid(): String

    /**
     * Obtain the current gateway IP from the device.
     */
    suspend fun currentGateway() : String?

    /**
     * Retrieve the MAC address of the last WiFi connected remote gateway.
     */
    @Throws(InterruptedException::class)
    fun currentGatewayMacAddress(): String?

    /**
     * TOU counterpart of currentGateway. Both suspend, while currentGatewayMacAddress does not
     * suspend and declares InterruptedException.
     */
    suspend fun currentGatewayTou(): String?

    /**
     * Attempt to connect to an access point of a given remote gateway.
     *
     * @param ssid
     * @param attemptNo The number of the current attempt.
     */
    suspend fun connectToRemoteGwThermoAccessPoint(ssid: String, attemptNo: Int): Boolean

    /**
     * Attempt to connect to an access point of a given TOU.
     *
     * @param ssid
     * @param attemptNo The number of the current attempt.
     * @param ssidPsw
     */
    suspend fun connectToTouAccessPoint(ssid: String, attemptNo: Int, ssidPsw: String = ""): Boolean

    /**
     * Stop the scanning of WiFi networks.
     */
    fun endScanWiFiNetworks()

    /**
     * Restore the connection to an SSID.
     * @param ssid The SSID to be restored.
     */
    fun restoreConnectionToSsid(ssid : String?)

    /**
     * Disconnects from the remote gateway access point.
     */
    fun disconnectFromRemoteGwThermoAccessPoint()

    /**
     * Scan nearby WiFi networks.
     */
    suspend fun scanWiFiNetworks() : Deferred<Int>?

    /**
     * Like the rest of this interface, this assumes WiFi is enabled on the device. The connection
     * methods report success as a Boolean and take the current attempt number, while
     * scanWiFiNetworks returns a Deferred the caller must await.
     */
    suspend fun testRemoteGwThermoAccessPointUrlAsync() : Boolean
}
