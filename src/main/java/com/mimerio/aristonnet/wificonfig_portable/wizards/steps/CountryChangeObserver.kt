/*
 * Watches the country selection and clears every admin1, admin2 and city choice below it on each
 * emission. It then shows admin1 only when a country is set, hides the deeper fields, and aligns
 * the address value with the country's address rule.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class CountryChangeObserver(private val model: EnterPlantDataStepModel?,
                                     private val step: EnterPlantDataStep) {
    suspend operator fun invoke(scope: CoroutineScope) = model?.country?.mutableFlow?.collectLatest {
        model.apply {
            admin1.value = null
            admin1List.value = emptyList()

            admin2.value = null
            admin2List.value = emptyList()

            city.value = null
            cityList.value = emptyList()

            // The fields below admin1 stay hidden here; they reappear only through the admin1 and
            // admin2 observers.
            country.value.let {
                admin1Visible.value = (it != null)
                admin2Visible.value = false
                cityVisible.value = false
                addressVisible.value = false

                // When address entry is on, the kUndefined marker becomes an editable empty
                // string. When it is off, the marker is forced. A null country or null flag leaves
                // the address untouched.
                when (it?.enteringAddressEnabled) {
                    true -> {
                        if (address.value == step.kUndefined) address.value = ""
                    }

                    false -> address.value = step.kUndefined
                    null -> {}
                }
            }
        }
    }
}
