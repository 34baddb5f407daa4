/*
 * Typed bus contract: events are published immediately or after a delay and reach subscribers
 * through a shared flow.
 */
package com.mimerio.aristonnet.infrastructures.messageBus

import kotlinx.coroutines.flow.SharedFlow

interface IMessageEventBus<M : MessageEvent> {
    val events: SharedFlow<M>
    suspend fun publish(event: M)
    suspend fun publishDelayed(event: M, millis: Int)
    fun subscribe(action: suspend (M) -> Unit)
}
