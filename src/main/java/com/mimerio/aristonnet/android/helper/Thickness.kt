/*
 * Holds four integer edge values: top, bottom, left and right. No public method changes an
 * existing instance. Each with* method copies the receiver through the private constructor and
 * sets one edge on the copy. New instances start with the same value on every edge, through either
 * the constructor or all().
 */
package com.mimerio.aristonnet.android.helper

import com.mimerio.aristonnet.helpers.formatMe

class Thickness(all: Int) {

    private var mTop: Int = all
    private var mBottom: Int = all
    private var mLeft: Int = all
    private var mRight: Int = all

    /**
     * Delegating to this(0) initializes the fields, then all four are overwritten with the
     * source's values.
     */
    private constructor(source: Thickness) : this(0) {
        mTop = source.mTop
        mBottom = source.mBottom
        mLeft = source.mLeft
        mRight = source.mRight
    }

    fun clone(): Thickness {
        return Thickness(this)
    }

    val bottom: Int
        get() = mBottom

    val left: Int
        get() = mLeft

    val right: Int
        get() = mRight

    val top: Int
        get() = mTop

    fun withTop(value: Int): Thickness {
        val ret = clone()
        ret.mTop = value
        return ret
    }

    fun withBottom(value: Int): Thickness {
        val ret = clone()
        ret.mBottom = value
        return ret
    }

    fun withLeft(value: Int): Thickness {
        val ret = clone()
        ret.mLeft = value
        return ret
    }

    fun withRight(value: Int): Thickness {
        val ret = clone()
        ret.mRight = value
        return ret
    }

    override fun toString(): String {
        return formatMe("top={0}; bottom={1}; left={2}; right={3}", top, bottom, left, right)
    }

    companion object {
        fun all(all: Int): Thickness {
            return Thickness(all)
        }
    }
}
