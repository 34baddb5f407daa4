/*
 * Holds one water heater plant as a serializable Realm record, keyed by its gateway id.
 * Enum-valued settings (heater type, measurement system, currency, demand response, time-of-use
 * kind, communication state) and the last-update time are stored as strings. Typed properties turn
 * them back and forth with valueOf and name on each read and write. clone and toWhePlant build new
 * unmanaged instances by going through those typed properties, and toBasePlant reduces the plant
 * to the shared BasePlant shape. A nested helper groups checks on Velis plant modes and heater
 * types.
 */
package com.mimerio.aristonnet.data.local.models

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import kotlinx.serialization.Serializable
import kotlinx.datetime.LocalDateTime
import com.mimerio.aristonnet.data.remote.dto.eCurrencyDto
import com.mimerio.aristonnet.domain.models.BasePlant
import com.mimerio.aristonnet.domain.models.eTouKind

@Serializable
class WhePlant : RealmObject, IEntityWithGatewayId, IClonable<WhePlant> {
    @PrimaryKey
    override var key: String = ""
    var id: String = ""
    var enableNotifications: Boolean = false
    var notifyOnErrors: Boolean = false
    var notifyOnReadyShowers: Boolean = false


    var name: String? = null

    var gatewaySerial: String? = null

    var gatewayFwVers: String? = null

    /**
     * ISO text of the last update, read back by lastUpdate through LocalDateTime.parse; the
     * default is the helper's default time in that same text form.
     */
    internal var mLastUpdate: String = DateHelper.getDefaultLocalDateTime().toString()

    var owner: String? = null

    var location: Location? = null

    var notifyOnCondensateTankFull: Boolean = false

    var utcOffset: Int = 0

    var mqttApiVersion: Int = 0

    var teleControlledByGuest: Boolean = false

    var isHpSystem: Boolean = false

    var locationSpecified: Boolean = false

    /**
     * This default, like the string defaults below it, must name a constant of the matching enum,
     * since the typed accessors read it back with valueOf, which throws on any other text.
     */
    internal var mUmsys: String = "Metric"

    internal var mWheType: String = "Velis"

    var electricityCost: Double? = null

    internal var eCurrency: String = "ArgentinePeso"

    /**
     * Raw numeric model code; wheModelType maps it to and from eWheModel by each constant's value.
     */
    var eWheModelType: Int? = null

    var isOffline48h: Boolean = false

    internal var mDemandResponseType: String = "None"

    var hemPeakMgmtAndSelfConsSupported: Int? = null

    var hemTouSupported: Boolean? = null

    var hasMultiPower: Boolean = false

    var productSerialNumber: String? = null

    internal var mTouKind: String = "None"

    internal var mCommunicationState: String = "Ok"

    /**
     * The user's permission set on the water heater, which its settings' resets check. No answer of
     * the cloud carries one and it is not stored, so it stays null, which lets them through.
     */
    @Ignore
    var permissionSet: Long? = null

    var currency: eCurrencyDto
        get() {
            return eCurrencyDto.valueOf(eCurrency!!)
        }
        set(value) {
            eCurrency = value.name
        }

    /**
     * Model type matching [eWheModelType], or [eWheModel.None] when there is no match
     */
    var wheModelType: eWheModel?
        get() {
            // A null code and a code that no constant's value equals both read as eWheModel.None,
            // so this getter never returns null.
            return eWheModelType
                ?.let { existEWheModelType ->
                    eWheModel.entries.firstOrNull { it.value == existEWheModelType }
                }
                ?: eWheModel.None
        }
        set(value) {
            // Setting null clears the code; any other constant stores its own value, found again
            // by its name.
            eWheModelType = value?.let { eWheModel.valueOf(value.name).value }
        }

    /**
     * True for every demand-response kind except None.
     */
    val isRemoteControlSupported get() = demandResponseType != eDemandResponseKind.None

    val isShower get() = wheType == eWheType.Velis

    val minTemperature: Double
        get() {
            // Stays -1.0 for heater types not listed below, Velis among them.
            var minTemp = -1.0

            when (wheType) {
                eWheType.SuperEfficient -> {
                    // Only UsCustomary selects the Fahrenheit limit; every other measurement
                    // system uses the plain one.
                    if (umsys == eMeasurementSystem.UsCustomary) {
                        minTemp = WheSePlantData.minSetpointTemperatureF
                    } else {
                        minTemp = WheSePlantData.minSetpointTemperature
                    }
                }
                eWheType.Med, eWheType.Andris, eWheType.PowerRussis, eWheType.VelisThree, eWheType.VelisThreeUcraina -> {
                    if (umsys == eMeasurementSystem.UsCustomary) {
                        minTemp = WheMedPlantData.minSetpointTemperatureF
                    } else {
                        minTemp = WheMedPlantData.minSetpointTemperature
                    }
                }
                else -> {
                    // do nothing
                }
            }

            return minTemp
        }

    init {
        isOffline48h = false
    }

    public var demandResponseType: eDemandResponseKind
        get() = eDemandResponseKind.valueOf(mDemandResponseType!!)
        set(value) {
            mDemandResponseType = value.name
        }

    var touKind: eTouKind
        get() = eTouKind.valueOf(mTouKind)
        set(value) {
            mTouKind = value.name
        }

    var communicationState: eGwCommunicationState
        get() = eGwCommunicationState.valueOf(mCommunicationState)
        set(value) {
            mCommunicationState = value.name
        }

