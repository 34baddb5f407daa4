/*
 * Queueable message describing a blocking error on a gateway, built either from explicit fields or
 * from a received BlockingErrorNotification. The two constructors differ in
 * pushNotificationJustReceived and in whether a notification is kept. clone picks the matching
 * constructor so that the copy keeps its origin. The identity passed to the queue base is the
 * gateway id alone.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.messaging.QueueableMessageBase
import com.mimerio.aristonnet.messaging.interfaces.IQueueableMessage
import kotlinx.datetime.LocalDateTime

class BlockingErrorEvent : QueueableMessageBase {

    /**
     * Direct construction: marks the event as not coming from a push and keeps no notification.
     */
    constructor(
        gatewayId: String,
        errorCode: String,
        errorDescription: String,
        timestamp: LocalDateTime,
        sender: String,
    ) : super(timestamp, sender) {
        mGatewayId = gatewayId
        mErrorCode = errorCode
        mErrorDescription = errorDescription
        mPushNotificationJustReceived = false
        mNotification = null
    }


    /**
     * A null notification still yields an event, with empty gateway id, code and description and
     * with pushNotificationJustReceived true; faultCode becomes errorCode.
     */
    constructor(
        notification: BlockingErrorNotification?,
        timestamp: LocalDateTime,
        sender: String,
    ) : super(timestamp, sender) {
        mGatewayId = notification?.gatewayId ?: ""
        mErrorCode = notification?.faultCode ?: ""
        mErrorDescription = notification?.errorDescription ?: ""
        mPushNotificationJustReceived = true
        mNotification = notification
    }

    /**
     * An event built from a null notification is cloned through the field constructor, so the
     * clone reports pushNotificationJustReceived as false.
     */
    override fun clone(): IQueueableMessage {
        return if (mNotification != null)
            BlockingErrorEvent(
                mNotification?.clone(),
                timestamp,
                sender
            )
        else BlockingErrorEvent(mGatewayId, mErrorCode, mErrorDescription, timestamp, sender)
    }

    /**
     * Two events for the same gateway with different error codes produce the same identity string.
     */
    override fun doSerializeIdentityFields(): String {
        return mGatewayId
    }

    /*
        Descrizione: item che rappresenta un errore bloccante ricevuto dal gateway
        -------------------
        Proprietà:
            gatewayId (string): GatewayID sul quale si è verificato l'errore.
            errorCode (string): il codice dell'errore.
            errorDescription (string): descrizione dell'errore.
            pushNotificationJustReceived: true quando abbiamo creato questo oggetto a partire da una notifica "push".
            pushNotification: una copia della notifica ricevuta, se presente.
     */
    val gatewayId: String
        get() {
            return mGatewayId
        }
    val errorCode: String
        get() {
            return mErrorCode
        }
    val errorDescription: String
        get() {
            return mErrorDescription
        }

    val pushNotificationJustReceived: Boolean
        get() {
            return mPushNotificationJustReceived
        }
    /**
     * Each read calls clone on the stored notification instead of returning it, and yields null
     * for field-built events.
     */
    val pushNotification: BlockingErrorNotification?
        get() {
            return mNotification?.clone()
        }

    /**
     * Both constructors assign all five backing fields, so the getters above never read an
     * uninitialized value.
     */
    private var mGatewayId: String
    private var mErrorCode: String
    private var mErrorDescription: String
    private var mPushNotificationJustReceived: Boolean
    private var mNotification: BlockingErrorNotification?

}
