/*
 * Represents one season as a proto2 message with three required integers (startSeason, endSeason,
 * id), repeated weekday and weekend dayData entries, and unknownFields, which holds any wire
 * fields this schema does not name. The companion ADAPTER does all the wire work. encodedSize
 * sizes the same tagged fields that encode writes, decode rebuilds an instance through the
 * constructor, and redact produces a copy with each list entry redacted. equals and hashCode cover
 * all six values, while toString leaves out unknownFields.
 */
package com.mimerio.aristonnet.time_of_use

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.ReverseProtoWriter
import com.squareup.wire.Syntax
import com.squareup.wire.WireField
import com.squareup.wire.`internal`.immutableCopyOf
import com.squareup.wire.`internal`.missingRequiredFields
import com.squareup.wire.`internal`.redactElements
import kotlin.DeprecationLevel
import okio.ByteString

class season(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  var startSeason: Int,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  var endSeason: Int,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  var id: Int,
  weekday: List<dayData> = emptyList(),
  weekend: List<dayData> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<season, Nothing>(ADAPTER, unknownFields) {
  /**
   * The lists are body properties so that the constructor arguments pass through immutableCopyOf
   * under their field names; the properties stay var and may be reassigned afterwards.
   */
  @field:WireField(
    tag = 4,
    adapter = "com.mimerio.aristonnet.time_of_use.dayData#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 3,
  )
  var weekday: List<dayData> = immutableCopyOf("weekday", weekday)

  @field:WireField(
    tag = 5,
    adapter = "com.mimerio.aristonnet.time_of_use.dayData#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 4,
  )
  var weekend: List<dayData> = immutableCopyOf("weekend", weekend)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws AssertionError; call copy to change fields instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Lists compare element by element in order, so the same dayData entries in a different order
   * make two seasons unequal; unknownFields count as well, so seasons decoded from different extra
   * bytes differ.
   */
  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is season) return false
    if (unknownFields != other.unknownFields) return false
    if (startSeason != other.startSeason) return false
    if (endSeason != other.endSeason) return false
    if (id != other.id) return false
    if (weekday != other.weekday) return false
    if (weekend != other.weekend) return false
    return true
  }

  /**
   * Computed afresh on every call, so a field reassigned after an earlier call is taken into
   * account.
   */
  override fun hashCode(): Int {
    var result = 0
    if (result == 0) {
      result = unknownFields.hashCode()
      // Each step multiplies by 37 and adds the next field's hash, and Int overflow wraps
      // silently.
      result = result * 37 + startSeason.hashCode()
      result = result * 37 + endSeason.hashCode()
      result = result * 37 + id.hashCode()
      result = result * 37 + weekday.hashCode()
      result = result * 37 + weekend.hashCode()
      // The result is also written to the inherited hashCode field before it is returned.
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """startSeason=$startSeason"""
    result += """endSeason=$endSeason"""
    result += """id=$id"""
    // Empty lists and unknownFields are left out, so a season with no day entries prints as
    // season{startSeason=1, endSeason=3, id=2}.
    if (weekday.isNotEmpty()) result += """weekday=$weekday"""
    if (weekend.isNotEmpty()) result += """weekend=$weekend"""
    return result.joinToString(prefix = "season{", separator = ", ", postfix = "}")
  }

  /**
   * Builds a new instance through the constructor, so list arguments go through immutableCopyOf
   * again.
   */
  fun copy(
    startSeason: Int = this.startSeason,
    endSeason: Int = this.endSeason,
    id: Int = this.id,
    weekday: List<dayData> = this.weekday,
    weekend: List<dayData> = this.weekend,
    unknownFields: ByteString = this.unknownFields,
  ): season = season(startSeason, endSeason, id, weekday, weekend, unknownFields)

  companion object {
    // The single shared adapter, exposed to Java as a static field; it declares length-delimited
    // encoding, proto2 syntax and tou.proto as the source file.
    @JvmField
    val ADAPTER: ProtoAdapter<season> = object : ProtoAdapter<season>(
      FieldEncoding.LENGTH_DELIMITED, 
      season::class, 
      "type.googleapis.com/season", 
      Syntax.PROTO_2, 
      null, 
      "tou.proto"
    ) {
      // Must agree with what encode writes: each field's size including its tag, plus the raw
      // unknownFields length.
      override fun encodedSize(`value`: season): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.startSeason)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.endSeason)
        size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.id)
        size += dayData.ADAPTER.asRepeated().encodedSizeWithTag(4, value.weekday)
        size += dayData.ADAPTER.asRepeated().encodedSizeWithTag(5, value.weekend)
        return size
      }

      // Writes the fields in ascending tag order and appends the unknown bytes last.
      override fun encode(writer: ProtoWriter, `value`: season) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.startSeason)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.endSeason)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.weekday)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.weekend)
        writer.writeBytes(value.unknownFields)
      }

      // This writer fills its buffer from the end, so writing the fields in reverse order yields
      // the same layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: season) {
        writer.writeBytes(value.unknownFields)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.weekend)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.weekday)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.endSeason)
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.startSeason)
      }

      // Required values start as null so that absence can be detected. Fields may arrive in any
      // order, a repeated scalar tag keeps its last value, and every tag 4 or 5 appends one more
      // entry.
      override fun decode(reader: ProtoReader): season {
        var startSeason: Int? = null
        var endSeason: Int? = null
        var id: Int? = null
        val weekday = mutableListOf<dayData>()
        val weekend = mutableListOf<dayData>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> startSeason = ProtoAdapter.INT32.decode(reader)
            2 -> endSeason = ProtoAdapter.INT32.decode(reader)
            3 -> id = ProtoAdapter.INT32.decode(reader)
            4 -> weekday.add(dayData.ADAPTER.decode(reader))
            5 -> weekend.add(dayData.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        // If a required field never appeared, missingRequiredFields builds the exception thrown
        // here, so no season is built with default values.
        return season(
          startSeason = startSeason ?: throw missingRequiredFields(startSeason, "startSeason"),
          endSeason = endSeason ?: throw missingRequiredFields(endSeason, "endSeason"),
          id = id ?: throw missingRequiredFields(id, "id"),
          weekday = weekday,
          weekend = weekend,
          unknownFields = unknownFields
        )
      }

      // The three integers are kept, each day entry is redacted by its own adapter, and the
      // unknown bytes are dropped.
      override fun redact(`value`: season): season = value.copy(
        weekday = value.weekday.redactElements(dayData.ADAPTER),
        weekend = value.weekend.redactElements(dayData.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
