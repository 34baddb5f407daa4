/*
 * Holds the app-wide IFontManager; reading it before assignment throws.
 */
package com.mimerio.aristonnet.android.infrastracture

object FontManager {
    lateinit var current :IFontManager
}
