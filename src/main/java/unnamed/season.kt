/*
 * Models a protobuf season record with three required integers (startSeason, endSeason, id) and
 * two repeated lists of dayData, weekday and weekend. The companion ADAPTER converts instances to
 * and from wire bytes: encodedSize gives the length, encode writes the fields with a forward or
 * reverse writer, and decode rebuilds an instance. Tags that decode does not recognise are kept in
 * unknownFields and written back out on encode, so they survive a round trip. Instances are
 * immutable, so copy is the way to change a field.
 */
package unnamed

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

public class season(
  @field:WireField(
    tag = 1,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 0,
  )
  public val startSeason: Int,
  @field:WireField(
    tag = 2,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 1,
  )
  public val endSeason: Int,
  @field:WireField(
    tag = 3,
    adapter = "com.squareup.wire.ProtoAdapter#INT32",
    label = WireField.Label.REQUIRED,
    schemaIndex = 2,
  )
  public val id: Int,
  weekday: List<dayData> = emptyList(),
  weekend: List<dayData> = emptyList(),
  unknownFields: ByteString = ByteString.EMPTY,
) : Message<season, Nothing>(ADAPTER, unknownFields) {
  @field:WireField(
    tag = 4,
    adapter = "dayData#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 3,
  )
  /**
   * The stored list comes from immutableCopyOf rather than the caller's argument, so equals,
   * hashCode and encoding all see this list.
   */
  public val weekday: List<dayData> = immutableCopyOf("weekday", weekday)

  @field:WireField(
    tag = 5,
    adapter = "dayData#ADAPTER",
    label = WireField.Label.REPEATED,
    schemaIndex = 4,
  )
  public val weekend: List<dayData> = immutableCopyOf("weekend", weekend)

  @Deprecated(
    message = "Shouldn't be used in Kotlin",
    level = DeprecationLevel.HIDDEN,
  )
  /**
   * Always throws an AssertionError and is hidden from Kotlin callers, so use copy to build a
   * changed instance.
   */
  public override fun newBuilder(): Nothing = throw
      AssertionError("Builders are deprecated and only available in a javaInterop build; see https://square.github.io/wire/wire_compiler/#kotlin")

  /**
   * Two messages are equal only if their unknownFields bytes also match, so the same known fields
   * with different preserved unknown tags compare unequal.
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
   * The result is cached in the inherited hashCode slot, with 0 meaning not yet computed, so a
   * hash that really is 0 is recomputed on every call.
   */
  override fun hashCode(): Int {
    var result = super.hashCode
    if (result == 0) {
      result = unknownFields.hashCode()
      result = result * 37 + startSeason.hashCode()
      result = result * 37 + endSeason.hashCode()
      result = result * 37 + id.hashCode()
      result = result * 37 + weekday.hashCode()
      result = result * 37 + weekend.hashCode()
      super.hashCode = result
    }
    return result
  }

  /**
   * List fields are printed only when they are non-empty, so season(1, 2, 3) prints as
   * season{startSeason=1, endSeason=2, id=3}.
   */
  override fun toString(): String {
    val result = mutableListOf<String>()
    result += """startSeason=$startSeason"""
    result += """endSeason=$endSeason"""
    result += """id=$id"""
    if (weekday.isNotEmpty()) result += """weekday=$weekday"""
    if (weekend.isNotEmpty()) result += """weekend=$weekend"""
    return result.joinToString(prefix = "season{", separator = ", ", postfix = "}")
  }

  /**
   * Each argument defaults to the current value, and unknownFields is carried over unless it is
   * replaced.
   */
  public fun copy(
    startSeason: Int = this.startSeason,
    endSeason: Int = this.endSeason,
    id: Int = this.id,
    weekday: List<dayData> = this.weekday,
    weekend: List<dayData> = this.weekend,
    unknownFields: ByteString = this.unknownFields,
  ): season = season(startSeason, endSeason, id, weekday, weekend, unknownFields)

  public companion object {
    @JvmField
    public val ADAPTER: ProtoAdapter<season> = object : ProtoAdapter<season>(
      FieldEncoding.LENGTH_DELIMITED, 
      season::class, 
      "type.googleapis.com/season", 
      Syntax.PROTO_2, 
      null, 
      "tou.proto"
    ) {
      // Each INT32 field costs a one-byte key plus its varint, so startSeason = 5 adds 2 bytes,
      // while a negative int32 adds 11 bytes.
      public override fun encodedSize(`value`: season): Int {
        var size = value.unknownFields.size
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.startSeason)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.endSeason)
        size += ProtoAdapter.INT32.encodedSizeWithTag(3, value.id)
        size += dayData.ADAPTER.asRepeated().encodedSizeWithTag(4, value.weekday)
        size += dayData.ADAPTER.asRepeated().encodedSizeWithTag(5, value.weekend)
        return size
      }

      public override fun encode(writer: ProtoWriter, `value`: season) {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.startSeason)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.endSeason)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.weekday)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.weekend)
        writer.writeBytes(value.unknownFields)
      }

      // The reverse writer builds its output from the end backwards, so fields are written 5 down
      // to 1 after the unknown bytes, which gives the same byte order as the forward encode.
      public override fun encode(writer: ReverseProtoWriter, `value`: season) {
        writer.writeBytes(value.unknownFields)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.weekend)
        dayData.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.weekday)
        ProtoAdapter.INT32.encodeWithTag(writer, 3, value.id)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.endSeason)
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.startSeason)
      }

      public override fun decode(reader: ProtoReader): season {
        var startSeason: Int? = null
        var endSeason: Int? = null
        var id: Int? = null
        val weekday = mutableListOf<dayData>()
        val weekend = mutableListOf<dayData>()
        // If a required tag appears more than once, the last value wins, while repeated tags 4 and
        // 5 append one element per occurrence in the order read.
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
        // A missing startSeason, endSeason or id makes missingRequiredFields throw instead of
        // returning a partial season.
        return season(
          startSeason = startSeason ?: throw missingRequiredFields(startSeason, "startSeason"),
          endSeason = endSeason ?: throw missingRequiredFields(endSeason, "endSeason"),
          id = id ?: throw missingRequiredFields(id, "id"),
          weekday = weekday,
          weekend = weekend,
          unknownFields = unknownFields
        )
      }

      // The required integers are kept as they are, each nested dayData is redacted through its
      // own adapter, and unknownFields is cleared.
      public override fun redact(`value`: season): season = value.copy(
        weekday = value.weekday.redactElements(dayData.ADAPTER),
        weekend = value.weekend.redactElements(dayData.ADAPTER),
        unknownFields = ByteString.EMPTY
      )
    }

    // Gives the message a fixed serial version for Java serialization.
    private const val serialVersionUID: Long = 0L
  }
}