    override fun clone(): WhePlant {
        // Copies go through the typed properties, so the key comes over via gatewayId and each
        // enum via its name; location is cloned rather than shared.
        val plant = WhePlant()
        plant.gatewaySerial = gatewaySerial
        plant.id = id
        plant.enableNotifications = enableNotifications
        plant.locationSpecified = locationSpecified
        plant.gatewayId = gatewayId
        plant.isHpSystem = isHpSystem
        plant.lastUpdate = lastUpdate
        plant.location = location?.clone()
        plant.name = name
        plant.utcOffset = utcOffset
        plant.notifyOnCondensateTankFull = notifyOnCondensateTankFull
        plant.notifyOnErrors = notifyOnErrors
        plant.notifyOnReadyShowers = notifyOnReadyShowers
        plant.wheType = wheType
        plant.electricityCost = electricityCost
        plant.currency = currency
        plant.wheModelType = wheModelType
        plant.isOffline48h = isOffline48h
        plant.communicationState = communicationState
        plant.owner = owner
        plant.mqttApiVersion = mqttApiVersion
        plant.umsys = umsys
        plant.hemPeakMgmtAndSelfConsSupported = hemPeakMgmtAndSelfConsSupported
        plant.hemTouSupported = hemTouSupported
        plant.demandResponseType = demandResponseType
        plant.teleControlledByGuest = teleControlledByGuest
        plant.hasMultiPower = hasMultiPower
        plant.productSerialNumber = productSerialNumber
        plant.touKind = touKind
        return plant
    }

    // Falls back to the gateway serial when the plant has no usable name
    fun nameOrDefault(): String {
        // A null, empty or blank name falls back to the serial, and to an empty string when the
        // serial is null too.
        return if (!name.isNullOrBlank()) name ?: "" else gatewaySerial ?: ""
    }

    fun toBasePlant(): BasePlant {
        // The product type is always Whe here, whatever wheType holds.
        return BasePlant(gatewayId, name, gatewaySerial, eProductType.Whe, umsys)
    }

    override fun toString(): String {
        return "WhePlant(key='$key', wheType=$wheType, name=$name, wheModelType: $wheModelType)"
    }

    /**
     * Builds a fresh plant from a generic Plant: identity, owner, location and timing come from
     * it, while every notification flag starts off.
     */
    fun toWhePlant(plant: Plant): WhePlant = WhePlant().apply {
        gatewayId = plant.gatewayId
        gatewaySerial = plant.gatewaySerial
        name = plant.name
        owner = plant.owner
        location = plant.location
        lastUpdate = plant.lastUpdate
        notifyOnErrors = false
        notifyOnReadyShowers = false
        notifyOnCondensateTankFull = false
        utcOffset = plant.utcOffset
        mqttApiVersion = plant.mqttApiVersion
        teleControlledByGuest = plant.teleControlledByGuest
        isHpSystem = false
        // Type, model, currency, unit system and demand response are fixed values, not read from
        // the plant.
        wheType = eWheType.SplitLongPipe
        wheModelType = eWheModel.SlpStandAlone
        currency = eCurrencyDto.Euro
        umsys = eMeasurementSystem.Metric
        isOffline48h = false
        demandResponseType = eDemandResponseKind.None
        // The multi-power flag is taken from this instance, not from the plant
        hasMultiPower = this@WhePlant.hasMultiPower
    }

    var wheType: eWheType
        get() = eWheType.valueOf(mWheType)
        set(value) {
            mWheType = value.name
        }

    var umsys: eMeasurementSystem
        get() = eMeasurementSystem.valueOf(mUmsys)
        set(value) {
            mUmsys = value.name
        }

    // The plant's local time, from its UTC offset in minutes, as Plant gives it
    fun localTime(): LocalDateTime {
        val utcNow = DateHelper.utcNow
        return DateHelper.add(utcNow, TimeSpan.fromMinutes(utcOffset))
    }

    /**
     * Same shift as localTime(), applied to a given UTC time instead of now.
     */
    fun localTime(utcTime: LocalDateTime): LocalDateTime {
        return DateHelper.add(utcTime, TimeSpan.fromMinutes(utcOffset))
    }

    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    /**
     * Alias of the primary key, as in Plant, so the repositories find the plant by its gateway id.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    // Declared so the Realm and serialization compiler plugins share one companion
    companion object

    object VelisPlantModeHelper {
        /**
         * Extension forms; callers must import them from this object to write mode.isDailyProg().
         */
        fun eVelisPlantMode.isWeeklyOrDailyProg(): Boolean =
            this == eVelisPlantMode.WeeklyProg || this == eVelisPlantMode.DailyProg

        fun eVelisPlantMode.isDailyProg(): Boolean = this == eVelisPlantMode.DailyProg

        /**
         * Every heater type but Velis uses the temperature as its setpoint, the opposite of
         * isShower.
         */
        fun eWheType.useTemperatureAsSetpoint(): Boolean = this != eWheType.Velis

        // Plain forms of the members above, as callers write them: VelisPlantModeHelper.isDailyProg(mode).
        @JvmName("isWeeklyOrDailyProgOf") fun isWeeklyOrDailyProg(mode: eVelisPlantMode): Boolean = mode.isWeeklyOrDailyProg()
        /**
         * The JvmName annotations keep these plain forms from clashing on the JVM with the
         * extensions above, which compile to methods with the same name and single parameter.
         */
        @JvmName("isDailyProgOf") fun isDailyProg(mode: eVelisPlantMode): Boolean = mode.isDailyProg()
        @JvmName("useTemperatureAsSetpointOf") fun useTemperatureAsSetpoint(type: eWheType): Boolean = type.useTemperatureAsSetpoint()
    }
}
