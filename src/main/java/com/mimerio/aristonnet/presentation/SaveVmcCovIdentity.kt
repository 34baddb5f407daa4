/*
 * Passes each Double through unchanged, serving as an identity converter.
 */
package com.mimerio.aristonnet.presentation

private object SaveVmcCovIdentity : (Double) -> Double {
    override fun invoke(v: Double): Double = v
}
