/*
 * Debounces events per key. Each notifyEvent raises that key's version and schedules a check after
 * delay milliseconds, and the handlers get the event only if no newer event for the key arrived
 * meanwhile. For example, with delay 100, events at 0 and 50 ms get versions 1 and 2: the check at
 * 100 ms sees 2 and drops the first, and the check at 150 ms fires the second.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.di.lock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Provides a single event in a given time from a series of events with the same key.
 */
class RepeatedEventSuppressor<TKey, TEvent>(private val delay: Int) {
    init {
        require(delay > 0) { "Delay must be greater than 0" }
    }
    private val versionMap: MutableMap<TKey, Int> = mutableMapOf()

    /**
     * Copy-on-write, so handlers can be added or removed while a coroutine on an IO thread
     * iterates them.
     */
    private val survivedEventHandlers = CopyOnWriteArrayList<(SurvivedEventArgs<TKey, TEvent>) -> Unit>()

    fun addSurvivedEventHandler(handler: (SurvivedEventArgs<TKey, TEvent>) -> Unit) {
        survivedEventHandlers.add(handler)
    }

    fun removeSurvivedEventHandler(handler: (SurvivedEventArgs<TKey, TEvent>) -> Unit) {
        survivedEventHandlers.remove(handler)
    }

    private fun getVersion(key: TKey): Int {
        var version = -1;
        lock(versionMap) {
            version = versionMap[key] ?: 0
        }
        return version
    }

    fun notifyEvent(key: TKey, event: TEvent) {
        lock(versionMap) {
            val version = (versionMap[key] ?: 0) + 1
            versionMap[key] = version

            CoroutineScope(Dispatchers.IO).launch {
                kotlinx.coroutines.delay(delay.toLong())
                if (getVersion(key) == version) {
                    val survivedEventArgs = SurvivedEventArgs(key, event)
                    survivedEventHandlers.forEach { handler -> handler(survivedEventArgs) }
                }
            }
        }
    }
}
