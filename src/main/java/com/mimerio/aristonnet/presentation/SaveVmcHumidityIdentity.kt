/*
 * Returns each Double unchanged, an identity function where a converter is expected.
 */
package com.mimerio.aristonnet.presentation

private object SaveVmcHumidityIdentity : (Double) -> Double {
    override fun invoke(v: Double): Double = v
}
