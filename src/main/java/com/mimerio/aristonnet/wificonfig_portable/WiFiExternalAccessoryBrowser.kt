/*
 * Simulates discovery of unconfigured accessories. awaitForUnconfiguredAccessories creates a
 * pending task in mCompletionSource. That task completes when the span elapses, when the token
 * fires or when setUnconfiguredAccessories receives a non-empty list. Each of these completes
 * whichever source is current at that moment, so the wait must start before accessories are
 * supplied if they are to end it. No real search takes place; the start and stop methods do
 * nothing.
 */
package com.mimerio.aristonnet.wificonfig_portable

import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.operations.TaskCompletionSource
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IFakeWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WiFiExternalAccessoryBrowser : IFakeWiFiExternalAccessoryBrowser {
    /**
     * Replaced on each await and by clear; this field is the state shared by the timer, the token
     * callback and setUnconfiguredAccessories.
     */
    var mCompletionSource: TaskCompletionSource<Unit>? = null
    private var mAccessories = listOf<IWiFiExternalAccessory>()

    // Waits for the given span, then completes the pending task
    private suspend fun timeout(timeout: TimeSpan) {
        delay(timeout.totalMilliseconds.toLong())

        mCompletionSource?.trySetResult(Unit)
    }

    override suspend fun awaitForUnconfiguredAccessories(
        span: TimeSpan,
        token: CancellationToken,
    ): Deferred<Unit> {
        mCompletionSource = TaskCompletionSource()

        // The timer runs beside the wait, so accessories or the token can end it early; a wait
        // that ends early stops its timer, so the timer cannot end a later wait.
        val timer = CoroutineScope(Dispatchers.Default).launch { timeout(span) }
        this.mCompletionSource!!.task.invokeOnCompletion { timer.cancel() }

        // The field is read when the token fires, not when the callback is registered.
        token.register { mCompletionSource?.trySetResult(Unit) }

        return this.mCompletionSource!!.task
    }

    override fun clear() {
        mCompletionSource = TaskCompletionSource()
        mAccessories = emptyList()
    }

    override fun clearCache() {}

    override val nativeObject: Any? get() = null

    override fun startSearchingForUnconfiguredAccessories() {}
    override fun stopSearchingForUnconfiguredAccessories() {}

    override fun unconfiguredAccessories(): List<IWiFiExternalAccessory> = mAccessories

    override fun unregisterAllEventHandlers() {}

    override var finishConfiguringAccessory: ((Pair<IWiFiExternalAccessory, Boolean>) -> Unit)? =
        null

    override fun setUnconfiguredAccessories(accessories: List<IWiFiExternalAccessory>) {
        this.mAccessories = accessories

        // An empty list is still stored, but the wait stays pending and the callback is not
        // invoked.
        if (accessories.any()) {
            mCompletionSource?.trySetResult(Unit)
            // Only the first accessory is reported, always paired with true.
            finishConfiguringAccessory?.invoke(Pair(accessories.first(), true))
        }
    }
}
