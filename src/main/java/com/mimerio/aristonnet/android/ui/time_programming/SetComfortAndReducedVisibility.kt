/*
 * Shows or hides the comfort and reduced cards together; the reduced card also needs
 * mViewModel.hasReducedTemp to be true.
 */
package com.mimerio.aristonnet.android.ui.time_programming

import com.mimerio.aristonnet.android.helper.visibleOrGone

fun TimeProgrammingActivity.setComfortAndReducedVisibility(value: Boolean) {
    bindingContent.cvComfort.visibleOrGone(value)
    bindingContent.cvRidotta.visibleOrGone(value && mViewModel.hasReducedTemp)
}
