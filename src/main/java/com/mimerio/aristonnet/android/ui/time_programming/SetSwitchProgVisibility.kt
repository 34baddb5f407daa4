/*
 * Shows or hides the program-switch container and, when it is shown, labels it from the view
 * model's progId.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.helpers.ProgIdHelper

fun TimeProgrammingActivity.setSwitchProgVisibility(value: Boolean) {
    bindingContent.containerSwitchProg.visibleOrGone(value)
    if (value) {
        // The label is refreshed only while the container is visible, so a hidden container keeps
        // its old text.
        val progSwitchType = ProgIdHelper.toKind(mViewModel.progId)
        bindingContent.tvSwitchProg.text = getProgSwitchType(progSwitchType)
    }
}
