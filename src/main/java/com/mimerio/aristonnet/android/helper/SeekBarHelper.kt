/*
 * Extends SeekBar to set progress either at once or through a 200 ms animation from its current
 * value.
 */
package com.mimerio.aristonnet.android.helper

import android.animation.ValueAnimator
import android.widget.SeekBar

object SeekBarHelper {
    fun SeekBar.setProgressAnimated(value: Int, animated: Boolean) {
        if (!animated) {
            progress = value
        } else {
            val animation = ValueAnimator.ofInt(progress, value)
            animation.addUpdateListener { animation -> progress = animation.animatedValue as Int }
            animation.duration = if (animated) 200L else 0L
            animation.start()
        }
    }
}
