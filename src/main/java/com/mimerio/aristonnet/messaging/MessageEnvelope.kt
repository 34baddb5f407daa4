package com.mimerio.aristonnet.messaging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class MessageEnvelope {

    /**
     * Serialized under the key "header". MessageEnvelopeOfT rewrites it whenever its body is set.
     */
    @SerialName("header")
    var internalHeader: String? = null

    companion object {
        /**
         * Crea un envelope tipizzato a partire da un messaggio di modello.
         */
        fun <T : MessageBase> create(message: T): MessageEnvelopeOfT<T> {
            requireNotNull(message) { "message must not be null" }
            return MessageEnvelopeOfT(message)
        }
    }

}
