/*
 * A ViewPager that ignores all touch input, so pages change only through nextOrStay and
 * previousOrStay. Each of these moves by one page and does nothing at either end.
 */
package com.mimerio.aristonnet.android.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class GuideViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    fun nextOrStay() {
        // With no adapter the count is taken as 0, so the pager does not move.
        if (currentItem + 1 < adapter?.count ?: 0) {
            setCurrentItem(currentItem + 1)
            setCurrentItem(currentItem, true)
        }
    }

    fun previousOrStay() {
        if (currentItem - 1 >= 0) {
            setCurrentItem(currentItem - 1)
            setCurrentItem(currentItem, true)
        }
    }
    /**
     * Returning false from both touch hooks means swipes never scroll the pager.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }
}
