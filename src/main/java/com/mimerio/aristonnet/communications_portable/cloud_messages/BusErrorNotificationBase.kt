/*
 * Carries a gateway bus fault as a serializable cloud message, mapping short JSON keys to readable
 * properties. The timestamp is kept as text and parsed on each read. Cloning copies every field
 * into a new BlockingErrorNotification.
 */
package com.mimerio.aristonnet.communications_portable.cloud_messages

import com.mimerio.aristonnet.data.local.IClonable
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Base of the bus error notifications.
 *
 * The timestamp is serialized as a string and exposed as a [LocalDateTime] through
 * [utcTimestamp].
 */
@Serializable
abstract class BusErrorNotificationBase : CloudMessage(), IClonable<BlockingErrorNotification> {
  @SerialName("gw")
  var gatewayId = ""

  // temporal container for serialization
  @SerialName("timestamp")
  private var mUtcTimestamp: String = ""

  @SerialName("fault")
  var faultIndex = 0

  @SerialName("mult")
  var multiplicity = 0

  @SerialName("errDex")
  var errorDescription = ""

  @SerialName("code")
  var faultCode = ""

  @SerialName("resettable")
  var isResettable = false

  @SerialName("pri")
  var priority = 0

  /**
   * Each read parses the stored text again, and each write stores the value's toString form, so
   * serialization sees the latest assignment.
   */
  var utcTimestamp: LocalDateTime
    get() = parseTimestamp(mUtcTimestamp)
    set(value) {
      mUtcTimestamp = value.toString()
    }

  /**
   * The timestamp is copied through the parsed value, so the copy holds the re-formatted text
   * rather than the original string.
   */
  override fun clone(): BlockingErrorNotification {
    val blockingError = BlockingErrorNotification()
    blockingError.errorDescription = errorDescription
    blockingError.utcTimestamp = utcTimestamp
    blockingError.gatewayId = gatewayId
    blockingError.faultCode = faultCode
    blockingError.faultIndex = faultIndex
    blockingError.isResettable = isResettable
    blockingError.multiplicity = multiplicity
    blockingError.priority = priority
    return blockingError
  }
}
