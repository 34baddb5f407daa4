/*
 * Shows or hides the whole antilegionella layout through the visibleOrGone helper.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal fun AtagBoilerSettingsActivity.setAntilegionellaVisibility(visible: Boolean) {
    antilegionellaLayout.visibleOrGone(visible)
}
