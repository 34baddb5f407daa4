/*
 * Holds the time-of-use selection state for a rate plan screen: the loaded locations, the
 * distributions of the chosen location, and the selected country or utility with their resolved
 * ids. reload first matches the current selection against the data already held, and only then
 * refreshes locations from ILocationTouService. A selection is therefore resolved against the
 * previous fetch, not the new one. The reload command runs the same work in viewModelScope.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.Distribution
import com.mimerio.aristonnet.data.local.models.LocationTou
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ILocationTouService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RatePlanTimeOfUseViewModel : VwModelBase(), ILoadableViewModel, KoinComponent {
    /**
     * Picks the branch reload resolves: true matches country against locations, false matches
     * utility against distributions.
     */
    var isCountry: Boolean = false
    private val locationTouService: ILocationTouService by inject()

    override val isLoading: ObservableProperty<Boolean> = ObservableProperty(false)
    var locations: List<LocationTou> = listOf()
    var distributions: ObservableProperty<List<Distribution>> = ObservableProperty(listOf())

    var country: ObservableProperty<String?> = ObservableProperty(null)
    var utility: ObservableProperty<String?> = ObservableProperty(null)
    var locationId = ""
    var distributionId = ""

    override suspend fun reload() {
        if (isCountry) {
            if (!country.value.isNullOrBlank()) {
                // If several locations share the state name, the last one wins, since each match
                // overwrites locationId and distributions; before the first fetch locations is
                // empty and nothing changes.
                locations.filter { location -> location.stateName == country.value }
                    .forEach { location ->
                        locationId = location.locationId
                        distributions.value = location.distributions
                    }
            }
        } else {
            if (!utility.value.isNullOrBlank()) {
                distributions.value.filter { distribution -> distribution.description == utility.value }
                    .forEach { distribution ->
                        distributionId = distribution.distributionId
                    }
            }
        }

        isLoading.value = true
        // A null result from the service leaves locations as an empty list.
        locations =
            locationTouService.getLocationAsync(CacheExpirationPolicy.alwaysExpired).result
                ?: listOf()
        isLoading.value = false
    }


    val reload: IMvvmCommand = MvvmCommand(enabled = { true }, action = {

        viewModelScope.launch { reload() }
    })
}
