package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.Serializable

@Serializable
public open class WhePlant : IClonable<WhePlant>, IEntityWithGatewayId, RealmObject {

    public var key: String? = null

    // Persisted form of demandResponseType: the enum constant's name
    private var mDemandResponseType: String? = null

    public var name: String? = null

    /**
     * Throws NullPointerException until set; a stored name with no matching constant makes valueOf
     * throw IllegalArgumentException.
     */
    public var demandResponseType: eDemandResponseKind
        get() = eDemandResponseKind.valueOf(mDemandResponseType!!)
        set(value) {
            // Renaming an enum constant breaks reading values stored under the old name.
            mDemandResponseType = value.name
        }

    public var hemPeakMgmtAndSelfConsSupported: Int? = null

    public var hemTouSupported: Boolean? = null

}
