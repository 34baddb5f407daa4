package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.messaging.QueueableMessageBase
import com.mimerio.aristonnet.messaging.interfaces.IQueueableMessage
import kotlinx.datetime.LocalDateTime

/*
    Descrizione: item che rappresenta un errore di comunicazione con il gateway
    -------------------
    Proprietà:
        gatewayId (string): GatewayID sul quale si è verificato l'errore.
        error (eError): il tipo di errore di comunicazione.
 */
class GwCommunicationErrorEvent(timestamp: LocalDateTime,
                                 sender: String,
                                 gatewayId: String,
                                 error: eError) : QueueableMessageBase(timestamp, sender) {

    override fun clone(): IQueueableMessage {

        // Always builds the base class, copying timestamp, sender, gateway id and error.
        return GwCommunicationErrorEvent(mTimestamp, sender, mGatewayId, mError)
    }

    override fun doSerializeIdentityFields(): String {
        // The identity covers only the gateway id, not the error kind.
        return mGatewayId
    }

    val gatewayId: String
        get() {
            return mGatewayId
        }

    val error: eError
        get() {
            return mError
        }

    /**
     * Each kind carries a fixed numeric value through EnumWithValue.
     */
    enum class eError (override val value: Int) : EnumWithValue {
        ServerError          (1),
        Offline              (2),
        Offline48h           (3),
        PreHeatingStoppedWorking(4),
        PlantNotExists       (5)
    }

    //region: protected
    protected var mGatewayId: String = gatewayId
    protected var mError: eError = error
    //endregion
}
