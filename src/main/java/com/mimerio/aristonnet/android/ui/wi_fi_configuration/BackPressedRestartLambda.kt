/*
 * A back-press handler that restarts the given wizard and does not leave the activity.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.wizard.Wizard

internal class BackPressedRestartLambda(
    private val wizard: Wizard
) : () -> Unit {
    override fun invoke() {
        wizard.restart()
    }
}
