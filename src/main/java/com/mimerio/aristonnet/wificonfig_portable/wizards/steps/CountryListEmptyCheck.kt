/*
 * Answers, as a no-argument predicate, whether the model's country list is missing or has no
 * entries.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal class CountryListEmptyCheck (
    private val model : EnterPlantDataStepModel?
  ) : () -> Boolean {
    /**
     * A null model, a null list and an empty list all yield true.
     */
    override fun invoke() = (model?.countryList?.value.isNullOrEmpty())
  }
