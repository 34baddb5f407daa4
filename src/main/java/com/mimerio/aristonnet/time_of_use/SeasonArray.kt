/*
 * Wire message class for a list of season entries under proto2 tag 1, with unknown tags kept as
 * raw bytes. ADAPTER does all the wire work: encodedSize, both encode variants and decode go
 * through season.ADAPTER in repeated form. redact delegates each element to that same adapter.
 * equals, hashCode and toString cover data_ together with the unknown fields, and copy builds a
 * new message from replaced values.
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
import com.squareup.wire.`internal`.redactElements
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Proto2 message holding the seasons of a rate plan as one repeated field named data.
 */
class SeasonArray(
  data_: List<season> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<SeasonArray, Nothing>(ADAPTER, unknownFields) {
  /**
   * The adapter string names the ADAPTER field of season, and Wire resolves it by that name, so it
   * must stay in step with season.
   */
  @field:WireField(
    tag = 1,
    adapter = "com.mimerio.aristonnet.time_of_use.season#ADAPTER",
    label = WireField.Label.REPEATED,
    declaredName = "data",
    schemaIndex = 0,
  )
  /**
   * Held through Wire's immutableCopyOf; because it is a var, the whole list can be replaced
   * later.
   */
  var data_: List<season> = immutableCopyOf("data_", data_)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin callers, and calling it always throws AssertionError; use copy instead.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is SeasonArray) return false
    // Unknown fields take part in the comparison, so two messages with the same seasons but
    // different unknown bytes are unequal.
    if (unknownFields != other.unknownFields) return false
    if (data_ != other.data_) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // With an unknown-fields hash u and a list hash d, the result is u * 37 + d; it is also
    // written to the inherited hashCode field.
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + data_.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // An empty list prints as SeasonArray{}.
    if (data_.isNotEmpty()) result += """data_=$data_"""
    return result.joinToString(prefix = "SeasonArray{", separator = ", ", postfix = "}")
  }

  fun copy(data_: List<season> = this.data_, unknownFields: ByteString = this.unknownFields):
      SeasonArray = SeasonArray(data_, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<SeasonArray> = object : ProtoAdapter<SeasonArray>(
      FieldEncoding.LENGTH_DELIMITED, 
      SeasonArray::class, 
      "type.googleapis.com/SeasonArray", 
      Syntax.PROTO_2, 
      null, 
      "tou.proto"
    ) {
      override fun encodedSize(`value`: SeasonArray): Int {
        var size = value.unknownFields.size
        // Adds the tag, the length prefix and the body of each season; an empty list adds nothing.
        size += season.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data_)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: SeasonArray) {
        season.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data_)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer fills the buffer from the end, so writing unknown fields first places
      // them after the seasons, which gives the same layout as the forward encode.
      override fun encode(writer: ReverseProtoWriter, `value`: SeasonArray) {
        writer.writeBytes(value.unknownFields)
        season.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data_)
      }

      override fun decode(reader: ProtoReader): SeasonArray {
        val data_ = mutableListOf<season>()
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // Each occurrence of tag 1 appends one season, so entries keep their wire order.
            1 -> data_.add(season.ADAPTER.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return SeasonArray(
          data_ = data_,
          unknownFields = unknownFields
        )
      }

      // Each season is redacted by its own adapter, and the unknown fields are dropped.
      override fun redact(`value`: SeasonArray): SeasonArray = value.copy(
        data_ = value.data_.redactElements(season.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
