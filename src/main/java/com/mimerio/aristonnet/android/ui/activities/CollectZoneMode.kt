/*
 * Forwards a zone mode unchanged to the activity's updateZoneMode.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.data.local.models.eZoneMode

private suspend fun SmartFunctionsActivity.collectZoneMode(mode: eZoneMode) {

    updateZoneMode(mode)
}
