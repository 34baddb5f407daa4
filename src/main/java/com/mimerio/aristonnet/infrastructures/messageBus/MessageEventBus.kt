/*
 * Bus backed by a MutableSharedFlow with no replay or buffer: emit waits until every active
 * collector has taken the event, and an event published while no one subscribes is dropped.
 */
package com.mimerio.aristonnet.infrastructures.messageBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class MessageEventBus<M : MessageEvent> : IMessageEventBus<M> {

    private val _events = MutableSharedFlow<M>()
    override val events: SharedFlow<M> = _events

    override suspend fun publishDelayed(event: M, millis: Int) {
        delay(millis.toLong())
        _events.emit(event)
    }

    override suspend fun publish(event: M) {
        _events.emit(event)
    }

    override fun subscribe(action: suspend (M) -> Unit) {
        // Each subscription collects in its own new Default-dispatcher scope, which nothing here
        // cancels.
        CoroutineScope(Dispatchers.Default).launch {
            events.collect { ev ->
                action(ev)
            }
        }
    }
}
