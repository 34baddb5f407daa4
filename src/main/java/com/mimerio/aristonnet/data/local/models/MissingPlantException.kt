/*
 * Exception for a plant lookup that found nothing, optionally carrying the gateway id.
 */
package com.mimerio.aristonnet.data.local.models

open class MissingPlantException : Exception {
    constructor() : super("Cannot find a plant with id \${field.gatewayId}")
    constructor(gatewayId: String) : super("Cannot find a plant with id $gatewayId") {
        this.gatewayId = gatewayId
    }

    /**
     * Stays null with the no-argument constructor; the other constructor sets it after this
     * initializer runs.
     */
    var gatewayId: String? = null
}
