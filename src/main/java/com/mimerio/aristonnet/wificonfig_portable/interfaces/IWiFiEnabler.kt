package com.mimerio.aristonnet.wificonfig_portable.interfaces

import kotlinx.coroutines.Deferred

/**
 * The toggle is wrapped in a Deferred, so completion is only observed by awaiting it.
 */
interface IWiFiEnabler {
    /** An async call implementing the functionality to turn WiFi on or off asynchronously. */
    suspend fun enableOrDisableWiFi(enable: Boolean): Deferred<Unit>
}
