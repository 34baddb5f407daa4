/*
 * Extension that starts mModel's saveZoneComfortMode action by calling its execute with no
 * arguments.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.executeSaveZoneComfortMode() {
    mModel.saveZoneComfortMode.execute()
}
