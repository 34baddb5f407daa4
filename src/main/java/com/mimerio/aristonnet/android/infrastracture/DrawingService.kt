/*
 * Stateless color and geometry helpers: linear RGB blending between two colors, plus PointF
 * extensions that give the distance and the angle in degrees around a center point, with degree
 * and radian conversion.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.graphics.Color
import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

object DrawingService{
    fun mixColorAtPercentage(startColor: Int, endColor: Int, percent: Double): Int{
        // Fractions outside 0..1 throw. At 0 the result has startColor's RGB and at 1 endColor's
        // RGB, and alpha is dropped because Color.rgb is opaque.
        if (percent < 0 || percent > 1){
            throw Exception("percent has to be between 0 and 1")
        }
        val red = startColor shr 16 and 0xFF
        val green = startColor shr 8 and 0xFF
        val blue = startColor and 0xFF

        val red2 = endColor shr 16 and 0xFF
        val green2 = endColor shr 8 and 0xFF
        val blue2 = endColor and 0xFF

        // Each channel is interpolated and then truncated, so red going from 0 to 255 at 0.5 gives
        // 127.
        return Color.rgb(
            (red + percent * (red2 - red)).toInt(),
            (green + percent * (green2 - green)).toInt(),
            (blue + percent * (blue2 - blue)).toInt()
        )
    }

    fun PointF.distance(pointF2: PointF): Double {
        val a = abs(x - pointF2.x)
        val b = abs(y - pointF2.y)

        return sqrt((a*a)+(b*b)).toDouble()
    }

    fun PointF.toPolarAnlgeWithGivenCenterAt(center: PointF): Double {
        val result = atan2(center.x - x, center.y - y)

        // Because the arguments are swapped and the result is negated and shifted, a point right
        // of the center gives 0 and one above it gives -90.
        return -Math.toDegrees(result.toDouble()) + -90
    }

    fun PointF.toPolarPointRelativeTo(center: PointF): PolarPoint {
        val angle = -atan2(center.x - x, center.y - y).toDouble().radToDeg()
        return PolarPoint(angle + -90, sqrt((center.x - x).toDouble().pow(2.0) + (center.y - y).toDouble().pow(2.0)))
    }

    fun degToRad (angle: Double): Double {
        return angle * (Math.PI / 180)
    }

    fun Double.radToDeg (): Double {
        return (this / (2 * Math.PI)) * 360
    }

}
