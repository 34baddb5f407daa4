/*
 * A back-press handler with an empty body, so the press changes nothing.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

internal object BackPressedNoOpAltLambda : () -> Unit {
    override fun invoke() {}
}
