package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Zone

// Ignores the given zones and always reports none as expired.
internal object SlpDhwSettingsViewModelAnyExpired : Function1<List<Zone>, List<Zone>> {
  /**
   * The argument is never read, so its size or contents cannot change the result.
   */
  override fun invoke(collection: List<Zone>): List<Zone> = emptyList()
}
