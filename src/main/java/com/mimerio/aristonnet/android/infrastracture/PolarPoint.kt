/*
 * Holds a point as an angle and a radius and converts it to a display point offset from a given
 * origin.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.graphics.PointF

import kotlin.math.cos
import kotlin.math.sin

// point converted from polar coordinates to points in display
class PolarPoint() {
    private var mAngle = 0.0
    private var mRadius = 0.0
    constructor(angle: Double, radius: Double) : this() {
        mAngle = angle
        mRadius = radius
    }
    /**
     * For example, angle 0, radius 10 and relative (5, 5) give (15, 5).
     */
    fun toCartesianRelativeTo(relative: PointF): PointF {
        // A new PointF is built, so the relative point passed in is not changed.
        val cartesian = PointF(relative.x, relative.y)
        val radians = DrawingService.degToRad(mAngle)
        cartesian.x += (mRadius * cos(radians)).toFloat()
        cartesian.y += (mRadius * sin(radians)).toFloat()
        return cartesian
    }
    val angle: Double get() = mAngle
    val radius: Double get() = mRadius
    companion object {
        fun create(angle: Double, radius: Double): PolarPoint
                = PolarPoint(angle, radius)
    }
}
