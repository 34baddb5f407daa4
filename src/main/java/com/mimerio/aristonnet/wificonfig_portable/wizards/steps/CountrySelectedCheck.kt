/*
 * Answers, as a no-argument predicate, whether the model currently holds a selected country.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

internal class CountrySelectedCheck (
    private val model : EnterPlantDataStepModel?
  ) : () -> Boolean {
    /**
     * A null model counts as no selection and yields false.
     */
    override fun invoke() = (model?.country?.value != null)
  }
