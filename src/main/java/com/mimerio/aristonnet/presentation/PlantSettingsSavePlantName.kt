/*
 * Saves a new plant name by passing it, with the current name and a rename controller, to
 * saveImpl.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.helpers.left

internal suspend fun PlantSettingsViewModel.savePlantName(newName: String) {
    // Keeps left(12) of the input, or an empty string when that is null.
    val tvalue = newName.left(12) ?: ""
    this.saveImpl(
        command = this.savePlantName,
        newSelectedTypeName = tvalue,
        currentSelectedTypeName = this.plantName.value,
        saveController = PlantSettingsRenamePlantFunction(this))
}
