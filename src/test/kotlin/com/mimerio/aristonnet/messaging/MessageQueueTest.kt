/*
 * Drives MessageQueue with GwCommunicationErrorEvent messages through named mailboxes. The tests
 * check that a message fans out to each mailbox except the sender's, that a repeated id is
 * refused, and that messages wait in a mailbox until a handler is attached. They also check that a
 * handler may remove itself or add a mailbox while delivery is under way. Each test builds its own
 * queue, so no state passes between them.
 */
package com.mimerio.aristonnet.messaging

import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageQueueTest {
    /**
     * sender names the mailbox that delivery skips, and gatewayId lets the tests tell two messages
     * apart.
     */
    private fun event(sender: String, gatewayId: String = "GW1") =
        GwCommunicationErrorEvent(DateHelper.utcNow, sender, gatewayId, GwCommunicationErrorEvent.eError.Offline)

    @Test
    fun messagesReachEveryOtherMailboxOnce() {
        val queue = MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(5))
        // addMailbox returns the queue itself, which is what lets the calls chain.
        queue.addMailbox("Home").addMailbox("Loading")
        val received = mutableListOf<GwCommunicationErrorEvent>()
        // Only Home has a handler, and the message below comes from Loading, so Home alone should
        // receive it.
        queue.mailbox("Home")!!.addMessageReceived { received.add(it) }

        val msg = event(sender = "Loading")
        assertTrue(queue.tryEnqueue(msg))
        // The same id is accepted only once.
        assertFalse(queue.tryEnqueue(msg))

        assertEquals(1, received.size)
        // The handler gets a different object from the one enqueued, carrying the same id.
        assertNotSame(msg, received[0])
        assertEquals(msg.id, received[0].id)
        // The sender's own mailbox is skipped.
        assertEquals(0, queue.mailbox("Loading")!!.messageCount)
    }

    @Test
    fun queuedMessagesAreDeliveredWhenAHandlerArrives() {
        val queue = MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(5))
        queue.addMailbox("Home")
        queue.tryEnqueue(event("Other", "GW1"))
        queue.tryEnqueue(event("Other", "GW2"))
        // With no handler attached yet, both messages stay in Home's mailbox.
        assertEquals(2, queue.mailbox("Home")!!.messages.size)

        val received = mutableListOf<String>()
        queue.mailbox("Home")!!.addMessageReceived { received.add(it.gatewayId) }
        // Attaching a handler delivers the waiting messages to it at once, in enqueue order, and
        // empties the mailbox.
        assertEquals(listOf("GW1", "GW2"), received)
        assertEquals(0, queue.mailbox("Home")!!.messageCount)
    }

    @Test
    fun aHandlerMayRemoveItselfWhileItIsCalled() {
        val queue = MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(5))
        queue.addMailbox("Home")
        val home = queue.mailbox("Home")!!
        val received = mutableListOf<String>()
        var once: (GwCommunicationErrorEvent) -> Unit = {}
        // once is declared before it is assigned so that the lambda can name itself when it
        // removes itself.
        once = { received.add(it.gatewayId); home.removeMessageReceived(once) }
        home.addMessageReceived(once)

        queue.tryEnqueue(event("Other", "GW1"))
        queue.tryEnqueue(event("Other", "GW2"))
        // The first message reaches the handler, which then leaves; the second waits in the mailbox.
        assertEquals(listOf("GW1"), received)
        // The one message left is GW2, enqueued after the handler had gone.
        assertEquals(1, home.messageCount)
    }

    @Test
    fun aHandlerMayAddAMailboxWhileAMessageIsDelivered() {
        val queue = MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(5))
        queue.addMailbox("Home").addMailbox("Loading")
        // This handler runs inside tryEnqueue, while delivery is still going on.
        queue.mailbox("Home")!!.addMessageReceived { queue.addMailbox("Late") }

        assertTrue(queue.tryEnqueue(event("Other")))
        // The delivery goes on to the mailboxes there were when it began.
        assertEquals(1, queue.mailbox("Loading")!!.messageCount)
    }

    @Test(expected = IllegalArgumentException::class)
    fun mailboxNamesAreUnique() {
        // " A " differs from "A" only by surrounding spaces, yet the second addMailbox is expected
        // to throw IllegalArgumentException.
        MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(5)).addMailbox("A").addMailbox(" A ")
    }
}
