/*
 * Supplies the Dhw on, off and eco mode labels and two user messages for IBsbDhwTextProvider from
 * Android string resources. Each getter calls context.getString on every access, so no text is
 * cached and the context must outlive this provider.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IBsbDhwTextProvider

internal class BsbDhwTextProvider(private val context: Context) : IBsbDhwTextProvider {
    override val onMode: String
        get() = context.getString(R.string.bsbDhwOnMode)
    override val offMode: String
        get() = context.getString(R.string.bsbDhwOffMode)
    override val ecoMode: String
        get() = context.getString(R.string.bsbDhwEcoMode)
    override val msgReducedTempMustBeLowerThanComfortTemp: String
        get() = context.getString(R.string.msgReducedTempMustBeLowerThanComfortTemp)
    override val msgTempWillBeShownOutsideGreenMode: String
        get() = context.getString(R.string.msgTempWillBeShownOutsideGreenMode)
}
