/*
 * Sets txtDhwBoostSubtitle to the flag's text from toOnOff, given this activity.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.toOnOff

internal fun DhwActivity.showDhwBoostSubtitle(on: Boolean) {
	txtDhwBoostSubtitle.text = on.toOnOff(this)
}
