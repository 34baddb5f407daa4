/*
 * Sets a Paint's text size from an sp value, converted to pixels with the device's display
 * metrics.
 */
package com.mimerio.aristonnet.android.components

import android.content.Context
import android.graphics.Paint
import android.util.TypedValue

object PaintHelper
{
    fun Paint.textSizeFromSp(context:Context, spSize:Float)
    {
        // For example, 14 sp on a device scaling sp by 2.0 gives 28 px.
        val scaledsSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            spSize,
            context.resources.displayMetrics
        )
        textSize = scaledsSize
    }
}
