package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WhePlantSetting

/**
 * @param gatewayId the id of the gateway to match
 * @param it [WhePlantSetting] the model to check
 * @return true if the WhePlantSetting belongs to the gateway with the given id
 */
internal class WhePlantSettingGatewayMatcher(
    private val gatewayId: String
) : (WhePlantSetting) -> Boolean {
    /**
     * Exact, case-sensitive comparison; a setting whose gatewayId is null never matches here.
     */
    override fun invoke(it: WhePlantSetting): Boolean =
        it.gatewayId == gatewayId
}
