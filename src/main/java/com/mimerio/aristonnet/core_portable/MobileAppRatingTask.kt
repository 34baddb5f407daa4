/*
 * Asks the backend which app-rating request applies to the logged-in user and passes the answer to
 * the injected review manager. execute combines the user, gateway and product type from an
 * AppStateSnapshot with app and device details from Koin-injected services. It calls the proxy,
 * then initializes the review manager before setting its fields. loggedUser makes later calls for
 * the same user return early.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IMobileDeviceInfo
import com.mimerio.aristonnet.data.local.models.eAppRatingType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.dto.eMobileOperatingSystemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MobileAppRatingTask(
    private val operatingSystem: eMobileOperatingSystemDto,
) : KoinComponent {
    private val mobileAppReviewManager: IMobileAppReviewManager by inject()
    private val mobileDeviceInfo: IMobileDeviceInfo by inject()
    private val mobileAppProxy: IMobileAppProxy by inject()
    private val appInfo: IAppInfo by inject()
    private val appSettings: IAppSettings by inject()

    private var loggedUser = ""

    suspend fun execute(appState: AppStateSnapshot) {

        if (loggedUser == appState.authToken.username) { // Already done for this user
            return
        }

        // The !== identity check works because enum entries are singletons, so isHea is true for
        // every product type except Whe.
        val response = this.mobileAppProxy.appRatingState(
            authToken = appState.authToken,
            appVersion = appInfo.appVersion,
            brand = appSettings.brand,
            os = this.operatingSystem,
            osVersion = this.mobileDeviceInfo.operatingSystemVersion,
            deviceManufacturer = this.mobileDeviceInfo.manufacturer,
            deviceModel = this.mobileDeviceInfo.model,
            currentGatewayId =  appState.currentGatewayId,
            isHea = appState.productType !== eProductType.Whe,
        )
        // This returns before loggedUser is updated, so a failed response is retried on the next
        // call.
        if (!response.success) return

        val result = response.result
        this.mobileAppReviewManager
            .ensureInitialized()
        // A missing result or rating type falls back to None. valueOf throws if the DTO enum has a
        // name that eAppRatingType lacks.
        this.mobileAppReviewManager
            .requestType =
                eAppRatingType.valueOf(result?.eAppRatingType?.name ?: eAppRatingType.None.name)
        this.mobileAppReviewManager
            .correlationId = result?.correlationId ?: ""

        this.loggedUser = appState.authToken.username
    }
}
