/*
 * Extension helpers for Android views. One lazily iterates a ViewGroup's direct children of a
 * given type, and the others read or write margins through MarginLayoutParams. Every margin helper
 * throws IllegalArgumentException when layoutParams is not MarginLayoutParams. The setters return
 * the receiver so calls can be chained.
 */
package com.mimerio.aristonnet.android.helper

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

object ViewGroupHelper {

    // Lazily yields the direct children that are of type TView; the child count is read once up front.
    inline fun <reified TView : View> ViewGroup.children(): Iterable<TView> {
        return sequence {
            val count = childCount
            var index = 0
            while (index < count) {
                val child = getChildAt(index++)
                // Children of other types are skipped, but index still advances, so each position
                // is visited once.
                if (child is TView) yield(child)
            }
        }.asIterable()
    }

    /**
     * A null argument keeps the current margin for that edge; for example, setMargins(top = 8)
     * changes only the top margin.
     */
    fun <T : ViewGroup> T.setMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ): T {
        val params = (this.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: throw IllegalArgumentException("View does not have MarginLayoutParams")

        params.setMargins(
            left ?: params.leftMargin,
            top ?: params.topMargin,
            right ?: params.rightMargin,
            bottom ?: params.bottomMargin
        )
        // Assigning the params back through setLayoutParams makes the view request a layout, so
        // the new margins take effect.
        this.layoutParams = params
        return this
    }

    /**
     * Same behaviour as the ViewGroup overload, for ImageView receivers, which are not ViewGroups.
     */
    fun <T : ImageView> T.setMargins(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
    ): T {
        val params = (this.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: throw IllegalArgumentException("View does not have MarginLayoutParams")

        params.setMargins(
            left ?: params.leftMargin,
            top ?: params.topMargin,
            right ?: params.rightMargin,
            bottom ?: params.bottomMargin
        )
        this.layoutParams = params
        return this
    }

    /**
     * Writes all four edges from thickness, so no current margin is kept.
     */
    fun <T : ViewGroup> T.setMargins(thickness: Thickness): T {
        val params = (this.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: throw IllegalArgumentException("View does not have MarginLayoutParams")

        params.setMargins(
            thickness.left,
            thickness.top,
            thickness.right,
            thickness.bottom
        )
        this.layoutParams = params
        return this
    }

    fun ViewGroup.getMargins(): Thickness {
        val params = (this.layoutParams as? ViewGroup.MarginLayoutParams)
            ?: throw IllegalArgumentException("ViewGroup does not have MarginLayoutParams")

        // Starts with zero on every edge and then replaces each edge in turn, so the result holds
        // the four current margins.
        return Thickness.all(0)
            .withLeft(params.leftMargin)
            .withTop(params.topMargin)
            .withRight(params.rightMargin)
            .withBottom(params.bottomMargin)
    }
}
