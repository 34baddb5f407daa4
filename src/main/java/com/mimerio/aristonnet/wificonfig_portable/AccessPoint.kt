package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.wificonfig_portable.interfaces.IAndroidPieHeuristics
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigSettings
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiManager
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wizard.WizardContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AccessPoint : KoinComponent {
    /**
     * Two levels of laziness: the heuristics are resolved from Koin only when .value is first
     * read, which happens only on the Pie fallback path.
     */
    private val androidPieHeuristics: Lazy<IAndroidPieHeuristics> by lazy { inject<IAndroidPieHeuristics>() }
    private val wiFiManager: IWiFiManager by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()
    private val settings: IWiFiConfigSettings by inject()

    /**
     * Recomputed on every read, so each check sees the SSID connected at that moment.
     */
    private val isRemoteGwThermoSsid: Boolean
        get() = WiFiManagerHelper.isRemoteGwThermoSsid(wiFiManager)
    private val isTouSsid: Boolean
        get() = WiFiManagerHelper.isTouSsid(wiFiManager)

    /**
     * On Pie or above without permission and geolocation, this returns false, so an unreadable
     * SSID is never taken to mean "not the gateway".
     */
    fun isNotRemoteGwThermo(context: WizardContext) : Boolean {
        if (WizardContextHelper.isAndroid(context) && WizardContextHelper.isAndroidPieOrAbove(context)) {
            // On Android Pie or above the SSID is only read when fine location permission is granted
            // and geolocation is active.
            val accessFineLocationPermissionsGranted = WizardContextHelper.accessFineLocationPermissionsGranted(context)
            val isGeolocationActive = WizardContextHelper.isGeolocationActive(context)
            // The helpers return functions; with && the geolocation state is queried only once
            // permission is granted.
            if (accessFineLocationPermissionsGranted() && isGeolocationActive()) {
                return !isRemoteGwThermoSsid
            }

            return false
        }

        return !isRemoteGwThermoSsid
    }

    /**
     * On Pie or above without permission and geolocation, true is possible only through the
     * heuristics, and only when useAndroidPieFallback is set.
     */
    fun isRemoteGwThermo(context: WizardContext, useAndroidPieFallback: Boolean) : Boolean {
        if (WizardContextHelper.isAndroid(context) && WizardContextHelper.isAndroidPieOrAbove(context)) {
            // On Android Pie or above the SSID is only read when fine location permission is granted
            // and geolocation is active; otherwise the heuristics may be used as a fallback.
            val accessFineLocationPermissionsGranted = WizardContextHelper.accessFineLocationPermissionsGranted(context)
            val isGeolocationActive = WizardContextHelper.isGeolocationActive(context)
            if (accessFineLocationPermissionsGranted() && isGeolocationActive()) {
                return isRemoteGwThermoSsid
            }

            if (!useAndroidPieFallback)
                return false

            // A null heuristic result counts as not connected.
            return androidPieHeuristics.value.isConnectedToRemoteGwThermoAccessPoint() ?: false
        }

        return isRemoteGwThermoSsid
    }

    fun isTou(context: WizardContext, useAndroidPieFallback: Boolean) : Boolean  {
        if (WizardContextHelper.isAndroid(context) && WizardContextHelper.isAndroidPieOrAbove(context)) {
            // On Android Pie or above the SSID is only read when fine location permission is granted
            // and geolocation is active; otherwise the heuristics may be used as a fallback.
            val accessFineLocationPermissionsGranted = WizardContextHelper.accessFineLocationPermissionsGranted(context)
            val isGeolocationActive = WizardContextHelper.isGeolocationActive(context)
            if (accessFineLocationPermissionsGranted() && isGeolocationActive()) {
                return isTouSsid
            }

            if (!useAndroidPieFallback)
                return false

            return androidPieHeuristics.value.isConnectedToRemoteGwThermoAccessPoint() ?: false
        }

        return isTouSsid
    }
}
