package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun DhwActivity.showOtherSettings(visible: Boolean) {
	// Toggles the whole container, so every setting inside shows or hides together.
	lytOtherSettingsContainer.visibleOrGone(visible)
}
