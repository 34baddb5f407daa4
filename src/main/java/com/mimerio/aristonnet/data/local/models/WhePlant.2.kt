package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.serialization.Serializable

@Serializable
class WhePlant : RealmObject, IEntityWithGatewayId, IClonable<WhePlant> {
    @PrimaryKey
    override var key: String = ""
    var name: String? = null
    var gatewaySerial: String? = null
    var gatewayFwVers: String? = null
    /**
     * Stored as text. Each new instance gets the string form of
     * DateHelper.getDefaultLocalDateTime(), evaluated at construction.
     */
    internal var mLastUpdate: String = DateHelper.getDefaultLocalDateTime().toString()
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
    /**
     * Stored as a plain String, so any value stored here must match the spelling its readers
     * expect.
     */
    internal var mUmsys: String = "Metric"
    internal var mWheType: String = "Velis"
    var electricityCost: Double? = null
    internal var eCurrency: String = "ArgentinePeso"
    var eWheModelType: Int? = null
    var isOffline48h: Boolean = false
    internal var mDemandResponseType: String = "None"
    var hemPeakMgmtAndSelfConsSupported: Int? = null
    var hemTouSupported: Boolean? = null
    var hasMultiPower: Boolean = false
    var productSerialNumber: String? = null
    internal var mTouKind: String = "None"
    internal var mCommunicationState: String = "Ok"
}
