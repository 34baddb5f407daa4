package com.mimerio.aristonnet.data.local.models

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class SupportItem : RealmObject {
    /**
     * Realm identifies stored rows by this key, so each item needs a distinct value; items left at
     * the empty default all share one key.
     */
    @PrimaryKey
    var key : String? = ""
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
}
