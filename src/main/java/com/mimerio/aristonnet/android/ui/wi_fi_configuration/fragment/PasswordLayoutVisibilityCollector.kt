/*
 * Toggles the visibility of one given LinearLayout from each emitted flag; unlike its sibling
 * collectors, it holds the layout rather than the fragment.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.widget.LinearLayout

import com.mimerio.aristonnet.android.helper.visibleOrGone

internal class PasswordLayoutVisibilityCollector(
    private val layout: LinearLayout
) {
    suspend operator fun invoke(visible: Boolean) {
        layout.visibleOrGone(visible)
    }
}
