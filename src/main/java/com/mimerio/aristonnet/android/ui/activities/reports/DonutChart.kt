/*
 * Draws a ring chart whose nonzero items become end-to-end arc segments, each sweeping its percent
 * of 360 degrees. Assigning dataset triggers a redraw, and onDraw carries the running end angle
 * from item to item. Icons are tinted white and drawn mid-segment only when the segment is wider
 * than minAcceptedAngle.
 */
package com.mimerio.aristonnet.android.ui.activities.reports

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.components.CanvasHelper
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.PolarPoint

import kotlin.math.atan

class DonutChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : View(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Worked out from the first icon drawn and then reused for all later icons and redraws.
     */
    private var minAcceptedAngle: Double? = null

    var dataset = DonutDataset()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataset.isEmpty())
            return
        val centerX = 0.5f * width
        val centerY = 0.5f * height
        val center = PointF(centerX, centerY)
        // For a 500x300 view: radius 120, stroke 28.8, arcRadius 105.6, so the stroke's outer edge
        // sits at radius.
        val radius = minOf(width, height) * 0.4f
        Paint().let {
            it.strokeWidth = 0.24f * radius
            it.flags = Paint.ANTI_ALIAS_FLAG
            // Uses items[0] even when its percent is zero.
            var last = firstItemPosition(dataset.items[0], canvas)
            for (item in dataset.items) {
                // Zero items are skipped and leave last unchanged, so the next segment starts in
                // the same place.
                if (item.percent == 0f)
                    continue
                val sweep = 360f * item.percent
                val arcRadius = radius - 0.5f * it.strokeWidth
                val next = last + sweep
                it.color = item.color.toArgb()
                it.style = Paint.Style.STROKE
                // The bounds reach half a degree beyond each side of the segment.
                CanvasHelper.run { canvas.drawArc(center, arcRadius, last-0.5f, next + 0.5f, it) }
                item.icon?.let { icon: Int ->
                    var bitmapDrawable = BitmapFactory.decodeResource(context.resources, icon).copy(Bitmap.Config.ARGB_8888, true)
                    val paint = Paint()
                    paint.colorFilter = PorterDuffColorFilter(DroidResourcesHelper.getColor(R.color.solidWhite, context.theme, context), PorterDuff.Mode.SRC_IN)
                    var centerAngle = last + 0.5f * sweep
                    if(minAcceptedAngle == null) {
                        // Icon 48x48 with arcRadius 100: atan(48/152) is about 17.5 degrees,
                        // doubled to about 35.
                        minAcceptedAngle = 2* Math.toDegrees(atan(bitmapDrawable.height / (2 * arcRadius - bitmapDrawable.width)).toFloat().toDouble())
                    }
                    if(sweep > minAcceptedAngle?:0.0) {
                        CanvasHelper.run { canvas.drawBitmapCenteredAt(bitmapDrawable, PolarPoint.create(centerAngle.toDouble(), arcRadius.toDouble()).toCartesianRelativeTo(center), paint) }
                    }
                }
                last = next
            }
        }
    }

    /**
     * Returns 180 degrees plus atan(height/width) in degrees, minus half the first sweep. For a
     * square canvas with a first item of 0.2: 180 + 45 - 36 = 189.
     */
    private fun firstItemPosition(datasetItem: DonutDataItem, canvas: Canvas): Float {
        val tan = atan(canvas.height.toDouble() / canvas.width)
        val quarter: Double = 180.0
        val x: Double = (quarter + ((quarter * tan) / Math.PI) - datasetItem.percent * 360f * 0.5f)
        return x.toFloat()
    }
}
