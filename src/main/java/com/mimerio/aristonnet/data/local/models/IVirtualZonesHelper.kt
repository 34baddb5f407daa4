/*
 * knobDataItem returns the eDataItemId type that evaluateOperativeMode accepts, so the two calls
 * chain; only isOpModeFlowOffsetTemp defaults zoneNumber to 0.
 */
package com.mimerio.aristonnet.data.local.models

interface IVirtualZonesHelper {
    fun knobDataItem(gatewayId: String, zoneNumber: Int) : eDataItemId
    fun isOpModeFlowOffsetTemp(gatewayId: String, zoneNumber: Int = 0) : Boolean
    fun evaluateOperativeMode(knobDataItemId: eDataItemId): eVirtOperativeMode
}
