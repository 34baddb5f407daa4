/*
 * Provides the season label for ITouTextProvider, read from an Android string resource through the
 * Context on each access.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.ITouTextProvider

class TouTextProvider(
  private val context: Context,
) : ITouTextProvider {
  override val season: String
    get() = this.context.getString(R.string.touPlanAutomaticPreviewActivitySeason)
}
