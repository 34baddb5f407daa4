package com.mimerio.aristonnet.android.infrastracture

import android.location.Location

import com.mimerio.aristonnet.data.local.models.IGpsCoords

/**
 * The coordinates of an Android Location, which stays reachable as droidLocation.
 */
class DroidGpsCoords(val droidLocation: Location) : IGpsCoords {
    override val latitude: Double
        get() = droidLocation.latitude
    override val longitude: Double
        get() = droidLocation.longitude
}
