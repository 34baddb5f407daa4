/*
 * Stores two timestamps as serialized strings, each exposed as a LocalDateTime property that
 * parses on read and formats on write.
 */
package com.mimerio.aristonnet.data.remote.dto

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
class RemoteControlDto {
    var mExpiresOn: LocalDateTime?
        get() {
            return try {
                // Assigning null stores an empty string, which fails parsing here and so also
                // reads back as null.
                expiresOn?.let{ LocalDateTime.parse(it) }
            } catch (e: Exception) {
                null
            }
        }
        set(value) { expiresOn = value?.toString() ?: "" }
    private var expiresOn: String? = null

    var mRequestedOn: LocalDateTime?
        get() {
            return try {
                requestedOn?.let{ LocalDateTime.parse(it) }
            } catch (e: Exception) {
                null
            }
        }
        set(value) { requestedOn = value?.toString() ?: "" }
    private var requestedOn: String? = null

}
