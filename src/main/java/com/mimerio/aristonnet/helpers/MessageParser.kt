/*
 * Turns a JSON cloud message string into a typed message object. The constructor fills a registry
 * that maps each header name to a lambda decoding the body with that class's kotlinx serializer.
 * tryParse reads the "header" and "body" fields, looks the header up and runs the matching lambda.
 * An unknown or missing header, or a missing body, yields null rather than an exception.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.communications_portable.cloud_messages.BlockingErrorNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.ComfortPredictionAppliedNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.CustomMessageNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.GatewayOfflineNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.GeofenceDerogaNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.PredictiveMaintenanceNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.PreHeatingStoppedWorkingNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.RemoteControlRequestNotification
import com.mimerio.aristonnet.communications_portable.cloud_messages.ShowersReadyNotification
import com.mimerio.aristonnet.helpers.interfaces.IMessageParser
import com.mimerio.aristonnet.messaging.MessageBase
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class MessageParser : IMessageParser {

    /**
     * Holds the header-to-decoder table; it is filled only during construction and only read by
     * tryParse afterwards.
     */
    private val typeRegistry = mutableMapOf<String, (json: JsonObject) -> MessageBase>()

    /**
     * Registering a header that is already present replaces its earlier decoder, since the map
     * keeps one entry per key.
     */
    private fun registerType(header: String, parser: (JsonObject) -> MessageBase) {
        typeRegistry[header] = parser
    }

    init {
        // Register message types
        registerType("AristonRemote.Common.Communications.CloudMessages.ShowersReadyNotification") {
            Json.decodeFromJsonElement(ShowersReadyNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.CustomMessageNotification") {
            Json.decodeFromJsonElement(CustomMessageNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.GatewayOfflineNotification") {
            Json.decodeFromJsonElement(GatewayOfflineNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.RemoteControlRequestNotification") {
            Json.decodeFromJsonElement(RemoteControlRequestNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.BlockingErrorNotification") {
            Json.decodeFromJsonElement(BlockingErrorNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.PreHeatingStoppedWorkingNotification") {
            Json.decodeFromJsonElement(PreHeatingStoppedWorkingNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.PredictiveMaintenanceNotification") {
            Json.decodeFromJsonElement(PredictiveMaintenanceNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.ComfortPredictionAppliedNotification") {
            Json.decodeFromJsonElement(ComfortPredictionAppliedNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.GeofenceDerogaNotification") {
            Json.decodeFromJsonElement(GeofenceDerogaNotification.serializer(), it)
        }
        registerType("AristonRemote.Common.Communications.CloudMessages.ComfortPredictionAppliedNotification") {
            Json.decodeFromJsonElement(ComfortPredictionAppliedNotification.serializer(), it)
        }
    }

    override fun tryParse(jsonString: String): MessageBase? {
        // Malformed JSON throws here, and a top-level value that is not an object throws on the
        // next line; neither case is turned into null.
        val jsonElement = Json.parseToJsonElement(jsonString)
        val json = jsonElement.jsonObject

        // toString on a string primitive keeps its quotes, so {"header":"X"} gives "\"X\"", and
        // the trim turns that into X. A JSON null header becomes the text null, which matches no
        // entry.
        val header = json["header"]?.toString()?.trim('\"') ?: return null
        // A body that is present but is not an object throws instead of returning null.
        val body = json["body"]?.jsonObject ?: return null

        LoggerUtils.debug("MessageParser", header)
        LoggerUtils.debug("MessageParser", body.toString())

        // Errors raised by the chosen serializer propagate to the caller.
        return typeRegistry[header]?.invoke(body)
    }
}
