/*
 * A Realm-stored record of one country's map bounding box, given by its north-east and south-west
 * corners, plus a marker point; it can be copied into a new standalone instance.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import io.realm.kotlin.types.RealmObject

class GmapsCountryBounds : RealmObject, IClonable<GmapsCountryBounds> {
    var countryCode = ""
    var neLatitude: Double = 0.0
    var neLongitude: Double = 0.0
    var swLatitude: Double = 0.0
    var swLongitude: Double = 0.0
    var markerLatitude: Double = 0.0
    var markerLongitude: Double = 0.0

    /**
     * Builds a new object and copies all seven fields; since each is a String or Double, the copy
     * shares no mutable state with the source.
     */
    override fun clone(): GmapsCountryBounds {
        return GmapsCountryBounds().apply {
            this.countryCode = this@GmapsCountryBounds.countryCode
            this.markerLatitude = this@GmapsCountryBounds.markerLatitude
            this.markerLongitude = this@GmapsCountryBounds.markerLongitude
            this.neLatitude = this@GmapsCountryBounds.neLatitude
            this.neLongitude = this@GmapsCountryBounds.neLongitude
            this.swLatitude = this@GmapsCountryBounds.swLatitude
            this.swLongitude = this@GmapsCountryBounds.swLongitude
        }
    }
}
