package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
open class WhePlant : RealmObject, IEntityWithGatewayId, IClonable<WhePlant> {

    @PrimaryKey
    var key: String = ""

    var name: String? = null
    var gatewaySerial: String? = null
    var gatewayFwVers: String? = null

    var mLastUpdate: String = ""

    var owner: String? = null
    var location: Location? = null

    var notifyOnErrors: Boolean = false
    var notifyOnReadyShowers: Boolean = false
    var notifyOnCondensateTankFull: Boolean = false
    var utcOffset: Int = 0
    var mqttApiVersion: Int = 0
    var teleControlledByGuest: Boolean = false
    var isHpSystem: Boolean = false
    var locationSpecified: Boolean = false

    var mUmsys: String = ""

    // Enum values are persisted as their string form
    var mWheType: String = ""
        private set

    fun getWheType(): eWheType = mWheType.toCorrectType()
    fun setWheType(value: eWheType) {
        mWheType = value.toString()
    }

    var electricityCost: Double? = null
    var eCurrency: String = ""

    private var eWheModelType: Int? = null

    /**
     * The backing Int is nullable and is passed to fromInt unchanged, including null when it was
     * never set.
     */
    fun geteWheModelType(): eVelisModelType = eVelisModelType.fromInt(eWheModelType)
    fun seteWheModelType(value: eVelisModelType) {
        eWheModelType = value.toInt()
    }

    var isOffline48h: Boolean = false
    var mDemandResponseType: String = ""

    var hemPeakMgmtAndSelfConsSupported: Int? = null
    var hemTouSupported: Boolean? = null

    var hasMultiPower: Boolean = false

    var productSerialNumber: String? = null

    var mTouKind: String = ""
        private set

    fun getTouKind(): eRequestTouKind = mTouKind.toCorrectType()
    fun setTouKind(value: eRequestTouKind) {
        mTouKind = value.toString()
    }

    var mCommunicationState: String = ""

    fun getCommunicationState(): eGatewayCommState = mCommunicationState.toCorrectType()
    fun setCommunicationState(value: eGatewayCommState) {
        mCommunicationState = value.toString()
    }

    /**
     * The gateway id is the gateway serial, so it is null whenever no serial has been set.
     */
    override val gatewayId: String? get() = gatewaySerial
    /**
     * Copies every persisted field, including the raw strings and Int behind the enum accessors,
     * so stored values survive even if they map to no enum constant. The key is copied too, so the
     * copy carries the same primary key as its source.
     */
    override fun clone(): WhePlant {
        val source = this
        val target = WhePlant().apply {
            key = source.key
            name = source.name
            gatewaySerial = source.gatewaySerial
            gatewayFwVers = source.gatewayFwVers
            mLastUpdate = source.mLastUpdate
            owner = source.owner
            // The location is cloned rather than assigned, so the copy and the source never share
            // one Location instance.
            location = source.location?.clone()
            notifyOnErrors = source.notifyOnErrors
            notifyOnReadyShowers = source.notifyOnReadyShowers
            notifyOnCondensateTankFull = source.notifyOnCondensateTankFull
            utcOffset = source.utcOffset
            mqttApiVersion = source.mqttApiVersion
            teleControlledByGuest = source.teleControlledByGuest
            isHpSystem = source.isHpSystem
            locationSpecified = source.locationSpecified
            mUmsys = source.mUmsys
            mWheType = source.mWheType
            electricityCost = source.electricityCost
            eCurrency = source.eCurrency
            eWheModelType = source.eWheModelType
            isOffline48h = source.isOffline48h
            mDemandResponseType = source.mDemandResponseType
            hemPeakMgmtAndSelfConsSupported = source.hemPeakMgmtAndSelfConsSupported
            hemTouSupported = source.hemTouSupported
            hasMultiPower = source.hasMultiPower
            productSerialNumber = source.productSerialNumber
            mTouKind = source.mTouKind
            mCommunicationState = source.mCommunicationState
        }
        return target
    }

    object VelisPlantModeHelper {
        /**
         * True only for the weekly and daily programming modes.
         */
        fun eVelisPlantMode.isWeeklyOrDailyProg(): Boolean =
            this == eVelisPlantMode.WeeklyProg || this == eVelisPlantMode.DailyProg

        fun eVelisPlantMode.isDailyProg(): Boolean = this == eVelisPlantMode.DailyProg

        /**
         * Every type except Velis uses the temperature as its setpoint.
         */
        fun eWheType.useTemperatureAsSetpoint(): Boolean = this != eWheType.Velis
    }
}
