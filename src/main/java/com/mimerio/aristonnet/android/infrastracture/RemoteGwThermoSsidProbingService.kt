/*
 * Checks whether the heuristics report a connection to the remote gateway thermostat access point
 * and, if so, tries to download the Wi-Fi configuration up to five times. Probing stops early when
 * the app leaves the foreground or the token is cancelled. On a successful download the found flag
 * is set under mLocker, and the Wi-Fi configuration landing page is opened unless the token was
 * cancelled by then.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.IAppForegroundStateManager
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IAndroidPieHeuristics
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RemoteGwThermoSsidProbingService(private val context: Context) : KoinComponent {
    private val androidPieHeuristics: IAndroidPieHeuristics by inject()
    private val appSettings: IAppSettings by inject()
    private val wiFiConfigManager: IWiFiConfigManager by inject()
    private val appForegroundStateManager: IAppForegroundStateManager by inject()
    private val mLocker = Object()

    @Volatile
    internal var mFound = false
    val found: Boolean
        get() = lock(mLocker) { mFound }

    suspend fun probeAsync(token: CancellationToken): Boolean {
        // A null answer from the heuristics is treated like false, so no probing happens.
        var pieAndNotWiFi =
            androidPieHeuristics.isConnectedToRemoteGwThermoAccessPoint() ?: return false
        if (!pieAndNotWiFi) {
            return false
        }
        return process(token)
    }

    private suspend fun process(token: CancellationToken): Boolean {
        var configUrl = appSettings.wifiConfigReadUrl(AppOptions.none);

        // Counts downloads started; after five failed attempts attempt is 5 and the check at the
        // top returns false.
        var attempt = 0;
        while (true) {
            if (attempt >= 5) {
                return false
            }
            // Foreground state and cancellation are re-checked before every download, with no
            // delay between tries.
            if (!appForegroundStateManager.isForegroundApp()) {
                return false;
            }
            if (token.isCancellationRequested()) {
                return false
            }
            ++attempt;
            val name = "RemoteGwThermoSsidProbingService"
            LoggerUtils.info(name, "Running attempt $attempt...")
            val result = wiFiConfigManager.download(configUrl, 1);
            if (result.success) {
                break;
            } else {
                LoggerUtils.warning(name, "Attempt $attempt failed")
            }
        }
        // A cancellation during the successful download still returns false and leaves found
        // unset.
        if (token.isCancellationRequested()) {
            return false
        }

        // found is set before the activity starts, so it already reads true once the page opens.
        lock(mLocker) {
            mFound = true;
        }
        LoggerUtils.info("RemoteGwThermoSsidProbingService", "Attempt $attempt succeeded")
        // Cancellation here only skips the page; true is still returned because found is already
        // set.
        if (!token.isCancellationRequested()) {
            WifiCfgLandingPageActivity.startMe(context)
        }
        return true
    }
}
