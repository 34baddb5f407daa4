package com.mimerio.aristonnet.android.helper

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface

/**
 * Text measuring for views; the size is given in pixels, as TextView.textSize returns it.
 */
class DrawingHelper(private val context: Context) {
    fun measureTextWidthAsPx(text: String, typeface: Typeface?, textSizePx: Float): Float {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.typeface = typeface
        paint.textSize = textSizePx
        return paint.measureText(text)
    }
}
