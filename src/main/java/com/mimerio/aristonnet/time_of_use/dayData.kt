/*
 * Wire message class for one time band. Its ADAPTER writes and reads the three int32 fields under
 * tags 1, 2 and 3 and keeps unknown tags as raw bytes. The fields are var, so a decoded band can
 * be changed in place, while copy builds a separate one instead. equals and hashCode cover the
 * three values and the unknown bytes, and toString always prints all three. Decoding fails when
 * any of the three tags is absent.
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
import com.squareup.wire.`internal`.missingRequiredFields
import kotlin.DeprecationLevel
import okio.ByteString

/**
 * Proto2 message for one time band of a day: start and end in minutes from midnight and the price
 * in thousandths. All three int32 fields are required.
 */
class dayData(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  var start: Int,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  var end: Int,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  var price: Int,
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<dayData, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Hidden from Kotlin callers, and calling it always throws AssertionError; copy is the way to
   * derive a changed band.
   */
  override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is dayData) return false
    // Unknown bytes count, so bands with equal values but different unknown fields are unequal.
    if (unknownFields != other.unknownFields) return false
    if (start != other.start) return false
    if (end != other.end) return false
    if (price != other.price) return false
    return true
  }

  override fun hashCode(): Int {
    var result = 0
    if (result == 0) {
      result = unknownFields.hashCode()
      // The result is ((u * 37 + start) * 37 + end) * 37 + price, since an Int hashes to its own
      // value; it is then written to the inherited hashCode field.
      result = result * 37 + start.hashCode()
      result = result * 37 + end.hashCode()
      result = result * 37 + price.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Required fields print even when zero, for example dayData{start=480, end=1020, price=150}.
    result += """start=$start"""
    result += """end=$end"""
    result += """price=$price"""
    return result.joinToString(prefix = "dayData{", separator = ", ", postfix = "}")
  }

  fun copy(
    start: Int = this.start,
    end: Int = this.end,
    price: Int = this.price,
    unknownFields: ByteString = this.unknownFields,
  ): dayData = dayData(start, end, price, unknownFields)

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<dayData> = object : ProtoAdapter<dayData>(
      FieldEncoding.LENGTH_DELIMITED, 
      dayData::class, 
      "type.googleapis.com/dayData", 
      Syntax.PROTO_2, 
      null, 
      "tou.proto"
    ) {
      override fun encodedSize(`value`: dayData): Int {
        var size = value.unknownFields.size
        // Each term is one tag byte plus the varint of the value: start 480 needs two varint
        // bytes, so three in all, while any negative value needs ten varint bytes, so eleven in
        // all.
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.start)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.end)
        size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.price)
        return size
      }

      override fun encode(writer: ProtoWriter, `value`: dayData) {
        // All three fields are written even when zero, as proto2 required fields must be present
        // on the wire.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.price)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer builds the buffer from the end, so the fields are written backwards and
      // the bytes still read forward as tags 1, 2, 3 followed by the unknown fields.
      override fun encode(writer: ReverseProtoWriter, `value`: dayData) {
        writer.writeBytes(value.unknownFields)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.price)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end)
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start)
      }

      override fun decode(reader: ProtoReader): dayData {
        var start: Int? = null
        var end: Int? = null
        var price: Int? = null
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A repeated tag overwrites the earlier value, so the last value read wins.
            1 -> start = ProtoAdapter.INT32.decode(reader)
            2 -> end = ProtoAdapter.INT32.decode(reader)
            3 -> price = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // A missing tag leaves its local variable null, and the elvis branch then throws the
        // exception built by missingRequiredFields, which names that field.
        return dayData(
          start = start ?: throw missingRequiredFields(start, "start"),
          end = end ?: throw missingRequiredFields(end, "end"),
          price = price ?: throw missingRequiredFields(price, "price"),
          unknownFields = unknownFields
        )
      }

      // Only the unknown fields are removed; start, end and price are carried over unchanged.
      override fun redact(`value`: dayData): dayData = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }

    private const val serialVersionUID: Long = 0L
  }
}
