/*
 * Maps each eFontTypes value to a Typeface, which may be null.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.graphics.Typeface

interface IFontManager{
    fun getTypeface(font: eFontTypes): Typeface?;
}
