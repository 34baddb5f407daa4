/*
 * Holds one action's kind, UTC timestamp and zone under single-letter JSON keys, keeping raw int
 * and string fields and converting them to eActionKind and LocalDateTime in its accessors.
 */
package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.models.eActionKind
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ActionDto {

    @SerialName("k")
    private var rawActionKind: Int = 0

    /**
     * Throws NoSuchElementException when the stored code matches no eActionKind value, such as an
     * unknown code from the server.
     */
    fun getKind(): eActionKind = eActionKind.values().first { it.value == rawActionKind }

    fun setKind(value: eActionKind) {
        rawActionKind = value.value
    }


    @SerialName("t")
    private var rawUtcTimestamp: String? = null

    // Unparseable timestamps are reported as null
    fun getUtcTimestamp(): LocalDateTime? {
        return try {
            rawUtcTimestamp?.let { LocalDateTime.parse(it) }
        } catch (_: Exception) {
            null
        }
    }

    fun setUtcTimestamp(value: LocalDateTime?) {
        rawUtcTimestamp = value?.toString()
    }


    @SerialName("z")
    var zone: Int = 0
        private set
}
