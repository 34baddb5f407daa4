/*
 * Rebuilds the hybrid mode spinner when non-null meta arrives; null meta leaves it untouched.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import com.mimerio.aristonnet.domain.interfaces.IMenuItemMeta

internal fun AtagBoilerSettingsActivity.onHybridModeMetaChanged(meta: IMenuItemMeta?) {
    if (meta != null) {
        initHybridModeSpinner()
    }
}
