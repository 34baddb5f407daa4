/*
 * An empty callback for the power on/off list. Invoking it does nothing.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

internal object PowerOnOffListNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
