/*
 * A back-press handler that does nothing, so pressing back is ignored.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

internal object BackPressedNoOpLambda : () -> Unit {
    override fun invoke() {}
}
