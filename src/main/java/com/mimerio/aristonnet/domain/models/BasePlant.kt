/*
 * Holds a plant's gateway identity, name, product type and measurement system.
 */
package com.mimerio.aristonnet.domain.models

import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eProductType

class BasePlant() {
    var productType: eProductType
    var measurementSystem: eMeasurementSystem
    var gatewayId: String? = null
    var name: String? = null
    var gatewaySerial: String? = null

    /**
     * Falls back to gatewaySerial when name is null or blank, e.g. name " " with serial "X1" gives
     * "X1"; if both are missing, returns an empty string.
     */
    fun nameOrDefault(): String {
        return if (name.isNullOrBlank())
            gatewaySerial ?: ""
        else
            name ?: ""
    }

    constructor(gatewayId: String?, name: String?, gatewaySerial: String?, productType: eProductType, measurementSystem: eMeasurementSystem) : this() {
        this.gatewayId = gatewayId
        this.name = name
        this.gatewaySerial = gatewaySerial
        this.productType = productType
        this.measurementSystem = measurementSystem
    }

    /**
     * Runs before the secondary constructor body, which then overwrites these defaults.
     */
    init {
        this.productType = eProductType.None
        this.measurementSystem = eMeasurementSystem.Metric
    }
}
