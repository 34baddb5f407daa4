/*
 * Holds one Realm record of support contact details and links, keyed by gateway, plus the time it
 * was last refreshed. gatewayId is an alias for the primary key, and lastUpdate converts to and
 * from a persisted string.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WheSupportItem : RealmObject, IEntityWithGatewayId {

    /**
     * Reads and writes key directly, so setting gatewayId changes the primary key.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    @PrimaryKey
    override var key: String = ""
    var mail: String = ""
    var url: String = ""
    var phone: String = ""
    var decoratedPhone: String = ""
    var brand: String = ""
    var country: String = ""
    var discoverAppUrl: String = ""
    var videoProductUrl: String = ""
    var videoTutorialUrl: String = ""
    var complainsUrl: String = ""
    var moreContactOptionsUrl: String = ""
    var whatsAppNumber: String = ""
    var decoratedWhatsAppNumber: String = ""

    // Persisted as the string form of a LocalDateTime; exposed through lastUpdate.
    @Suppress("PropertyName")
    private var mLastUpdate: String = DateHelper.getUtcNow().toString()

    /**
     * Realm ignores this property, and each read parses mLastUpdate again, so a stored string that
     * is not in LocalDateTime ISO form throws on access.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }
}
