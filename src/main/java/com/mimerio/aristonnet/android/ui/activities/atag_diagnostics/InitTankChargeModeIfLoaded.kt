/*
 * Builds the tank charge mode spinner only after non-null menu item metadata arrives.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.domain.interfaces.IMenuItemMeta

internal fun AtagBoilerSettingsActivity.initTankChargeModeIfLoaded(meta: IMenuItemMeta?) {
    if (meta != null) {
        initTankChargeModeSpinner()
    }
}
