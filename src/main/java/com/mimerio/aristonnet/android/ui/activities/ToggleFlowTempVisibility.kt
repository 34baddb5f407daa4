/*
 * Shows the flow temperature layout, or hides it with GONE so that it takes up no space.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.view.View

private suspend fun BsbPlantSettingsActivity.toggleFlowTempVisibility(visible: Boolean) {
    lytFlowTemp.visibility =
        if (visible) View.VISIBLE else View.GONE
}
