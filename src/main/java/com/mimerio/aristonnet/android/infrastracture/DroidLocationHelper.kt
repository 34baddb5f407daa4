package com.mimerio.aristonnet.android.infrastracture

import android.location.Location

import com.google.android.gms.maps.model.LatLng

object DroidLocationHelper {
    /**
     * 120,000 ms, compared against differences of Location.time.
     */
    private const val TWO_MINUTES = 1000 * 60 * 2

    fun Location.toLatLng(): LatLng{
        return LatLng(latitude, longitude)
    }

    /**
     * A fix over two minutes newer wins outright. Otherwise better accuracy wins, then the newer
     * fix; ties go to other.
     */
    fun bestLocation(one: Location?, other: Location?): Location?{

        if (one == null && other == null) { return null }

        if(one == null) { return other }
        if(other == null) { return one }

        // Check whether the new location fix is newer or older
        val timeDelta = one.time - other.time
        val isSignificantlyNewer = timeDelta > TWO_MINUTES
        val isSignificantlyOlder = timeDelta < -TWO_MINUTES
        val isNewer = timeDelta > 0

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) { return one }
            else if (isSignificantlyOlder) { return other }

        // Check whether the new location fix is more or less accurate
        val accuracyDelta = (one.accuracy - other.accuracy).toInt()
        val isLessAccurate = accuracyDelta > 0
        val isMoreAccurate = accuracyDelta < 0
        // A newer but less accurate fix still wins if it is within 200 worse and from the same
        // provider.
        val isSignificantlyLessAccurate = accuracyDelta > 200

        // Check if the old and new location are from the same provider
        val isFromSameProvider = one.provider == other.provider

        // Determine location quality using a combination of timeliness and accuracy
        return if (isMoreAccurate) { one }
            else if (isNewer && !isLessAccurate) { one }
            else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) { one }
            else other
    }

}
