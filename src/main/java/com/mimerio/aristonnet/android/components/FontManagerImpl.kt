/*
 * Maps each font type to a bundled Proxima Nova font resource and loads it through
 * ResourcesCompat.getFont on every call, with no caching. Regular and Bold are the two cases
 * handled, and the result stays nullable as getFont's is.
 */
package com.mimerio.aristonnet.android.components

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.android.infrastracture.eFontTypes

class FontManagerImpl(val context: Context) : IFontManager {

    private val k_boldFont = R.font.proxima_nova_bold
    private val k_regularFont = R.font.proxima_nova_regular

    override fun getTypeface(font: eFontTypes): Typeface? {
        when (font) {
            eFontTypes.Regular -> {
                return ResourcesCompat.getFont(context, k_regularFont)
            }
            eFontTypes.Bold -> {
                return ResourcesCompat.getFont(context, k_boldFont)
            }
        }
        throw Exception()
    }

}
