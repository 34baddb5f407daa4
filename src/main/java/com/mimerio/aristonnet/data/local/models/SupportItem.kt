/*
 * Realm-stored support contact record for one gateway, with optional contact strings and links.
 * Its primary key doubles as the gateway id, and its update time is kept as text behind a typed
 * property that Realm does not store.
 */
package com.mimerio.aristonnet.data.local.models

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import io.realm.kotlin.types.annotations.Ignore
import kotlinx.datetime.LocalDateTime

@Suppress("PropertyName", "MemberVisibilityCanBePrivate", "KDocUnresolvedReference")
class SupportItem : IEntityWithGatewayId, RealmObject {
    @PrimaryKey
    override var key: String = ""
    var mail : String? = ""
    var url : String? = ""
    var phone : String? = ""
    var decoratedPhone : String? = ""
    var brand : String? = ""
    var country : String? = ""
    var discoverAppUrl : String? = ""
    var videoProductUrl : String? = ""
    var videoTutorialUrl : String? = ""
    var complainsUrl : String? = ""
    var moreContactOptionsUrl : String? = ""
    var whatsAppNumber : String? = ""
    var decoratedWhatsAppNumber : String? = ""
    var mLastUpdate : String? = ""

    /**
     * Reads and writes key directly, so assigning a gateway id replaces this record's primary key.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    /**
     * The getter parses the stored text in LocalDateTime's ISO form, which the setter writes
     * through toString. A null mLastUpdate throws.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate!!)
        set(value) {
            mLastUpdate = value.toString()
        }
}
