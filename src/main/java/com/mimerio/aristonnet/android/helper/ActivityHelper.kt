/*
 * Extension helpers for an Activity that launch another activity with a result callback, find the
 * root view group, test the activity's type, and read screen size and orientation. Both launch
 * helpers register an ActivityResultHandler and use the Int the registry returns as the request
 * code, so the registry ties the later result to that callback. Every orientation check goes
 * through screenSize in density-independent units.
 */
package com.mimerio.aristonnet.android.helper

import android.app.Activity
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandler
import com.mimerio.aristonnet.android.infrastracture.ActivityResultHandlerRegistry
import com.mimerio.aristonnet.presentation.tutorials.Size

internal object ActivityHelper {
    inline fun <reified TActivity : Activity> Activity.myStartActivityForResult(noinline action: (requestCode: Int, data: Intent?, fromActivity:Activity) -> Unit) {
        // This variant builds its own Intent for TActivity, so the handler is registered with null
        // in place of an intent.
        val identifier = ActivityResultHandlerRegistry.register(ActivityResultHandler(action, null))
        startActivityForResult(
            Intent(this, TActivity::class.java),
            identifier
        )
    }

    fun Activity.myStartActivityForResult(intent: Intent, action: (requestCode: Int, data: Intent?, fromActivity:Activity) -> Unit) {
        startActivityForResult(intent, ActivityResultHandlerRegistry.register(ActivityResultHandler(action, intent)))
    }

    fun Activity.rootViewGroup(): ViewGroup? {
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        // The first child of the content view, if it is a ViewGroup
        val children = sequence {
            for (index in 0 until contentView.childCount) {
                val child = contentView.getChildAt(index)
                if (child is View) {
                    yield(child)
                }
            }
        }
        // Only the first child is checked, and the sequence is lazy, so it is never walked
        // further. If that child is not a ViewGroup, the result is null.
        return children.asIterable().firstOrNull() as? ViewGroup
    }

    inline fun<reified TActivity : Activity> Activity?.self(): Boolean {
        // True only for a non-null receiver that is TActivity or a subclass of it.
        return this != null && (this is TActivity)
    }

    val Activity.isScreenPortrait: Boolean
        get() {
            val screenSize = screenSize()
            val screenWidth = screenSize.width
            val screenHeight = screenSize.height
            // Equal width and height give false, so a square screen counts as landscape in
            // isScreenLandscape.
            return screenWidth < screenHeight
        }

    val Activity.isScreenLandscape: Boolean
        get() {
            return !this.isScreenPortrait
        }

    /**
     * device's size.
     *
     * @param useDeviceIndependentUnits Optional parameter to return the size divided by the display density
     * instead of in pixels.
     *
     * @return This device's size
     */
    fun Activity.screenSize(useDeviceIndependentUnits: Boolean = true): Size {
        val p = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(p) // gets screen size also taking into account screen orientation.

        var screenWidthInPx = p.widthPixels
        var screenHeightInPx = p.heightPixels

        if (useDeviceIndependentUnits) {
            // Pixel counts are divided by density and truncated. For example, 1080 px at density
            // 2.625 gives 411.43, which is stored as 411.
            screenWidthInPx = (screenWidthInPx / p.density).toInt()
            screenHeightInPx = (screenHeightInPx / p.density).toInt()
        }

        val screenWidth = screenWidthInPx
        val screenHeight = screenHeightInPx

        val result = Size(screenWidth, screenHeight)

        return result
    }

    fun Activity.isScreenLandscapeOrDefault(defaultValue: Boolean): Boolean {
        return !this.isScreenPortraitOrDefault(defaultValue = defaultValue)
    }

    fun Activity?.isScreenPortraitOrDefault(defaultValue: Boolean): Boolean {
        // Only a null receiver returns defaultValue. Otherwise the same width-less-than-height
        // test as isScreenPortrait runs.
        if(this == null) {
            return defaultValue
        }
        val screenSize = this.screenSize()
        val width = screenSize.width
        val height = screenSize.height
        return width < height
    }
}
