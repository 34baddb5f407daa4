package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class WhePlantData : RealmObject {

    /**
     * Realm holds one record per key; inserting a duplicate key fails unless updating.
     */
    @PrimaryKey
    var key: String = ""

    var on: Boolean = false
    var ecoActive: Boolean = false
    var availableShowers: Int = 0
    var requestedShowers: Int = 0
    var maxRequestableShowers: Int = 0
    var maxAvailableShowers: Int = 0
    var waterTemperature: Double = 0.0
    var eMode: String = ""
    var eState: String = ""
    var timeP1: TimeSpan? = null
    var showersP1: Int = 0
    var remainingTime: TimeSpan? = null
    var mLastUpdate: String = ""
    var processedRequestedShowers: Int = 0

    /**
     * Nullable so a capability that was never reported stays distinct from an explicit false.
     */
    var hemPeakMgmtAndSelfConsSupported: Boolean? = null
    var hemTouSupported: Boolean? = null

}
