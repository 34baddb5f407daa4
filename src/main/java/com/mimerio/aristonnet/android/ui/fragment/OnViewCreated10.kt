/*
 * Hands a received time to the fragment's fireplace-until text update.
 */
package com.mimerio.aristonnet.android.ui.fragment

import kotlinx.datetime.LocalDateTime

internal suspend fun onViewCreated10(base: HomeZoneFragmentBase, time: LocalDateTime) {
    base.updateFireplaceUntilText(time)
}
