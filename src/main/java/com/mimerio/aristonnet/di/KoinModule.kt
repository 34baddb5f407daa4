/*
 * Builds the Koin module that maps the app's shared interfaces to concrete classes, so other
 * components resolve objects by interface type instead of constructing them. It first runs
 * CommonGlobalModuleLambda against this same module, then adds its own bindings. Several remote
 * proxies are registered as nested objects, where each outer object is constructed with the inner
 * one. No definition calls get(), so none of these constructors receive Koin-resolved
 * dependencies.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.AppState
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.MobileAppReviewManagerBase
import com.mimerio.aristonnet.data.remote.proxies.GeonameProxy
import com.mimerio.aristonnet.data.remote.proxies.MobileAppProxy
import com.mimerio.aristonnet.data.remote.proxies.PushNotificationProxy
import com.mimerio.aristonnet.data.remote.proxies.SupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.TimeOfUseOfflineProxy
import com.mimerio.aristonnet.data.remote.proxies.TimeOfUseProxy
import com.mimerio.aristonnet.data.remote.proxies.demo.MobileAppProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.demo.SupportItemProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.demo.TimeOfUseOfflineProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.demo.TimeOfUseProxyDemo
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPushNotificationProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseOfflineProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.GeonameProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.MobileAppProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.SupportItemProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.TimeOfUseProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.services.LocationTouService
import com.mimerio.aristonnet.data.remote.services.PlanTouService
import com.mimerio.aristonnet.data.remote.services.PrivacyUserService
import com.mimerio.aristonnet.data.remote.services.SupportItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.ILocationTouService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlanTouService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPrivacyUserService
import com.mimerio.aristonnet.data.remote.services.interfaces.ISupportItemService
import com.mimerio.aristonnet.demo_portable.HybridSequencesFiller
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase
import com.mimerio.aristonnet.helpers.MessageParser
import com.mimerio.aristonnet.helpers.interfaces.IMessageParser
import com.mimerio.aristonnet.infrastructures.ITouService
import com.mimerio.aristonnet.infrastructures.TouService
import com.mimerio.aristonnet.wificonfig_portable.GwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Every entry is a Koin single, so there is one shared instance per started container, built
 * lazily on first lookup. The entries below replace those of CommonGlobalModuleLambda with the
 * same type and qualifier.
 */
val commonGlobalModule: Module = module {
    // Passes this module as the receiver, so whatever CommonGlobalModuleLambda declares goes into
    // the same module as the entries below.
    CommonGlobalModuleLambda(this)
    // Bound only under the read-only interface, so a lookup for AppState itself does not match
    // this definition.
    single<IReadOnlyAppState> { AppState() }
    // Three layers: callers get the token-renewal object, which is built around the demo object,
    // which is built around the plain MobileAppProxy. Changing the nesting changes which layer
    // sees a call first.
    single<IMobileAppProxy> {
        MobileAppProxyWithAuthTokenRenewal(
            MobileAppProxyDemo(
                MobileAppProxy()
            )
        )
    }
    // Only a token-renewal layer wraps GeonameProxy. Unlike the mobile app, support item and
    // time-of-use proxies, it has no demo layer.
    single<IGeonameProxy> { GeonameProxyWithAuthTokenRenewal(GeonameProxy()) }
    // Registered under the base class, so injection sites must ask for SequencesFillerBase, not
    // HybridSequencesFiller.
    single<SequencesFillerBase> { HybridSequencesFiller() }
    single<ISupportItemService> { SupportItemService() }
    // Same nesting as IMobileAppProxy: renewal outermost, demo in the middle, SupportItemProxy
    // innermost.
    single<ISupportItemProxy> {
        SupportItemProxyWithAuthTokenRenewal(
            SupportItemProxyDemo(
                SupportItemProxy()
            )
        )
    }
    // Registered bare, with neither a renewal nor a demo layer around it.
    single<IPushNotificationProxy> { PushNotificationProxy() }
    single<IMessageParser> { MessageParser() }
    single<IPrivacyUserService> { PrivacyUserService() }
    // Same renewal, demo, plain nesting as the other wrapped proxies, with TimeOfUseProxy
    // innermost.
    single<ITimeOfUseProxy> {
        TimeOfUseProxyWithAuthTokenRenewal(TimeOfUseProxyDemo(
            TimeOfUseProxy()))
    }
    single<ITouService> { TouService() }
    single<ILocationTouService> { LocationTouService() }
    // Demo layer only; the offline time-of-use proxy gets no token-renewal wrapper, unlike the
    // online ITimeOfUseProxy above.
    single<ITimeOfUseOfflineProxy> { TimeOfUseOfflineProxyDemo(TimeOfUseOfflineProxy()) }
    single<IPlanTouService> { PlanTouService() }
    // The base class itself is the implementation returned for IMobileAppReviewManager.
    single<IMobileAppReviewManager> { MobileAppReviewManagerBase() }
    single<IWiFiConfigParser> { WiFiConfigParser() }
    single<IGwRegistrationProxyAdapter> { GwRegistrationProxyAdapter() }
}
