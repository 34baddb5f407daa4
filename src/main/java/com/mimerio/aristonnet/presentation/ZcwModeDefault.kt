/*
 * A no-argument Int supplier that always returns 0.
 */
package com.mimerio.aristonnet.presentation

internal object ZcwModeDefault : () -> Int {
    override fun invoke(): Int = 0
}
