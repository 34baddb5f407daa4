/*
 * Reports whether admin2 is chosen; a null model or a null admin2 counts as unchosen.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal class Admin2SelectedCondition(private val model: EnterPlantDataStepModel?): () -> Boolean {
    override fun invoke(): Boolean = model?.admin2?.value != null
}
