/*
 * A ViewPager whose touch handlers always return false, so it neither intercepts nor consumes
 * touches, and pages change only when code sets them.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent) = false
    override fun onTouchEvent(e: MotionEvent) = false
}
