/*
 * Supplies the ISlpDhwTextProvider message strings by reading Android string resources through the
 * given Context.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.ISlpDhwTextProvider

class SlpDhwTextProvider(
  private val context: Context,
) : ISlpDhwTextProvider {
  /**
   * Each getter calls getString on every access, so no text is cached. Each read resolves against
   * the Context's current resources, and any resource change must be made in its getter.
   */
  override val msgReducedTempMustBeLowerThanComfortTemp: String
    get() = this.context.getString(R.string.msgHeatingComfortTempMustBeHigherThanHeatingReducedTemp)

  override val msgComfortTempMustBeHigherThanReducedTemp: String
    get() = this.context.getString(R.string.msgReducedTempMustBeLowerThanComfortTemp)

  override val msgTempWillBeShownOutsideGreenMode: String
    get() = this.context.getString(R.string.msgTempWillBeShownOutsideGreenMode)

  override val msgDoubleTempWillBeShownOutsideGreenMode: String
    get() = this.context.getString(R.string.msgDoubleTempWillBeShownOutsideGreenMode)
}
