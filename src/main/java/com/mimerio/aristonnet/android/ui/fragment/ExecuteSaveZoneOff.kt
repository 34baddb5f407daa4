/*
 * Extension that starts mModel's saveZoneOff action by calling its execute with no arguments.
 */
package com.mimerio.aristonnet.android.ui.fragment

fun BsbHomeZoneFragment.executeSaveZoneOff() {
    mModel.saveZoneOff.execute()
}
