/*
 * Adapts the view model's plant service rename call to the four-argument suspend function shape
 * that saveImpl takes as its save controller.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT

internal class PlantSettingsRenamePlantFunction(private val model: PlantSettingsViewModel) : suspend (AuthToken, String, String, String) -> IResultInfoWithT<Unit>? {
    /**
     * Forwards the token, gateway and new name to renamePlant and returns its result as is.
     */
    override suspend fun invoke(authToken: AuthToken, gw: String, newName: String, currentName: String) =
        model.plantService.renamePlant(authToken, gw, newName)
}
