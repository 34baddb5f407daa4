/*
 * Holds a location record that is stored with Realm and read from JSON, with address parts,
 * administrative ids and a geofence centre and radius. clone copies every field into a new object.
 * cleanedLocation builds on that copy to tidy the six string fields and leaves the original
 * unchanged.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Location : IGeofencingConfig, RealmObject, IClonable<Location> {
    @SerialName("country")
    var countryCode: String? = null

    @SerialName("addr")
    var address: String? = null

    var cityName: String? = null

    @SerialName("city")
    var cityId: Long = 0L

    @SerialName("adm1Name")
    var admin1Name: String? = null

    @SerialName("adm1")
    var admin1Id: Long = 0L

    @SerialName("adm2Name")
    var admin2Name: String? = null

    @SerialName("adm2")
    var admin2Id: Long = 0L

    var postalCode: String? = null

    /**
     * Geofence centre in coordinate form, read from the short JSON keys; it defaults to 0.0 when a
     * key is absent.
     */
    @SerialName("lat")
    override var latitude: Double = 0.0

    @SerialName("lng")
    override var longitude: Double = 0.0

    override var radius: Double = 0.0

    companion object {
        private const val UNDEFINED_FIELD = "__UNDEFINED__"

        // Trims the value; empty values and the undefined placeholder become null.
        private fun cleanupAddressComponent(value: String?): String? {
            return when {
                value.isNullOrEmpty() -> null
                // The value is known to be non-null here; for example, " __UNDEFINED__ " trims to
                // the placeholder and becomes null, while "   " trims to an empty string and is
                // returned as that.
                value.trim() == UNDEFINED_FIELD -> null
                else -> value.trim()
            }
        }
    }

    override fun clone(): Location {
        return Location().also {
            it.address = address
            it.admin1Id = admin1Id
            it.admin1Name = admin1Name
            it.admin2Id = admin2Id
            it.admin2Name = admin2Name
            it.cityId = cityId
            it.cityName = cityName
            it.countryCode = countryCode
            it.postalCode = postalCode
            it.latitude = latitude
            it.longitude = longitude
            it.radius = radius
        }
    }

    fun cleanedLocation(): Location {
        // Cleanup edits the copy, so the ids, coordinates and radius pass through unchanged.
        val newLocation = clone()
        newLocation.address = cleanupAddressComponent(newLocation.address)
        newLocation.admin1Name = cleanupAddressComponent(newLocation.admin1Name)
        newLocation.admin2Name = cleanupAddressComponent(newLocation.admin2Name)
        newLocation.cityName = cleanupAddressComponent(newLocation.cityName)
        newLocation.countryCode = cleanupAddressComponent(newLocation.countryCode)
        newLocation.postalCode = cleanupAddressComponent(newLocation.postalCode)
        return newLocation
    }
}
