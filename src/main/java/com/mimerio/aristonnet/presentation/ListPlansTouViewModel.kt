/*
 * Loads the time-of-use plans for one location and distribution into an observable list that the
 * UI binds to, with an isLoading flag around each fetch. The reload command starts reload in
 * viewModelScope. reload sets the flag, asks the plan service with an always-expired cache policy
 * and the provider's current season, publishes the result and then clears the flag. locationId and
 * distributionId must be set before reloading, because they are passed on exactly as stored.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.PlanTou
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlanTouService
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.presentation.interfaces.ILoadableViewModel
import com.mimerio.aristonnet.presentation.interfaces.ITouTextProvider
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class ListPlansTouViewModel : VwModelBase(), ILoadableViewModel
{
    // Injections
    private val planTouService: IPlanTouService by inject()
    private val textProvider: ITouTextProvider by inject()

    //Binding
    var plans: ObservableProperty<List<PlanTou>> = ObservableProperty(emptyList())
    // Empty until the caller assigns it, and it is sent to the service unchanged.
    var locationId:String = ""
    var distributionId:String = ""

    override val isLoading = ObservableProperty(false)

    // The condition always allows execution, so each execution launches its own coroutine.
    val reload: IMvvmCommand = MvvmCommand({true}, { viewModelScope.launch { reload() } })
    override suspend fun reload()
    {
        isLoading.value = true

        val plansTou = planTouService.getPlansAsync(CacheExpirationPolicy.alwaysExpired, locationId, distributionId, textProvider.season)
        // A null result publishes an empty list, so the view clears instead of keeping the plans
        // from an earlier load.
        plans.value = plansTou.result ?: emptyList()

        isLoading.value = false
    }

}
