package com.mimerio.aristonnet.android.helper

import android.os.Handler
import android.os.Message

import com.mimerio.aristonnet.helpers.LoggerUtils

import java.util.LinkedList

/**
 * Handler whose message processing can be paused and resumed.
 *
 *
 * Starts in the resumed state.
 *
 *
 * While paused, messages are stored in a local queue without being processed.
 * Resuming the Handler causes the queued messages to be processed one by one.
 * New messages are processed immediately; they are not added to the queue.
 *
 *
 * The class has not been made thread safe.
 */
abstract class PauseHandlerBase : Handler() {

    /** True when this Handler is paused. */
    var isPaused: Boolean = false
        private set

    /** Stores messages in the pause mode.  */
    private val m_msgQueue = LinkedList<Message>()

    val count: Int get() = m_msgQueue.size

    fun pause() {
        this.isPaused = true
    }

    fun resume() {
        this.isPaused = false
        while (!m_msgQueue.isEmpty()) {
            // Queued copies are re-sent in FIFO order and pass through handleMessage again, so
            // pausing before they run queues them again.
            sendMessage(m_msgQueue.poll())
        }
    }

    fun resumeDelayed(delay: Long) {
        this.isPaused = false
        while (!m_msgQueue.isEmpty()) {
            // Every queued message gets the same delay from now; they are not staggered.
            sendMessageDelayed(m_msgQueue.poll(), delay)
        }
    }

    /**
     * When not paused, calls the processMessage() method.
     *
     *
     * When paused, stores the messages accepted by canStoreMessage() in the queue. Other messages are dropped.
     *
     *
     * Do not override this method! Subclasses should place all
     * message processing inside processMessage().
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (isPaused) {
            if (canStoreMessage(msg)) {
                // The Looper recycles the incoming Message after dispatch, so a copy is queued
                // instead.
                val messageCopy = Message.obtain(msg)
                m_msgQueue.offer(messageCopy)
            }
        } else {
            try {
                processMessage(msg)
            } catch (ex: Exception) {
                LoggerUtils.error("PauseHandlerBase", "Exception in handleMessage", ex)
            }

        }
    }

    protected abstract fun processMessage(message: Message)

    fun clear() {
        m_msgQueue.clear()
    }

    fun sendMessage(what: Int) {
        val m = obtainMessage(what)
        sendMessage(m)
    }

    fun sendMessageDelayed(what: Int, delay: Long) {
        val m = obtainMessage(what)
        sendMessageDelayed(m, delay)
    }

    /**
     * By default every message is kept while paused.
     */
    protected open fun canStoreMessage(message: Message): Boolean = true
}
