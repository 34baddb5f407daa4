package com.mimerio.aristonnet.wificonfig_portable.interfaces

import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.helpers.TimeSpan

import kotlin.Pair

import kotlinx.coroutines.Deferred

/**
 * A generic network browser used to list unconfigured devices.
 */
interface IWiFiExternalAccessoryBrowser {

    /**
     * Allows to retrieve the (native) helper object.
     */
    val nativeObject: Any?

    /**
     * The callback invoked when the configuration of an accessory finishes.
     */
    var finishConfiguringAccessory: ((Pair<IWiFiExternalAccessory, Boolean>) -> Unit)?

    /**
     * Clears the unconfigured accessories cache.
     */
    fun clearCache()

    /** Stops searching for unconfigured accessories. */
    fun stopSearchingForUnconfiguredAccessories()

    /**
     * Starts searching for unconfigured accessories.
     */
    fun startSearchingForUnconfiguredAccessories()

    /**
     * The list of unconfigured accessories.
     */
    fun unconfiguredAccessories(): List<IWiFiExternalAccessory>

    /**
     * Unregisters all event handlers.
     */
    fun unregisterAllEventHandlers()

    /**
     * Wait for unconfigured accessories to appear within the given timeout. A cancellation token
     * is available to stop the waiting.
     */
    suspend fun awaitForUnconfiguredAccessories(timeout: TimeSpan, token: CancellationToken): Deferred<Unit>
}
