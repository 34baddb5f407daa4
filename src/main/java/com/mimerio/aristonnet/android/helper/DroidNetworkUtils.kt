/*
 * Answers questions about the device's Wi-Fi through the Android connectivity and Wi-Fi services.
 * allNetworks lists the networks the connectivity manager knows, and the network search uses that
 * list unless a caller passes its own provider. The Wi-Fi check needs Wi-Fi enabled with a
 * completed supplicant state and then matches the SSID. When the SSID cannot be read, it falls
 * back to the frequency, the gateway address and a caller-supplied network lookup.
 */
package com.mimerio.aristonnet.android.helper

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.LoggerUtils
import java.math.BigInteger
import java.net.InetAddress
import java.net.UnknownHostException
import java.nio.ByteOrder

object DroidNetworkUtils {

    /**
     * Turns an IPv4 address held in an Int into dotted text, or an empty string when the bytes do
     * not form an address or no text comes back.
     */
    private fun ipAddressToString(ipAddress: Int): String {

        // Little vs Big endianness
        var ipAddressValue: Int = ipAddress;
        // On a little-endian host the bytes are reversed so that the first octet is the most
        // significant. For example, 0x0101A8C0 becomes 0xC0A80101, whose bytes C0 A8 01 01 read as
        // 192.168.1.1.
        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            ipAddressValue = Integer.reverseBytes(ipAddressValue);
        }

        // ipAddressToString
        var ipByteArray: ByteArray = BigInteger.valueOf(ipAddressValue.toLong()).toByteArray();

        return try {
            InetAddress.getByAddress(ipByteArray).hostAddress;
        } catch (ex: UnknownHostException) {
            LoggerUtils.error("DroidNetworkUtils", "Unable to get host address: ${ex.message}");
            "";
        } ?: "";
    }

    fun allNetworks(context: Context) : List<Network>{
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Get all available networks
        val allNetworks = connectivityManager.allNetworks
        return allNetworks.toList()
    }

    /**
     * A network with null capabilities fails every test, because each flag defaults to false and
     * hasWifi must be true. Returns null when no network matches.
     */
    fun firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(
        context: Context,
        networkProvider : (() -> List<Network>)? = null
    ): Network? {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Get all available networks
        val allNetworks = networkProvider?.invoke() ?: DroidNetworkUtils.allNetworks(context)

        // Find the first unmetered WiFi network without internet capability that is not validated
        return allNetworks
            .firstOrNull { network ->
                val nc = connectivityManager.getNetworkCapabilities(network)
                val hasWifi = nc?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
                val isNotMetered = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) ?: false
                val isConnectedToTheInternet = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                val isValidated = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ?: false

                // Condition: WiFi, not metered, no internet capability, and not validated
                hasWifi && isNotMetered && !isConnectedToTheInternet && !isValidated
            }
    }
    // Check wifi connection
    fun isConnectedToWiFiNetwork(
        context: Context,
        ssidMatcher: (String) -> Boolean,
        ipAddressFallback: String,
        lessThanFrequencyFallback: Int,
        networkFallback : () -> Network?
    ): Boolean {

        val ipAddressFallbackPrepared = ipAddressFallback.trim()

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo : WifiInfo = wifiManager.connectionInfo
        val isWiFiEnabled = wifiManager.isWifiEnabled
        if (!isWiFiEnabled || wifiInfo.supplicantState != SupplicantState.COMPLETED) {
            LoggerUtils.warning("DroidNetworkUtils", "WiFi not connected, ignoring other checks");
            return false;
        }

        // The quotes are removed so the SSID is compared as bare text, both against UNKNOWN_SSID
        // and in ssidMatcher.
        val ssid = wifiInfo.ssid.replace("\"", "")
        // All three fallbacks must hold: the frequency is below lessThanFrequencyFallback, the
        // DHCP gateway text equals the trimmed ipAddressFallback, and networkFallback returns
        // non-null. networkFallback runs only when the first two hold.
        if(DroidVersion.isAndroidMarshmallowOrAbove && ssid == WifiManager.UNKNOWN_SSID){
            LoggerUtils.warning("DroidNetworkUtils", "SSID cannot be read");
            val isConnectedOnMobileNetworkFallback = wifiInfo.frequency<lessThanFrequencyFallback
            val gateway = wifiManager.dhcpInfo.gateway
            val savedDeviceGatewayFallback = ipAddressFallbackPrepared == ipAddressToString(gateway)

            return (isConnectedOnMobileNetworkFallback && savedDeviceGatewayFallback && networkFallback()!=null)
        }

        // On versions below Marshmallow, the matcher alone decides even when the SSID is the
        // unknown value.
        return ssidMatcher(ssid)
    }
}
