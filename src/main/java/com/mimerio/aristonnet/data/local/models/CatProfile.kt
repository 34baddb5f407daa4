/*
 * Persists one gateway's profile as a Realm object keyed by gateway id, storing dates as text that
 * is parsed back into LocalDateTime on each read.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class CatProfile : IEntityWithGatewayId, RealmObject {
    @PrimaryKey
    override var key = ""
    /**
     * Aliases the primary key, so writing gatewayId changes key and vice versa.
     */
    override var gatewayId: String get() = key; set(value) { key = value }
    /**
     * Set to the current UTC time when the object is constructed.
     */
    private var mLastUpdate = DateHelper.getUtcNow().toString()
    override var lastUpdate: LocalDateTime
        get() {
            return LocalDateTime.parse(mLastUpdate)
        }
        set(value) { mLastUpdate = value.toString() }
    var name = ""
    var address = ""
    var city = ""
    var admin1Name = ""
    var admin2Name = ""
    var countryCode = ""
    var phone = ""
    var isReadOnly = false
    var email = ""
    private var mNextMaintenance: String? = null
    var nextMaintenance: LocalDateTime?
        get() { try { return mNextMaintenance?.let { LocalDateTime.parse(it) } } catch (_: Exception) { return null } }
        set(value) { mNextMaintenance = value?.toString() }
    var url = ""
    companion object {
        const val NullName = "__NULL__"
    }
}
