/*
 * Holds one gateway setting or reading for one zone as a Realm object. Stored columns are mostly
 * strings, and typed @Ignore properties convert them to enums or date-times. The companion
 * factories build numeric, enum, boolean and zone-name items. Setting gatewayId, zone or itemId
 * rebuilds the primary key. Every kind keeps its current value as a Double; enum and boolean items
 * list integer codes in options, and optionDictionary and valueAsEnum turn those codes back into
 * labels or constants.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.remote.dto.eDataItemKindDto
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.Range
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PersistedName
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

open class DataItem : RealmObject, IEntityWithGatewayId, IClonable<DataItem>
{
    companion object
    {
        fun makeKey(
                gatewayId: String?,
                zone: Int,
                id: eDataItemId
                   ) : String
        {
            // Null gatewayId becomes empty and surrounding spaces are trimmed, so gateway " gw1 ",
            // zone 2 and ZoneName give "gw1|2|ZoneName", while the stored gatewayId keeps its
            // spaces.
            return "${(gatewayId ?: "").trim()}|${zone}|${id}"
        }

        // The zone name is stored only as a Numeric value; min, max, decimals, step and unitLabel
        // keep their defaults.
        fun createZoneName(gatewayId: String, zone: Int, value: Int) : DataItem =
                DataItem().apply {
                    this.gatewayId = gatewayId
                    this.zone = zone
                    this.itemId = eDataItemId.ZoneName
                    this.kind = eDataItemKindDto.Numeric
                    this.value = value.toDouble()
                }

        fun createNumeric(
                gatewayId: String,
                zone: Int,
                itemId: eDataItemId,
                value: Double,
                range: Range<Double>,
                decimals: Int,
                step: Double,
                unitLabel: String
                ) : DataItem =
                DataItem().apply {
                    this.gatewayId = gatewayId
                    this.zone = zone
                    this.itemId = itemId
                    this.kind = eDataItemKindDto.Numeric
                    this.value = value
                    // The range bounds are copied into min and max, but value is not clamped to
                    // them.
                    this.min = range.lowerBound
                    this.max = range.upperBound
                    this.decimals = decimals
                    this.step = step
                    this.unitLabel = unitLabel
                }

        inline fun <reified TEnum: Enum<TEnum>> createEnum(
                gatewayId: String,
                zone: Int,
                itemId: eDataItemId,
                value: TEnum,
                noinline literalFilter: ((TEnum) -> Boolean)? = null,
                optionsDict: Map<Int, String>? = null
                                                          ) : DataItem
        {
            // With no filter, every enum constant becomes an option.
            val filter = literalFilter ?: { true }
            // A supplied optionsDict replaces the enum entirely, giving codes in the map's
            // iteration order. Otherwise the EnumWithValue check is made on the passed value, so
            // every constant is encoded the same way: either its declared value or its ordinal.
            val values =
                    optionsDict?.keys?.toList()
                        ?: enumValues<TEnum>()
                            .filter(filter)
                            .map { if (value is EnumWithValue) (it as EnumWithValue).value as Int else it.ordinal }

            // Names pass through the same filter as the codes, so texts[i] labels values[i].
            val texts =
                    optionsDict?.values?.toList()
                        ?: enumValues<TEnum>()
                            .filter(filter)
                            .map { it.name }

            return DataItem().apply {
                this.gatewayId = gatewayId
                this.zone = zone
                this.itemId = itemId
                this.kind = eDataItemKindDto.Enum
                // The selected constant is encoded like the options, but it is not checked against
                // the filtered list.
                this.value = (if (value is EnumWithValue) (value as EnumWithValue).value as Int else value.ordinal).toDouble()
                this.options = values.toRealmList()
                this.optionTexts = texts.toRealmList()
            }
        }

        fun createBoolean(gatewayId: String, zone: Int, itemId: eDataItemId, value: Boolean) : DataItem =
                DataItem().apply {
                    this.gatewayId = gatewayId
                    this.zone = zone
                    this.itemId = itemId
                    this.kind = eDataItemKindDto.Boolean
                    this.value = if (value) 1.0 else 0.0
                    // optionTexts stays empty, so optionDictionary returns an empty map for
                    // boolean items.
                    this.options = realmListOf(0, 1)
                }
    }

    @PersistedName("gatewayId") internal var mGatewayId : String = ""
    @PersistedName("zone") internal var mZone : Int = 0
    /**
     * Holds an eDataItemId name; the itemId getter throws IllegalArgumentException if the stored
     * text matches no constant.
     */
    @PersistedName("id") internal var mId : String = eDataItemId.Invalid.name

    /**
     * Written with LocalDateTime.toString and read back by LocalDateTime.parse.
     */
    internal var mExpiresOn : String? = null
    internal var mLastUpdate : String

    internal var mMeasurementSystem : String = eMeasurementSystem.Metric.name

    init
    {
        // mLastUpdate has no initializer, so this sets it to the creation time.
        mLastUpdate = DateHelper.utcNow.toString()
    }

    /**
     * The setter also rebuilds key.
     */
    @Ignore
    var itemId : eDataItemId
        get() = eDataItemId.valueOf(mId)
        set(value) { mId = value.name; updateKey() }

    @Ignore
    var zone : Int
        get() = mZone
        set(value) { mZone = value; updateKey() }

    internal var mKind : String? = null
    @Ignore
    var kind: eDataItemKindDto?
        get() = mKind?.let { eDataItemKindDto.valueOf(it) }
        set(value) { mKind = value?.name }

    var isReadOnly: Boolean = false
    var isError: Boolean = false
    var isInvalid: Boolean = false
    var isHidden: Boolean = false

    var value: Double = 0.0
    var min: Double = 0.0
    var max: Double = 0.0
    var decimals: Int = 0

    var options: RealmList<Int> = realmListOf()
    var optionTexts: RealmList<String> = realmListOf()

    var step: Double = 0.0

    /**
     * Stays empty until gatewayId, zone or itemId is set. Each factory sets all three, so its
     * result has a full key.
     */
    @PrimaryKey
    override var key: String = ""

    @Ignore
    var expiresOn: LocalDateTime?
        get() {
            // Unlike lastUpdate, text that fails to parse yields null here rather than an
            // exception.
            return try {
                mExpiresOn?.let { LocalDateTime.parse(it) }
            } catch (_: Exception) {
                null
            }
        }
        set(value) { mExpiresOn = value?.toString() }

    @Ignore
    override var gatewayId: String
        get() = mGatewayId
        set(value) {
            mGatewayId = value
            updateKey()
        }

    @Ignore
    var measurementSystem : eMeasurementSystem
        get() = eMeasurementSystem.valueOf(mMeasurementSystem)
        set(value) { mMeasurementSystem = value.name }

    var culture: String = ""
    var unitLabel: String = ""

    fun optionDictionary(): Map<Int, String>
    {
        // Codes and labels are paired by index, so optionTexts must be at least as long as
        // options. A repeated code keeps its last label.
        if (options.isNotEmpty() && optionTexts.isNotEmpty()) {
            val map = HashMap<Int, String>(options.size)
            options.forEachIndexed { i, option -> map[option] = optionTexts[i] }
            return map
        }
        return emptyMap()
    }

    inline fun <reified T : Enum<T>> valueAsEnum(): T {
        // The stored Double is truncated toward zero, so 2.7 matches code 2.
        val intValue = value.toInt()
        try {
            val enumValues = enumValues<T>()
            // Each constant is compared by its own EnumWithValue value if it has one, otherwise by
            // ordinal.
            return enumValues.firstOrNull {
                if (it is EnumWithValue)
                    it.value == intValue
                else
                    it.ordinal == intValue
            } ?: throw IllegalArgumentException("Invalid value for enum: $intValue")
        } catch (e: IllegalArgumentException) {
            // This also wraps the not-found exception thrown just above, so callers always get the
            // "Enum parsing failed" message with the cause attached.
            throw IllegalArgumentException("Enum parsing failed for value: $intValue", e)
        }
    }

    fun valueAsBoolean() : Boolean
        = value.toInt() != 0

    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) { mLastUpdate = value.toString() }

    // The primary key is derived from gateway, zone and item id.
    private fun updateKey() {
        key = makeKey(gatewayId, zone, itemId)
    }

    /**
     * gatewayId, zone and itemId go through their setters, so the clone's key is rebuilt, not
     * copied.
     */
    override fun clone(): DataItem = DataItem().apply {
        this.gatewayId = this@DataItem.gatewayId
        this.zone = this@DataItem.zone
        this.itemId = this@DataItem.itemId
        this.kind = this@DataItem.kind
        this.measurementSystem = this@DataItem.measurementSystem

        // The source's timestamp replaces the clone's creation time set in init.
        this.lastUpdate = this@DataItem.lastUpdate
        this.isError = this@DataItem.isError
        this.isInvalid = this@DataItem.isInvalid
        this.isHidden = this@DataItem.isHidden

        this.options = this@DataItem.options
        this.value = this@DataItem.value
        this.min   = this@DataItem.min
        this.max   = this@DataItem.max
        this.step  = this@DataItem.step
        this.culture = this@DataItem.culture
        this.unitLabel = this@DataItem.unitLabel
        this.isReadOnly = this@DataItem.isReadOnly
        this.decimals = this@DataItem.decimals
        this.optionTexts = this@DataItem.optionTexts
        // Goes through the parsing getter, so stored text that cannot be parsed becomes null in
        // the clone.
        this.expiresOn = this@DataItem.expiresOn
    }
}
