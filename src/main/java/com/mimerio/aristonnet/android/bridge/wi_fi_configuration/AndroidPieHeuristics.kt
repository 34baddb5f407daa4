/*
 * Decides by SSID matching whether the device is on the RemoteGwThermo access point when
 * location-based checks are unavailable. Koin injects the geolocation manager and the Wi-Fi
 * configuration settings lazily, on first use. The public check logs a missing geolocation or
 * fine-location permission. It returns null on versions below Oreo or when both are present.
 * Otherwise it delegates to DroidNetworkUtils with an SSID prefix test and a fallback network
 * finder.
 */
package com.mimerio.aristonnet.android.bridge.wi_fi_configuration

import android.content.Context
import android.net.Network
import com.mimerio.aristonnet.android.helper.DroidNetworkUtils
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IAndroidPieHeuristics
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AndroidPieHeuristics(
    private val context: Context
) :
    IAndroidPieHeuristics, KoinComponent {

    private val geolocationManager: GeolocationManager by inject()

    private val settings: IWiFiConfigSettings by inject()

    companion object {
        private const val TAG = "AndroidPieHeuristics"
    }

    override fun isConnectedToRemoteGwThermoAccessPoint(): Boolean? {
        // Below Oreo the heuristic gives no verdict and returns null.
        if (!DroidVersion.isAndroidOreoOrAbove) {
            return null
        }

        LoggerUtils.info(TAG, "Trying AndroidPie SSID Heuristics")

        // These two checks only log warnings; the checks are repeated below to decide whether to
        // skip.
        if (!geolocationManager.isGeolocationActive())
            LoggerUtils.warning(TAG, "Geolocation NOT active")

        if (!RuntimePermissionsHelper.run { context.hasAccessFineLocationRuntimePermissions() })
            LoggerUtils.warning(TAG, "AccessFineLocationRuntimePermissions NOT granted")

        // Heuristics are used only when the location permission or geolocation is missing
        if (RuntimePermissionsHelper.run { context.hasAccessFineLocationRuntimePermissions() } && geolocationManager.isGeolocationActive()) {
            // With both the fine-location permission and active geolocation, the SSID heuristic is
            // skipped and null is returned.
            return null
        }

        // An SSID matches when it starts with the access point SSID configured in settings. The
        // last lambda supplies a candidate network through the private helper below.
        return DroidNetworkUtils.isConnectedToWiFiNetwork(
            context,
            { x -> x.startsWith(settings.remoteGwThermoAccessPointSsid) },
            "192.168.1.1",
            3000,
            { firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet() }
        )
    }

    /**
     * The network finder depends on OS level: Lollipop and above pass null as the second argument,
     * while older versions pass a lambda returning WiFiNetworks.available().
     */
    private fun firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(): Network? {
        return if (DroidVersion.isAndroidLollipopOrAbove) {
            DroidNetworkUtils.firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(
                context,
                null
            )
        } else {
            DroidNetworkUtils.firstOrDefaultNotCaptiveWiFiNetworkUnableToReachInternet(
                context,
                { WiFiNetworks.available() }
            )
        }
    }

    override fun isConnectedToTouAccessPoint(): Boolean? {
        TODO()
    }
}
