/*
 * Sends a map of water-heater setting ids to numeric values for the current gateway through the
 * plant service. The service's result is returned unchanged, so its success or failure becomes the
 * operation's outcome. No local data is changed beforehand.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.AsyncOperationBase
import org.koin.core.component.inject

/**
 * Sends the given settings for the current gateway.
 */
public class WhePlantSettingAsyncOperation(
    appState: AppStateSnapshot,
    var policy: ICacheExpirationPolicy,
    var whePlantSettings : Map<eWhePlantSettingId, Double>
) : AsyncOperationBase(
    appState,
    eOperationId.WhePlantSettings,
    true
) {
    // region private fields

    private val plantService by inject<IWhePlantService>()

    // endregion

    // region ctors

    init {

        // Set in init, so the flag already holds whenever the base class or a queue inspects the
        // instance.
        isWheOperation = true
    }

    // endregion

    // region AsyncOperationBase overrides

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {

        // The whole map goes in one call, and nothing here checks whether it is empty.
        return plantService.setSettings(appState.authToken, appState.currentGatewayId, whePlantSettings)
    }

    // endregion
}
