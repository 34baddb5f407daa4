/*
 * Extension functions on Canvas that turn anchor points, such as a centre, a corner or an arc
 * centre, into the coordinates Android's draw calls expect. Each helper works out a position or
 * bounding box from its arguments and then makes a single draw call. Nothing is stored between
 * calls, so the helpers can be used in any order.
 */
package com.mimerio.aristonnet.android.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

object CanvasHelper
{
    fun Canvas.drawLine(star:PointF, end: PointF, paint: Paint)
    {
        drawLine(star.x, star.y, end.x, end.y, paint)
    }

    // Angles are in degrees, measured clockwise from the 3 o'clock direction, as Canvas.drawArc
    // expects.
    fun Canvas.drawArc(arcCenter:PointF, rad:Float, startAngle:Float, endAngle:Float, paint: Paint)
    {
        // Builds a square oval of side 2*rad centred on arcCenter, so the arc lies on a circle.
        var oval = RectF(arcCenter.x - rad, arcCenter.y - rad, arcCenter.x + rad, arcCenter.y + rad)
        // Canvas wants a sweep rather than an end angle: start 30 and end 120 give a 90 degree
        // sweep. Passing false for useCenter draws only the curve, not a wedge.
        drawArc(oval, startAngle, endAngle - startAngle, false, paint)
    }

    fun Canvas.drawBitmapCenteredAt(bitmap: Bitmap, center: PointF, paint: Paint? = null) {
        var newPos = PointF(center.x, center.y)
        // Integer division runs before the conversion, so a 101 px wide bitmap shifts by 50, not
        // 50.5.
        newPos.x -= (bitmap.width/2).toFloat()
        newPos.y -= (bitmap.height/2).toFloat()
        this.drawBitmap(bitmap, newPos.x, newPos.y, paint)
    }


    fun Canvas.drawTextWithTopRightCorner(text: String, topRightCorner: PointF, paint: Paint) {
        var tSize = Rect()
        paint.getTextBounds(text, 0, text.length, tSize)
        // drawText positions the baseline, so adding the bounds height drops the text below the
        // corner. For corner (200,10) and 80x20 bounds, it draws at (120,30).
        var newPos = PointF(topRightCorner.x -tSize.width() , topRightCorner.y + tSize.height() )
        this.drawText(text,newPos.x, newPos.y, paint)
    }

    fun Canvas.drawTextWithTopLeftCorner(text: String, tolLeftCorner: PointF, paint: Paint) {
        var tSize = Rect()
        paint.getTextBounds(text, 0, text.length, tSize)
        var newPos = PointF(tolLeftCorner.x, tolLeftCorner.y + tSize.height() )
        this.drawText(text,newPos.x, newPos.y, paint)
    }

    fun Canvas.drawVectorImageInscribedInRadius(drawable: Drawable, center: PointF, radius:Double)
    {
        val rad = radius.toFloat()
        // toInt truncates: centre (100.7,50) with radius 10 gives bounds (90,40)-(110,60). The
        // drawable is scaled to fill that square.
        val start = Point(
            (center.x - rad).toInt(),
            (center.y - rad).toInt()
        )
        val end = Point(
            (center.x + rad).toInt(),
            (center.y + rad ).toInt()
        )

        drawable.setBounds(
            start.x,
            start.y,
            end.x,
            end.y
        )
        drawable.draw(this);
    }

    fun Canvas.drawVectorImageWithSize(drawable: Drawable, center: PointF, width:Double, height:Double)
    {
        val start = Point(
            (center.x - width.toFloat() *0.5f).toInt(),
            (center.y - height.toFloat() *0.5f).toInt()
        )
        val end = Point(
            (center.x + width.toFloat() *0.5f).toInt(),
            (center.y + height.toFloat() *0.5f ).toInt()
        )

        drawable.setBounds(
            start.x,
            start.y,
            end.x,
            end.y
        )
        drawable.draw(this);
    }

    fun Canvas.drawTextAt(text: String, center: PointF, paint: Paint) {
        var tSize = Rect()
        paint.getTextBounds(text, 0, text.length, tSize)
        // Centres the bounds horizontally and puts the baseline half a text height below the
        // centre. For centre (50,50) and 40x20 bounds, it draws at (30,60).
        var newPos = PointF((center.x - tSize.width() * 0.5).toFloat(), (center.y + tSize.height() * 0.5).toFloat())
        this.drawText(text,newPos.x.toFloat(), newPos.y.toFloat(), paint)
    }
}
