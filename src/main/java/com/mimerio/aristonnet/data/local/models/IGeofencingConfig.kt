/*
 * Mutable longitude, latitude and radius that together define a circular geofence area.
 */
package com.mimerio.aristonnet.data.local.models

interface IGeofencingConfig {
    var longitude: Double
    var latitude: Double
    var radius: Double
}
