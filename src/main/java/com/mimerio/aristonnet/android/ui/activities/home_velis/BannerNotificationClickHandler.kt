/*
 * A banner click callback that does nothing when invoked.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal object BannerNotificationClickHandler : () -> Unit {
    override fun invoke() {
    }
}
