/*
 * Builds a per-gateway calculator that may be null; forceCreate defaults to false.
 */
package com.mimerio.aristonnet.data.remote.services.interfaces

interface IWheCalculatorFactory
{
    fun create(gatewayId: String, forceCreate: Boolean = false) : IWheCalculator?
}
