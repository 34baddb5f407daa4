/*
 * Measures elapsed wall-clock time across one or more start and stop spans, using the
 * kotlinx-datetime system clock. Finished spans are summed in elapsed, while startTime marks the
 * open span, which counts only while running is true.
 */
package com.mimerio.aristonnet.helpers

import kotlin.time.Duration

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

class Stopwatch {
    private var startTime: Instant? = null
    private var elapsed: Duration = Duration.ZERO
    private var running = false

    fun start() {
        if (!running) {
            startTime = Clock.System.now()
            running = true
        }
    }

    fun stop() {
        if (running) {
            val startTime = this.startTime
            if (startTime != null) {
                // Only the span just closed is added, so time spent stopped is never counted.
                elapsed += Clock.System.now() - startTime
            }
            running = false
        }
    }

    fun reset() {
        elapsed = Duration.ZERO
        startTime = null
        running = false
    }

    fun restart() {
        elapsed = Duration.ZERO
        startTime = Clock.System.now()
        running = true
    }

    fun getElapsedTime(): Duration {
        return if (running) {
            // startTime!! holds because start and restart set it whenever running becomes true.
            elapsed + (Clock.System.now() - startTime!!)
        } else {
            elapsed
        }
    }

    fun getElapsedMilliseconds(): Long {
        return getElapsedTime().inWholeMilliseconds
    }

    /**
     * Ticks here are whole nanoseconds.
     */
    fun getElapsedTicks(): Long {
        return getElapsedTime().inWholeNanoseconds
    }

    override fun toString(): String {
        return getElapsedTime().toString()
    }

    val isRunning: Boolean
        get() = this.running
}
