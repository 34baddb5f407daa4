/*
 * Guesses whether the soft keyboard is shown by watching layout passes of an activity's root view.
 * Construction registers the object as a global layout listener. Each pass compares the root
 * height with the visible window frame. Only a crossing of the threshold flips the stored flag and
 * notifies both the activity, when it implements the listener interface, and the
 * keyboardVisibilityChanged callback.
 */
package com.mimerio.aristonnet.android.helper

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener

class KeyboardVisibilityDetectorOfT<T: Activity>(activity: T, threshold: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    private var mActivity: T = activity
    private var mIsKeyboardVisible: Boolean = false
    private var mThreshold: Int = threshold
    var keyboardVisibilityChanged: (Boolean) -> Unit = {}

    init {
      with(ActivityHelper) { activity.rootViewGroup() }?.let { it.viewTreeObserver?.addOnGlobalLayoutListener(this) }
    }

    val isKeyboardVisible : Boolean
        get() = mIsKeyboardVisible

    private fun rootView(): ViewGroup {
        return with(ActivityHelper) { mActivity.rootViewGroup() }!!
    }

    private fun raiseKeyboardVisibilityChanged(value: Boolean){
        (mActivity as? IKeyboardVisibilityChangedListener)?.onKeyboardVisibilityChanged(value)
        keyboardVisibilityChanged(value)
    }

    override fun onGlobalLayout() {
        val r = Rect()
        val view = rootView()
        view.getWindowVisibleDisplayFrame(r)
        // For example, a 2000-pixel root with a visible frame from 0 to 1200 gives 800, above the
        // default 200, so the keyboard counts as shown.
        val heightDiff = view.rootView.height - (r.bottom - r.top)

        if (heightDiff > mThreshold) { // if more than {threshold} pixels, its probably a keyboard...
            // The flag check makes listeners fire once per change, not on every layout pass.
            if (!mIsKeyboardVisible) {
                mIsKeyboardVisible = true
                raiseKeyboardVisibilityChanged(true)
            }
        } else if (mIsKeyboardVisible) {
            mIsKeyboardVisible = false
            raiseKeyboardVisibilityChanged(false)
        }
    }
}
