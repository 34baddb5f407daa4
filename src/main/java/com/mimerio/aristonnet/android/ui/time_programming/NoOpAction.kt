/*
 * A shared zero-argument callback whose invocation has no effect.
 */
package com.mimerio.aristonnet.android.ui.time_programming

internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // Noop
    }
}
