package com.mimerio.aristonnet.messaging

import com.mimerio.aristonnet.messaging.interfaces.IMessageEnvelope
import com.mimerio.aristonnet.messaging.interfaces.IMessageEnvelopeOfT
import kotlinx.serialization.Serializable

@Serializable(with = MessageEnvelopeOfTSerializer::class)
class MessageEnvelopeOfT<T : MessageBase> : MessageEnvelope, IMessageEnvelope, IMessageEnvelopeOfT<T> {

    private var mBody: T? = null

    /**
     * Body tipizzato del messaggio.
     */
    override var bodyOfT: T?
        get() = mBody
        set(value) {
            // The header follows the body's runtime class, so a subclass instance gets its own
            // header. A null body clears the header.
            mBody = value
            internalHeader = if (value == null) null else MessageTypeRegistry.headerForType(value::class)
        }

    /**
     * Header del messaggio (valorizzato dal registry).
     */
    override val header: String?
        get() = internalHeader

    /**
     * Versione non tipizzata del body.
     */
    override val body: MessageBase?
        get() = mBody

    /**
     * Costruttore vuoto.
     */
    internal constructor()

    /**
     * Costruttore che prende l'oggetto body e imposta l'header di conseguenza.
     */
    internal constructor(body: T) : this() {
        // This goes through the setter so the header gets filled. Assigning mBody directly would
        // leave the header null.
        bodyOfT = body
    }

}
