/*
 * A stateless singleton zero-argument function that does nothing when invoked.
 */
package com.mimerio.aristonnet.android.ui.activities.home_velis

object HomeVelisActivityPowerClick : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
