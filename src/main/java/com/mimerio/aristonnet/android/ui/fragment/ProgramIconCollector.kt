package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.presentation.HomeViewModel

/**
 * Class Name: ProgramIconCollector
 * Description:
 * Program icon collector
 */

class ProgramIconCollector(private val fragment: HomeZoneFragment) {
  /**
   * Forwards each emitted program icon type unchanged to manageProgramIcon.
   */
  suspend operator fun invoke(type: HomeViewModel.eProgramIconType) = fragment.manageProgramIcon(type)
}
