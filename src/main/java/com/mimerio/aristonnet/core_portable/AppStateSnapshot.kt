/*
 * Immutable bundle of app state values captured together, with hasCurrentGateway derived from the
 * gateway id.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProductType

class AppStateSnapshot(
    val currentGatewayId: String,
    val productType: eProductType,
    val currentZoneNumber: Int,
    val authToken: AuthToken,
    val appOptions: IAppOptions?,

    // può accadere di avere un currentGateway "vero" ma solamente DISCONNESSO
    val notConnectedWithGateway: Boolean,
    val demoMode: Boolean,
) {
    val hasCurrentGateway: Boolean
        get() {
            // A gateway counts as present when its id has non-whitespace text, so "  " counts as
            // none; a present gateway can still be disconnected.
            return !currentGatewayId.isBlank()
        }
}
