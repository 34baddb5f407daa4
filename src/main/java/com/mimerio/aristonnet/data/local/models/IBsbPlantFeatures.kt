/*
 * Mutable flags describing which plant features are present, plus a gateway identifier.
 */
package com.mimerio.aristonnet.data.local.models

interface IBsbPlantFeatures {
    var isHpSystem: Boolean;
    var hasBoiler: Boolean;
    var hasSolar: Boolean;
    /**
     * These two flags are nullable, so implementers may leave them null.
     */
    var isDhwBoilerPresent: Boolean?;
    var isDhwProgSupported: Boolean?;
    var hasMetering: Boolean;
    var gatewayId: String;
}
