/*
 * Fakes an accessory browser in which a caller waits until a timer, a cancellation token or a call
 * to setUnconfiguredAccessories ends the wait. All three paths complete the same mCompletionSource
 * field, which awaitForUnconfiguredAccessories replaces on each call. setUnconfiguredAccessories
 * also stores the list and reports its first accessory to finishConfiguringAccessory. The search,
 * cache and handler methods do nothing.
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

class FakeWiFiExternalAccessoryBrowser : IFakeWiFiExternalAccessoryBrowser {
    // Backing property.
    private var mCompletionSource: TaskCompletionSource<Unit>? = null

    // Backing property.
    private var mAccessories: List<IWiFiExternalAccessory> = listOf()

    override var finishConfiguringAccessory: ((accessoryAndCompletion: Pair<IWiFiExternalAccessory, Boolean>) -> Unit)? = null

    // Completes the pending wait once the given span has elapsed.
    private suspend fun timeout(span: TimeSpan) {
        delay(span.totalMilliseconds.toLong())
        // The field is read when the delay ends, so this completes whichever source is current
        // then; if there is none, nothing happens.
        mCompletionSource?.trySetResult(Unit) ?: return
    }

    /** Method, which waits for accessories...
     */
    override suspend fun awaitForUnconfiguredAccessories(
            span: TimeSpan,
            token: CancellationToken
    ): Deferred<Unit> {
        // Any earlier source is replaced without being completed, and the timer and token callback
        // then reach only the new one through the field.
        mCompletionSource = TaskCompletionSource()
        val timer = CoroutineScope(Dispatchers.Default).launch { timeout(span) }
        // A wait that ends early stops its timer, so the timer cannot end a later wait.
        mCompletionSource!!.task.invokeOnCompletion { timer.cancel() }

        // Cancellable event...
        token.register { mCompletionSource?.trySetResult(Unit) }

        // Every ending completes with Unit, so the caller cannot tell a timeout from a
        // cancellation or a found accessory.
        return mCompletionSource!!.task
    }

    /** Set accessories...
     */
    override fun setUnconfiguredAccessories(accessories: List<IWiFiExternalAccessory>) {
        mAccessories = accessories

        // An empty list is only stored: the wait stays pending and no callback fires.
        if (accessories.any()) {
            mCompletionSource?.trySetResult(Unit)
            // Only the first accessory is reported, always paired with true.
            finishConfiguringAccessory?.invoke(
                    Pair(accessories.first(), true)
            )
        }
    }

    /** Clears...
     */
    override fun clear() {
        mCompletionSource = TaskCompletionSource()
        mAccessories = listOf()
    }

    // IWiFiExternalAccessoryBrowser implementation...
    override fun unconfiguredAccessories(): List<IWiFiExternalAccessory> = mAccessories

    override fun startSearchingForUnconfiguredAccessories() {
    }

    override fun stopSearchingForUnconfiguredAccessories() {
    }

    override fun clearCache() {
    }

    override val nativeObject: Any? get() {
        return null
    }

    override fun unregisterAllEventHandlers() {
    }
}
