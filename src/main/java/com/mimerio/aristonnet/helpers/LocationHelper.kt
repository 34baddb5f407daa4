/*
 * Null-safe checks on a Location's GPS coordinates and radius, with 100 as the fallback radius.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.Location
import kotlin.math.abs

object LocationHelper {
    const val DefaultRadius = 100

    fun Location?.isGpsCoordsDefined(): Boolean {
        if (this == null)
            return false

        // Both coordinates must lie farther than 1e-6 from zero, so a point on the equator counts
        // as undefined.
        return (abs(latitude) > 1e-6) && (abs(longitude) > 1e-6)
    }

    fun Location?.getRadiusOrDefault(): Int {
        if (this == null || abs(this.radius) < 1e-10)
            return DefaultRadius

        return radius.toInt()
    }

    fun Location?.isRadiusValid(): Boolean {
        if (this == null)
            return false

        val r = this.radius
        return r >= 100 && r <= 500
    }
}
