/*
 * Singleton no-argument callback whose invoke does nothing.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

internal object AbortClickAction : () -> Unit {
    override fun invoke() {
    }
}
