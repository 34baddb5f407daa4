/*
 * Wraps the Resources getColor and getDrawable calls that take a theme. Each comes as a plain
 * function with the theme as an argument and as a Theme extension that passes its receiver on.
 */
package com.mimerio.aristonnet.android.helper

import android.content.Context
import android.content.res.Resources.Theme
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * This object contains extension to android resources
 */
object DroidResourcesHelper {

    fun getColor(@ColorRes resourceId: Int, theme:Theme, context: Context): Int
        = context.resources.getColor(resourceId, theme)

    /**
     * Callable as an extension only where this object's members are in scope, for example through
     * an import.
     */
    fun Theme.getColor(@ColorRes resourceId: Int, context: Context): Int
        = DroidResourcesHelper.getColor(resourceId, this, context)

    fun getDrawable(@DrawableRes resourceId: Int, theme:Theme, context: Context): Drawable
        = context.resources.getDrawable(resourceId, theme)

    fun Theme.getDrawable(@DrawableRes resourceId: Int, context: Context): Drawable
        = DroidResourcesHelper.getDrawable(resourceId, this, context)

}
