/*
 * Extension that starts mModel's saveZoneReducedMode action by calling its execute with no
 * arguments.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.executeSaveZoneReducedMode() {
    mModel.saveZoneReducedMode.execute()
}
