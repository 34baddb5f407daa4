/*
 * Holds one gateway's CO2 savings as a Realm object keyed by the gateway id, and keeps its update
 * time as a string behind a LocalDateTime property.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class CO2Report : RealmObject, IEntityWithGatewayId {
    @PrimaryKey
    override var key = ""
    /**
     * Reading lastUpdate parses this string, so it must stay in a form LocalDateTime.parse
     * accepts.
     */
    private var mLastUpdate = DateHelper.utcNow.toString()
    var savedAsKilograms = 0
    var savedCarKilometers = 0
    /**
     * Alias of key, so setting the gateway id also sets the primary key.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    // Stored as its string form in mLastUpdate
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }
}
