/*
 * Fills the access-control description with the given span's hours and minutes.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.formatMe

internal suspend fun onViewCreated16(base: HomeZoneFragmentBase, currAccess: TimeSpan) {
    // Hours and minutes go to formatMe in that order, so 2 h 15 min gives 2, then 15.
    val args = arrayOf(currAccess.hours, currAccess.minutes)
    base.bindingBase.txtAccessControlActiveDescription.text =
        base.getString(R.string.remoteControlUntilNotificationDescription).formatMe(*args)
}
