/*
 * Declares the base class whose companion holds the anyMailbox name constant.
 */
package com.mimerio.aristonnet.messaging

public abstract class MessageQueueBase {
    public companion object {
        public const val anyMailbox: String = "_"
    }
}
