package com.mimerio.aristonnet.data.local.models

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class WhePlant : RealmObject {
    /**
     * Realm enforces uniqueness on key only; id has no such constraint.
     */
    @PrimaryKey
    var key: String = ""
    var id: String = ""
    var enableNotifications: Boolean = false
    var notifyOnErrors: Boolean = false
    var notifyOnReadyShowers: Boolean = false

}
