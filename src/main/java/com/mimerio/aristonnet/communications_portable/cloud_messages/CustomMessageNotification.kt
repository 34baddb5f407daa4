/*
 * Holds a cloud message's custom notification (subject, body, timestamp, gateway id and user) in
 * serializable form, with the timestamp stored as text and parsed through parseTimestamp on every
 * read. Equality and hashing both use timestamp, gateway, user, body and subject, leaving
 * dontShowDetails out.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.core_portable.cloud_messages.ICustomMessageNotification
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//
// A cloud message with custom notification. To be acknowledged
//
@Serializable
class CustomMessageNotification : CloudMessage(), ICustomMessageNotification {
    override var subject: String  = ""
    override var body: String = ""
    /**
     * Kept as text under the wire key "ts"; callers read and write it through utcTimestamp.
     */
    @SerialName(value = "ts") private var mUtcTimestamp : String = ""

    override var utcTimestamp: LocalDateTime
        get() = parseTimestamp(mUtcTimestamp)
        set(value) { mUtcTimestamp = value.toString() }

    override var dontShowDetails: Boolean = false
    @SerialName(value = "gw") var gatewayId : String = ""

    @SerialName(value = "usr") var finalUser : String = ""

    override fun equals(other: Any?): Boolean
    {
        if(other == null) return false
        if(this === other) return true
        // Requires an exact class match, so an instance of a subclass never equals an instance of
        // this class.
        if(javaClass != other.javaClass) return false
        other as CustomMessageNotification

        if(utcTimestamp != other.utcTimestamp) return false
        if(gatewayId != other.gatewayId) return false
        if(finalUser != other.finalUser) return false
        if(body != other.body) return false
        if(subject != other.subject) return false

        return true
    }

    override fun hashCode(): Int {
        // The result is 397 times the sum of the timestamp, gateway, user and body hashes, plus
        // the subject hash; Int arithmetic wraps on overflow.
        var result = utcTimestamp.hashCode() * 397
        result += gatewayId.hashCode() * 397
        result += finalUser.hashCode() * 397
        result += body.hashCode() * 397
        result += subject.hashCode()

        return result
    }
}
