/*
 * Fills a Koin module with the app's shared services, proxies, predictors, synchronization
 * executors and demo helpers. CommonGlobalModuleLambda.invoke registers each one as a lazy
 * singleton. Most are keyed by an interface type, a few by a concrete class, and three by a name
 * qualifier. The other objects are Function2 definitions that take the resolving Scope and
 * ParametersHolder and return an instance. Most construct a new object with no arguments; two
 * forward to another binding through scope.get, three call another definition object directly, and
 * one returns an existing Kotlin object. Nothing is built when the module loads: the first get of
 * a type runs its definition, and later gets return that cached instance.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IAccountProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IActionProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbHolidayProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBsbZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IBusErrorProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ICatProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IDataItemProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IErrorNotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeofenceProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGuestProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGwRegistrationProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMenuItemProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileAppProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMobileDeviceEventProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.INotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IOptFrProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPeakManagementProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPlantProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPredictiveMaintenanceProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IPushNotificationProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IRemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IReportProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISelfConsumptionProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseOfflineProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeOfUseProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ITimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IVirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheRemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheReportProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSlpPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IZoneProxy
import com.mimerio.aristonnet.data.remote.services.CountryCache
import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.data.remote.services.interfaces.IBsbHolidayService
import com.mimerio.aristonnet.data.remote.services.interfaces.IBusErrorService
import com.mimerio.aristonnet.data.remote.services.interfaces.ICatService
import com.mimerio.aristonnet.data.remote.services.interfaces.IDataItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.ILocationTouService
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlanTouService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlannedMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPredictionMaintenanceService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPrivacyUserService
import com.mimerio.aristonnet.data.remote.services.interfaces.IReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IServiceStatusProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.ISupportItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IMeteoService
import com.mimerio.aristonnet.data.remote.services.interfaces.ITimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IVmcService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculator
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheReportService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSlpTimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheSupportItemService
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.demo_portable.HeatRequestManagerDemo
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase
import com.mimerio.aristonnet.demo_portable.WheBoilerManagerDemo
import com.mimerio.aristonnet.demo_portable.WheMedBoilerManagerDemo
import com.mimerio.aristonnet.demo_portable.WheSeBoilerManagerDemo
import com.mimerio.aristonnet.demo_portable.WheWaterTempProbeDemo
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoObjMapper
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.IMessageParser
import com.mimerio.aristonnet.infrastructures.ITouService
import com.mimerio.aristonnet.infrastructures.TouService
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.operations.IAsyncOperationRunner
import com.mimerio.aristonnet.operations.heating.IBsbPredictor
import com.mimerio.aristonnet.operations.heating.IZonePredictor
import com.mimerio.aristonnet.operations.whe.IMedPredictor
import com.mimerio.aristonnet.operations.whe.IPredictor
import com.mimerio.aristonnet.operations.whe.ISePredictor
import com.mimerio.aristonnet.operations.whe.ISlpPredictor
import com.mimerio.aristonnet.presentation.infrastructure.IScreenClassName
import com.mimerio.aristonnet.presentation.interfaces.ISmartComfortPreferencesProxy
import com.mimerio.aristonnet.synchronization.BsbDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.GalevoDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.GeofenceSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.GswhDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngine
import com.mimerio.aristonnet.synchronization.IDataSynchronizationEngineLoop
import com.mimerio.aristonnet.synchronization.PacmanDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.WheDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.WheMedDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.WheSeDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.WheSlpDataSynchronizationExecutor
import com.mimerio.aristonnet.synchronization.eExecutorPriority
import com.mimerio.aristonnet.unit_of_measurement.interfaces.IEnergyConverterRepository
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IFakeWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IGwRegistrationProxyAdapter
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wizard.IWizardVwModel
import com.mimerio.aristonnet.wizard.WizardViewModels
import com.mimerio.aristonnet.helpers.CoreObjMapper
import com.mimerio.aristonnet.data.remote.services.StatusProxy
import com.mimerio.aristonnet.data.remote.proxies.WheReportV2Proxy
import com.mimerio.aristonnet.core_portable.MobileAppReviewManagerBase

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.mimerio.aristonnet.data.remote.proxies.AccountProxy
import com.mimerio.aristonnet.data.remote.proxies.ActionProxy
import com.mimerio.aristonnet.core_portable.AppState
import com.mimerio.aristonnet.operations.AsyncOperationQueue
import com.mimerio.aristonnet.operations.AsyncOperationRunner
import com.mimerio.aristonnet.data.remote.services.AuthService
import com.mimerio.aristonnet.demo_portable.BoilerSequencesFiller
import com.mimerio.aristonnet.data.remote.proxies.BsbHolidayProxy
import com.mimerio.aristonnet.data.remote.services.BsbHolidayService
import com.mimerio.aristonnet.data.remote.proxies.BsbPlantDataProxy
import com.mimerio.aristonnet.operations.heating.BsbPredictor
import com.mimerio.aristonnet.data.remote.proxies.BsbTimeProgProxy
import com.mimerio.aristonnet.data.remote.proxies.BsbZoneProxy
import com.mimerio.aristonnet.data.remote.proxies.BusErrorProxy
import com.mimerio.aristonnet.data.remote.services.BusErrorService
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.proxies.CatProxy
import com.mimerio.aristonnet.data.remote.services.CatService
import com.mimerio.aristonnet.data.remote.proxies.DataItemProxy
import com.mimerio.aristonnet.data.remote.services.DataItemService
import com.mimerio.aristonnet.synchronization.DataSynchronizationEngineLoop
import com.mimerio.aristonnet.demo_portable.DemoBootstrapper
import com.mimerio.aristonnet.demo_portable.DemoEnvironment
import com.mimerio.aristonnet.demo_portable.infrastracture.DemoObjMapper
import com.mimerio.aristonnet.unit_of_measurement.EnergyConverterRepository
import com.mimerio.aristonnet.data.remote.proxies.ErrorNotificationSettingsProxy
import com.mimerio.aristonnet.wificonfig_portable.FakeWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.data.remote.proxies.GeofenceProxy
import com.mimerio.aristonnet.data.remote.proxies.GeonameProxy
import com.mimerio.aristonnet.data.remote.proxies.GuestProxy
import com.mimerio.aristonnet.data.remote.proxies.GwRegistrationProxy
import com.mimerio.aristonnet.wificonfig_portable.GwRegistrationProxyAdapter
import com.mimerio.aristonnet.demo_portable.HpSequencesFiller
import com.mimerio.aristonnet.demo_portable.HybridSequencesFiller
import com.mimerio.aristonnet.data.remote.services.LocationTouService
import com.mimerio.aristonnet.data.remote.services.LoginWorkflowService
import com.mimerio.aristonnet.operations.whe.MedPredictor
import com.mimerio.aristonnet.data.remote.proxies.MenuItemProxy
import com.mimerio.aristonnet.helpers.MessageParser
import com.mimerio.aristonnet.data.remote.proxies.MobileAppProxy
import com.mimerio.aristonnet.data.remote.proxies.MobileDeviceEventProxy
import com.mimerio.aristonnet.data.remote.proxies.NotificationSettingsProxy
import com.mimerio.aristonnet.data.remote.proxies.OptFrProxy
import com.mimerio.aristonnet.data.remote.proxies.PeakManagementProxy
import com.mimerio.aristonnet.data.remote.services.PlanTouService
import com.mimerio.aristonnet.data.remote.services.PlannedMaintenanceService
import com.mimerio.aristonnet.data.remote.proxies.PlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.PlantProxy
import com.mimerio.aristonnet.data.remote.services.PlantService
import com.mimerio.aristonnet.data.remote.services.PredictionMaintenanceService
import com.mimerio.aristonnet.data.remote.proxies.PredictiveMaintenanceProxy
import com.mimerio.aristonnet.operations.whe.Predictor
import com.mimerio.aristonnet.data.remote.services.PrivacyUserService
import com.mimerio.aristonnet.data.remote.proxies.PushNotificationProxy
import com.mimerio.aristonnet.data.remote.proxies.RemoteControlProxy
import com.mimerio.aristonnet.data.remote.proxies.ReportProxy
import com.mimerio.aristonnet.data.remote.services.ReportService
import com.mimerio.aristonnet.presentation.infrastructure.ScreenClassName
import com.mimerio.aristonnet.operations.whe.SePredictor
import com.mimerio.aristonnet.data.remote.proxies.SelfConsumptionProxy
import com.mimerio.aristonnet.operations.whe.SlpPredictor
import com.mimerio.aristonnet.data.remote.proxies.SmartComfortPreferencesProxy
import com.mimerio.aristonnet.data.remote.proxies.SupportItemProxy
import com.mimerio.aristonnet.data.remote.services.SupportItemService
import com.mimerio.aristonnet.data.remote.proxies.TimeOfUseOfflineProxy
import com.mimerio.aristonnet.data.remote.proxies.TimeOfUseProxy
import com.mimerio.aristonnet.data.remote.proxies.TimeProgProxy
import com.mimerio.aristonnet.data.remote.services.TimeProgService
import com.mimerio.aristonnet.helpers.VirtualZonesHelper
import com.mimerio.aristonnet.data.remote.proxies.VirtualZonesVisibilityProxy
import com.mimerio.aristonnet.data.remote.services.VmcService
import com.mimerio.aristonnet.data.remote.services.WheCalculatorFactory
import com.mimerio.aristonnet.data.remote.proxies.WheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.WhePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.WhePlantProxy
import com.mimerio.aristonnet.data.remote.services.WhePlantService
import com.mimerio.aristonnet.data.remote.proxies.WheRemoteControlProxy
import com.mimerio.aristonnet.data.remote.services.WheReportService
import com.mimerio.aristonnet.data.remote.proxies.WheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.WheSlpPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.WheSlpTimeProgProxy
import com.mimerio.aristonnet.data.remote.services.WheSlpTimeProgService
import com.mimerio.aristonnet.data.remote.proxies.WheSupportItemProxy
import com.mimerio.aristonnet.data.remote.services.WheSupportItemService
import com.mimerio.aristonnet.data.remote.proxies.WheTimeProgProxy
import com.mimerio.aristonnet.data.remote.services.WheTimeProgService
import com.mimerio.aristonnet.wificonfig_portable.WiFiConfigParser
import com.mimerio.aristonnet.wificonfig_portable.WiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.operations.heating.ZonePredictor
import com.mimerio.aristonnet.data.remote.proxies.ZoneProxy
import com.mimerio.aristonnet.data.remote.services.ZoneService

/** Registers the shared singletons of the common global Koin module. */
internal object CommonGlobalModuleLambda : Function1<Module, Unit> {
    /**
     * Receives the Module to fill and only records definitions in it; none of them runs here. A
     * constructor that throws therefore fails at the first get of its type, not while the module
     * is being declared.
     */
    override fun invoke(module: Module) {
        // Inside apply the receiver is already module, so the explicit module prefix on each call
        // changes nothing, and every registration lands in the passed-in Module. Registration
        // order does not set construction order, because createdAtStart=false defers each build to
        // its first request. For example, the first get<IPlantProxy>() runs PlantProxyDefinition
        // once, and every later get<IPlantProxy>() returns that same first result.
        module.apply { 
            // IReadOnlyAppState does not get its own object: ReadOnlyAppStateDefinition resolves
            // AppState from the scope. If AppState is itself a singleton, both types name one
            // shared object. If no loaded module defines AppState, the first request for the
            // read-only view throws.
            module.single<IReadOnlyAppState>(createdAtStart=false, definition = ReadOnlyAppStateDefinition)
            module.single<ILoginWorkflowService>(createdAtStart=false, definition = LoginWorkflowServiceDefinition)
            module.single<IAccountProxy>(createdAtStart=false, definition = AccountProxyProvider)
            // IAuthServiceDefinition, shown below, constructs a fresh AuthService. This binding
            // caches it on the first get<IAuthService>() and hands the same object to every later
            // caller.
            module.single<IAuthService>(createdAtStart=false, definition = IAuthServiceDefinition)
            module.single<IPlantProxy>(createdAtStart=false, definition = PlantProxyDefinition)
            module.single<IPlantService>(createdAtStart=false, definition = PlantServiceDefinition)
            module.single<ICoreObjMapper>(createdAtStart=false, definition = CoreObjMapperDefinition)
            module.single<IWhePlantProxy>(createdAtStart=false, definition = WhePlantProxyDefinition)
            module.single<IWhePlantService>(createdAtStart=false, definition = WhePlantServiceProvider)
            module.single<IMobileAppProxy>(createdAtStart=false, definition = MobileAppProxyDefinition)
            module.single<IGeonameProxy>(createdAtStart=false, definition = GeonameProxyDefinition)
            module.single<IMobileDeviceEventProxy>(createdAtStart=false, definition = MobileDeviceEventProxyDefinition)
            module.single<IBusErrorService>(createdAtStart=false, definition = BusErrorServiceDefinition)
            module.single<IMeteoService>(createdAtStart=false, definition = MeteoServiceDefinition)
            module.single<IBusErrorProxy>(createdAtStart=false, definition = BusErrorProxyDefinition)
            // The cache policy is taken from SlowCacheExpirationPolicyDefinition.
            // CommonGlobalModuleLambda15 below wraps that same definition, so both produce their
            // value from one piece of code, but only this binding caches the result.
            module.single<ICacheExpirationPolicy>(createdAtStart=false, definition = SlowCacheExpirationPolicyDefinition)
            module.single<IVirtualZonesHelper>(createdAtStart=false, definition = VirtualZonesHelperDefinition)
            module.single<IZoneProxy>(createdAtStart=false, definition = ZoneProxyDefinition)
            module.single<IZoneService>(createdAtStart=false, definition = ZoneServiceDefinition)
            module.single<IBsbPlantDataProxy>(createdAtStart=false, definition = BsbPlantDataProxyDefinition)
            module.single<IDataItemProxy>(createdAtStart=false, definition = DataItemProxyDefinition)
            module.single<IDataItemService>(createdAtStart=false, definition = DataItemServiceDefinition)
            // IAuthTokenRenewalService has a singleton cache of its own, apart from the
            // IAuthService binding above. A caller asking for each interface gets whatever each
            // definition produced on its first run.
            module.single<IAuthTokenRenewalService>(createdAtStart=false, definition = AuthServiceDefinition)
            module.single<IAsyncOperationQueue>(createdAtStart=false, definition = AsyncOperationQueueDefinition)
            module.single<IPlantDataProxy>(createdAtStart=false, definition = PlantDataProxyProvider)
            module.single<IWhePlantDataProxy>(createdAtStart=false, definition = WhePlantDataProxyProvider)
            module.single<IWheSupportItemProxy>(createdAtStart=false, definition = WheSupportItemProxyProvider)
            module.single<IWheSupportItemService>(createdAtStart=false, definition = WheSupportItemServiceProvider)
            module.single<IWheSePlantDataProxy>(createdAtStart=false, definition = WheSePlantDataProxyProvider)
            module.single<IWheMedPlantDataProxy>(createdAtStart=false, definition = WheMedPlantDataProxyProvider)
            module.single<IWheSlpPlantDataProxy>(createdAtStart=false, definition = WheSlpPlantDataProxyProvider)
            module.single<IWheSlpTimeProgService>(createdAtStart=false, definition = WheSlpTimeProgServiceProvider)
            module.single<IWheTimeProgService>(createdAtStart=false, definition = WheTimeProgServiceProvider)
            module.single<IWheRemoteControlProxy>(createdAtStart=false, definition = WheRemoteControlProxyProvider)
            module.single<IWheCalculatorFactory>(createdAtStart=false, definition = WheCalculatorFactoryProvider)
            // The calculator is bound as a singleton just like its factory above, so the first
            // IWheCalculator produced is shared by every caller for the life of the Koin context.
            // CommonGlobalModuleLambda35 below calls the same WheCalculatorProvider.
            module.single<IWheCalculator>(createdAtStart=false, definition = WheCalculatorProvider)
            module.single<ICatProxy>(createdAtStart=false, definition = CatProxyProvider)
            module.single<ICatService>(createdAtStart=false, definition = CatServiceProvider)
            module.single<IGuestProxy>(createdAtStart=false, definition = GuestProxyProvider)
            module.single<IBsbHolidayService>(createdAtStart=false, definition = BsbHolidayServiceDefinition)
            module.single<IRemoteControlProxy>(createdAtStart=false, definition = RemoteControlProxyDefinition)
            module.single<IVirtualZonesVisibilityProxy>(createdAtStart=false, definition = VirtualZonesVisibilityProxyDefinition)
            module.single<IOptFrProxy>(createdAtStart=false, definition = OptFrProxyDefinition)
            module.single<IBsbHolidayService>(createdAtStart=false, definition = BsbHolidayServiceDefinitionAlt)
            module.single<IZonePredictor>(createdAtStart=false, definition = ZonePredictorDefinition)
            module.single<IBsbZoneProxy>(createdAtStart=false, definition = BsbZoneProxyDefinition)
            module.single<ISlpPredictor>(createdAtStart=false, definition = SlpPredictorDefinition)
            module.single<IAsyncOperationRunner>(createdAtStart=false, definition = AsyncOperationRunnerDefinition)
            module.single<IPredictor>(createdAtStart=false, definition = PredictorDefinition)
            module.single<IMedPredictor>(createdAtStart=false, definition = MedPredictorDefinition)
            module.single<ISePredictor>(createdAtStart=false, definition = SePredictorDefinition)
            module.single<IPredictiveMaintenanceProxy>(createdAtStart=false, definition = PredictiveMaintenanceProxyDefinition)
            module.single<IPredictionMaintenanceService>(createdAtStart=false, definition = PredictionMaintenanceServiceDefinition)
            module.single<IBsbPredictor>(createdAtStart=false, definition = BsbPredictorDefinition)
            module.single<IPlannedMaintenanceService>(createdAtStart=false, definition = PlannedMaintenanceServiceDefinition)
            module.single<IServiceStatusProxy>(createdAtStart=false, definition = ServiceStatusProxyDefinition)
            // The nine synchronization executors are bound by concrete class, not by interface, so
            // a caller must ask for the exact executor type. The executor definitions shown below
            // all build them with eExecutorPriority.MEDIUM.
            module.single<BsbDataSynchronizationExecutor>(createdAtStart=false, definition = BsbDataSynchronizationExecutorDefinition)
            module.single<GalevoDataSynchronizationExecutor>(createdAtStart=false, definition = GalevoDataSynchronizationExecutorDefinition)
            module.single<WheDataSynchronizationExecutor>(createdAtStart=false, definition = WheDataSynchronizationExecutorDefinition)
            module.single<WheMedDataSynchronizationExecutor>(createdAtStart=false, definition = WheMedDataSynchronizationExecutorDefinition)
            module.single<WheSeDataSynchronizationExecutor>(createdAtStart=false, definition = WheSeDataSynchronizationExecutorDefinition)
            module.single<WheSlpDataSynchronizationExecutor>(createdAtStart=false, definition = WheSlpDataSynchronizationExecutorDefinition)
            module.single<GeofenceSynchronizationExecutor>(createdAtStart=false, definition = GeofenceSynchronizationExecutorDefinition)
            module.single<PacmanDataSynchronizationExecutor>(createdAtStart=false, definition = PacmanDataSynchronizationExecutorDefinition)
            module.single<GswhDataSynchronizationExecutor>(createdAtStart=false, definition = GswhDataSynchronizationExecutorDefinition)
            // The loop and the engine are two separate bindings, each built by its own definition.
            module.single<IDataSynchronizationEngineLoop>(createdAtStart=false, definition = DataSynchronizationEngineLoopDefinition)
            module.single<IDataSynchronizationEngine>(createdAtStart=false, definition = DataSynchronizationEngineDefinition)
            module.single<IDemoObjMapper>(createdAtStart=false, definition = DemoObjMapperDefinition)
            // Demo managers are also bound by concrete class, so each must be fetched by its exact
            // type. Like every entry here, none is created until it is first requested, so loading
            // the module alone builds no demo object.
            module.single<HeatRequestManagerDemo>(createdAtStart=false, definition = HeatRequestManagerDemoDefinition)
            module.single<IGuestProxy>(createdAtStart=false, definition = GuestProxyDefinition)
            module.single<WheMedBoilerManagerDemo>(createdAtStart=false, definition = WheMedBoilerManagerDemoDefinition)
            module.single<WheWaterTempProbeDemo>(createdAtStart=false, definition = WheWaterTempProbeDemoDefinition)
            module.single<WheBoilerManagerDemo>(createdAtStart=false, definition = WheBoilerManagerDemoDefinition)
            module.single<WheSeBoilerManagerDemo>(createdAtStart=false, definition = WheSeBoilerManagerDemoDefinition)
            module.single<ITimeProgService>(createdAtStart=false, definition = TimeProgServiceDefinition)
            module.single<ITimeProgProxy>(createdAtStart=false, definition = TimeProgProxyDefinition)
            module.single<IBsbTimeProgProxy>(createdAtStart=false, definition = BsbTimeProgProxyDefinition)
            module.single<IActionProxy>(createdAtStart=false, definition = ActionProxyDefinition)
            module.single<INotificationSettingsProxy>(createdAtStart=false, definition = NotificationSettingsProxyDefinition)
            module.single<IErrorNotificationSettingsProxy>(createdAtStart=false, definition = ErrorNotificationSettingsProxyDefinition)
            module.single<IReportService>(createdAtStart=false, definition = ReportServiceDefinition)
            module.single<IReportProxy>(createdAtStart=false, definition = ReportProxyDefinition)
            module.single<IGeofenceProxy>(createdAtStart=false, definition = GeofenceProxyDefinition)
            module.single<IEnergyConverterRepository>(createdAtStart=false, definition = EnergyConverterRepositoryDefinition)
            module.single<ISelfConsumptionProxy>(createdAtStart=false, definition = SelfConsumptionProxyDefinition)
            module.single<IWheReportService>(createdAtStart=false, definition = WheReportServiceDefinition)
            module.single<IWheReportProxy>(createdAtStart=false, definition = WheReportProxyProvider)
            module.single<IPeakManagementProxy>(createdAtStart=false, definition = PeakManagementProxyProvider)
            module.single<IWheTimeProgProxy>(createdAtStart=false, definition = WheTimeProgProxyProvider)
            module.single<IWheSlpTimeProgProxy>(createdAtStart=false, definition = WheSlpTimeProgProxyProvider)
            module.single<IScreenClassName>(createdAtStart=false, definition = ScreenClassNameProvider)
            module.single<IBsbHolidayProxy>(createdAtStart=false, definition = BsbHolidayProxyProvider)
            module.single<IGwRegistrationProxy>(createdAtStart=false, definition = GwRegistrationProxyProvider)
            // The fake and the real accessory browser are bound to two different interfaces, so
            // both can exist at once. A caller picks one by the interface it requests; this module
            // holds no switch between them.
            module.single<IFakeWiFiExternalAccessoryBrowser>(createdAtStart=false, definition = FakeWiFiExternalAccessoryBrowserProvider)
            module.single<IWiFiExternalAccessoryBrowser>(createdAtStart=false, definition = WiFiExternalAccessoryBrowserProvider)
            module.single<IWizardVwModel>(createdAtStart=false, definition = WizardVwModelProvider)
            // CountryCache is registered by its own type. CommonGlobalModuleLambda96 below returns
            // the Kotlin object CountryCache itself, so a definition of that form makes Koin
            // lookups and direct references reach the same single instance.
            module.single<CountryCache>(createdAtStart=false, definition = CountryCacheProvider)
            module.single<ISmartComfortPreferencesProxy>(createdAtStart=false, definition = SmartComfortPreferencesProxyProvider)
            // These three bindings share the type SequencesFillerBase and differ only by name
            // qualifier. get<SequencesFillerBase>(named("HybridFiller")) returns the
            // HybridSequencesFiller that HybridSequencesFillerProvider built, while an unqualified
            // get<SequencesFillerBase>() matches none of the three. Each name keeps its own cached
            // instance.
            module.single<SequencesFillerBase>(createdAtStart=false, qualifier = org.koin.core.qualifier.named("BoilerFiller"), definition = BoilerSequencesFillerProvider)
            module.single<SequencesFillerBase>(createdAtStart=false, qualifier = org.koin.core.qualifier.named("HpFiller"), definition = HpSequencesFillerProvider)
            module.single<SequencesFillerBase>(createdAtStart=false, qualifier = org.koin.core.qualifier.named("HybridFiller"), definition = HybridSequencesFillerProvider)
            module.single<ISupportItemService>(createdAtStart=false, definition = SupportItemServiceDefinition)
            module.single<ISupportItemProxy>(createdAtStart=false, definition = SupportItemProxyDefinition)
            module.single<IPushNotificationProxy>(createdAtStart=false, definition = PushNotificationProxyDefinition)
            module.single<IMessageParser>(createdAtStart=false, definition = MessageParserDefinition)
            module.single<IPrivacyUserService>(createdAtStart=false, definition = PrivacyUserServiceDefinition)
            module.single<ITimeOfUseProxy>(createdAtStart=false, definition = TimeOfUseProxyDefinition)
            module.single<ITouService>(createdAtStart=false, definition = TouServiceDefinition)
            module.single<ILocationTouService>(createdAtStart=false, definition = LocationTouServiceDefinition)
            module.single<ITimeOfUseOfflineProxy>(createdAtStart=false, definition = TimeOfUseOfflineProxyDefinition)
            module.single<IPlanTouService>(createdAtStart=false, definition = PlanTouServiceDefinition)
            // MobileAppReviewManagerDefinition, shown below, builds MobileAppReviewManagerBase
            // directly, so the review manager interface resolves to that base class itself.
            module.single<IMobileAppReviewManager>(createdAtStart=false, definition = MobileAppReviewManagerDefinition)
            module.single<IWiFiConfigParser>(createdAtStart=false, definition = WiFiConfigParserDefinition)
            module.single<IGwRegistrationProxyAdapter>(createdAtStart=false, definition = GwRegistrationProxyAdapterDefinition)
            // DemoEnvironment and DemoBootstrapper are each built with no arguments by their
            // definitions below. Because both are lazy, declaring them here constructs neither.
            module.single<IDemoEnvironment>(createdAtStart=false, definition = DemoEnvironmentDefinition)
            module.single<IDemoBootstrapper>(createdAtStart=false, definition = DemoBootstrapperDefinition)
            module.single<IMenuItemProxy>(createdAtStart=false, definition = MenuItemProxyDefinition)
            module.single<IVmcService>(createdAtStart=false, definition = VmcServiceDefinition)
        }
    }
}

/**
 * Forwards to the scope's AppState binding instead of constructing anything, so IReadOnlyAppState
 * can be resolved only while AppState is defined; otherwise scope.get throws on first use. The
 * ParametersHolder is not passed along, so AppState is always resolved without parameters.
 */
internal object ReadOnlyAppStateDefinition : Function2<Scope, ParametersHolder, IReadOnlyAppState> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IReadOnlyAppState = scope.get<AppState>()
}

/**
 * Constructs a LoginWorkflowService with no arguments on every invocation and reads neither scope
 * nor parameters. Whatever the service depends on is not handed in by this definition.
 */
internal object CommonGlobalModuleLambda2 : Function2<Scope, ParametersHolder, LoginWorkflowService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginWorkflowService = LoginWorkflowService()
}

/**
 * Declares the concrete AccountProxy as its result. Function2's result type is covariant, so a
 * definition like this can still back a binding typed by any interface AccountProxy implements.
 * Each call builds a new instance.
 */
internal object CommonGlobalModuleLambda3 : Function2<Scope, ParametersHolder, AccountProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountProxy = AccountProxy()
}

/**
 * Backs the IAuthService binding. It builds a fresh AuthService and resolves nothing from the
 * scope, so the object receives no Koin-provided collaborators when it is constructed.
 */
internal object IAuthServiceDefinition : Function2<Scope, ParametersHolder, AuthService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthService = AuthService()
}

/**
 * Returns a brand-new PlantProxy per call. Any sharing comes from the binding that runs it, since
 * this object keeps no reference to what it created.
 */
internal object CommonGlobalModuleLambda5 : Function2<Scope, ParametersHolder, PlantProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlantProxy = PlantProxy()
}

/**
 * PlantService is created without being given a PlantProxy, so this definition sets up no link
 * between the service and the proxy defined just above.
 */
internal object CommonGlobalModuleLambda6 : Function2<Scope, ParametersHolder, PlantService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlantService = PlantService()
}

/**
 * Builds CoreObjMapper directly. DemoObjMapper has a separate definition further down, so the two
 * mappers are independent objects.
 */
internal object CommonGlobalModuleLambda7 : Function2<Scope, ParametersHolder, CoreObjMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CoreObjMapper = CoreObjMapper()
}

/**
 * Plain no-argument construction of WhePlantProxy. Any arguments a caller supplies through
 * parametersOf are dropped, because parameters is never read.
 */
internal object CommonGlobalModuleLambda8 : Function2<Scope, ParametersHolder, WhePlantProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WhePlantProxy = WhePlantProxy()
}

/**
 * Returns the concrete WhePlantService, built with no arguments. Its result type lets it serve any
 * binding typed by a supertype of that class.
 */
internal object CommonGlobalModuleLambda9 : Function2<Scope, ParametersHolder, WhePlantService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WhePlantService = WhePlantService()
}

/**
 * Backs the IMobileAppProxy binding. The first get<IMobileAppProxy>() constructs one
 * MobileAppProxy, and the singleton returns it to every later request.
 */
internal object MobileAppProxyDefinition : Function2<Scope, ParametersHolder, MobileAppProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobileAppProxy = MobileAppProxy()
}

/**
 * Backs the IGeonameProxy binding. Because the binding is lazy, no GeonameProxy exists until some
 * code asks for that interface.
 */
internal object GeonameProxyDefinition : Function2<Scope, ParametersHolder, GeonameProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeonameProxy = GeonameProxy()
}

/**
 * Constructs a new MobileDeviceEventProxy each time it runs and reads neither of its arguments.
 */
internal object CommonGlobalModuleLambda12 : Function2<Scope, ParametersHolder, MobileDeviceEventProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MobileDeviceEventProxy = MobileDeviceEventProxy()
}

/**
 * Returns a fresh BusErrorService. The BusErrorProxy definition right after it is separate, so
 * this definition does not connect the service to a proxy.
 */
internal object CommonGlobalModuleLambda13 : Function2<Scope, ParametersHolder, BusErrorService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BusErrorService = BusErrorService()
}

/**
 * Builds a BusErrorProxy with no arguments. Its result type is the concrete class rather than
 * IBusErrorProxy.
 */
internal object CommonGlobalModuleLambda14 : Function2<Scope, ParametersHolder, BusErrorProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BusErrorProxy = BusErrorProxy()
}

/**
 * Calls SlowCacheExpirationPolicyDefinition's invoke directly with the same scope and parameters.
 * The value comes straight from that definition's code and never from Koin's cache, so two calls
 * of this object run that definition twice.
 */
internal object CommonGlobalModuleLambda15 : Function2<Scope, ParametersHolder, ICacheExpirationPolicy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ICacheExpirationPolicy = SlowCacheExpirationPolicyDefinition(scope, parameters)
}

/**
 * Returns a new VirtualZonesHelper, declared as the concrete class. No state from the scope is
 * passed into it.
 */
internal object CommonGlobalModuleLambda16 : Function2<Scope, ParametersHolder, VirtualZonesHelper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VirtualZonesHelper = VirtualZonesHelper()
}

/**
 * Constructs a ZoneProxy per call. The ZoneService definition below is built without it, so the
 * two are not wired together here.
 */
internal object CommonGlobalModuleLambda17 : Function2<Scope, ParametersHolder, ZoneProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ZoneProxy = ZoneProxy()
}

/**
 * Builds a ZoneService with no arguments. The result carries no reference to any proxy created by
 * neighbouring definitions.
 */
internal object CommonGlobalModuleLambda18 : Function2<Scope, ParametersHolder, ZoneService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ZoneService = ZoneService()
}

/**
 * Returns a fresh BsbPlantDataProxy. Parameters handed to a get for it have no effect, because
 * they are never read.
 */
internal object CommonGlobalModuleLambda19 : Function2<Scope, ParametersHolder, BsbPlantDataProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbPlantDataProxy = BsbPlantDataProxy()
}

/**
 * Constructs a DataItemProxy with no arguments. It is typed as the concrete class, so it can back
 * a binding for any interface that class implements.
 */
internal object CommonGlobalModuleLambda20 : Function2<Scope, ParametersHolder, DataItemProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DataItemProxy = DataItemProxy()
}

/**
 * Builds a DataItemService independently of the DataItemProxy definition just above it.
 */
internal object CommonGlobalModuleLambda21 : Function2<Scope, ParametersHolder, DataItemService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DataItemService = DataItemService()
}

/**
 * Constructs its own AuthService instead of fetching the one IAuthServiceDefinition produces. An
 * AuthService from here and one from IAuthServiceDefinition are therefore two separate objects
 * with separate state.
 */
internal object CommonGlobalModuleLambda22 : Function2<Scope, ParametersHolder, AuthService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthService = AuthService()
}

/**
 * Creates a new AsyncOperationQueue per call. The AsyncOperationRunner definition further down is
 * also built without receiving a queue, so nothing here joins runner and queue.
 */
internal object CommonGlobalModuleLambda23 : Function2<Scope, ParametersHolder, AsyncOperationQueue> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AsyncOperationQueue = AsyncOperationQueue()
}

/**
 * Builds a PlantDataProxy with no arguments. Neither the scope nor the parameters affect what it
 * returns.
 */
internal object CommonGlobalModuleLambda24 : Function2<Scope, ParametersHolder, PlantDataProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlantDataProxy = PlantDataProxy()
}

/**
 * Returns a new WhePlantDataProxy. This is one of several Whe data proxy definitions, each of
 * which builds its own independent object.
 */
internal object CommonGlobalModuleLambda25 : Function2<Scope, ParametersHolder, WhePlantDataProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WhePlantDataProxy = WhePlantDataProxy()
}

/**
 * Constructs a WheSupportItemProxy per call. The matching service definition below does not
 * receive it.
 */
internal object CommonGlobalModuleLambda26 : Function2<Scope, ParametersHolder, WheSupportItemProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSupportItemProxy = WheSupportItemProxy()
}

/**
 * Builds a WheSupportItemService with no arguments, separate from the SupportItemService made by
 * SupportItemServiceDefinition near the end.
 */
internal object CommonGlobalModuleLambda27 : Function2<Scope, ParametersHolder, WheSupportItemService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSupportItemService = WheSupportItemService()
}

/**
 * Returns a new WheSePlantDataProxy each time. Nothing is shared with the other Whe data proxies.
 */
internal object CommonGlobalModuleLambda28 : Function2<Scope, ParametersHolder, WheSePlantDataProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSePlantDataProxy = WheSePlantDataProxy()
}

/**
 * Constructs a WheMedPlantDataProxy with no arguments and ignores both inputs.
 */
internal object CommonGlobalModuleLambda29 : Function2<Scope, ParametersHolder, WheMedPlantDataProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheMedPlantDataProxy = WheMedPlantDataProxy()
}

/**
 * Builds a WheSlpPlantDataProxy per call, independent of the WheSlpTimeProgProxy built further
 * down.
 */
internal object CommonGlobalModuleLambda30 : Function2<Scope, ParametersHolder, WheSlpPlantDataProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSlpPlantDataProxy = WheSlpPlantDataProxy()
}

/**
 * Returns a fresh WheSlpTimeProgService. No time program proxy is passed into it here.
 */
internal object CommonGlobalModuleLambda31 : Function2<Scope, ParametersHolder, WheSlpTimeProgService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSlpTimeProgService = WheSlpTimeProgService()
}

/**
 * Constructs a WheTimeProgService with no arguments, separately from the Slp variant above.
 */
internal object CommonGlobalModuleLambda32 : Function2<Scope, ParametersHolder, WheTimeProgService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheTimeProgService = WheTimeProgService()
}

/**
 * Builds a WheRemoteControlProxy. RemoteControlProxy has its own definition below, so the two
 * remote control proxies are distinct objects.
 */
internal object CommonGlobalModuleLambda33 : Function2<Scope, ParametersHolder, WheRemoteControlProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheRemoteControlProxy = WheRemoteControlProxy()
}

/**
 * Returns a new WheCalculatorFactory. It does not create or hold an IWheCalculator itself; the
 * calculator comes from its own definition right below.
 */
internal object CommonGlobalModuleLambda34 : Function2<Scope, ParametersHolder, WheCalculatorFactory> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheCalculatorFactory = WheCalculatorFactory()
}

/**
 * Delegates to WheCalculatorProvider by calling its invoke directly with the same scope and
 * parameters. It returns exactly what that provider returns for this call and never consults a
 * cached IWheCalculator singleton.
 */
internal object CommonGlobalModuleLambda35 : Function2<Scope, ParametersHolder, IWheCalculator> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWheCalculator = WheCalculatorProvider(scope, parameters)
}

/**
 * Constructs a CatProxy with no arguments. The CatService definition below is built without it.
 */
internal object CommonGlobalModuleLambda36 : Function2<Scope, ParametersHolder, CatProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CatProxy = CatProxy()
}

/**
 * Returns a fresh CatService, independent of any CatProxy instance.
 */
internal object CommonGlobalModuleLambda37 : Function2<Scope, ParametersHolder, CatService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CatService = CatService()
}

/**
 * Builds a GuestProxy. CommonGlobalModuleLambda69 further down has an identical body, so each of
 * the two yields its own new, separate GuestProxy.
 */
internal object CommonGlobalModuleLambda38 : Function2<Scope, ParametersHolder, GuestProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestProxy = GuestProxy()
}

/**
 * Constructs a BsbHolidayService. CommonGlobalModuleLambda43 has the same body, so each invocation
 * of either creates a distinct service object.
 */
internal object CommonGlobalModuleLambda39 : Function2<Scope, ParametersHolder, BsbHolidayService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbHolidayService = BsbHolidayService()
}

/**
 * Returns a new RemoteControlProxy with no arguments, separate from the Whe remote control proxy
 * above.
 */
internal object CommonGlobalModuleLambda40 : Function2<Scope, ParametersHolder, RemoteControlProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteControlProxy = RemoteControlProxy()
}

/**
 * Builds a VirtualZonesVisibilityProxy per call. It takes no reference to the VirtualZonesHelper
 * definition above.
 */
internal object CommonGlobalModuleLambda41 : Function2<Scope, ParametersHolder, VirtualZonesVisibilityProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VirtualZonesVisibilityProxy = VirtualZonesVisibilityProxy()
}

/**
 * Constructs an OptFrProxy with no arguments and reads neither input.
 */
internal object CommonGlobalModuleLambda42 : Function2<Scope, ParametersHolder, OptFrProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OptFrProxy = OptFrProxy()
}

/**
 * Same construction as CommonGlobalModuleLambda39: every call returns another BsbHolidayService,
 * never a shared one.
 */
internal object CommonGlobalModuleLambda43 : Function2<Scope, ParametersHolder, BsbHolidayService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbHolidayService = BsbHolidayService()
}

/**
 * Returns a new ZonePredictor. Neither ZoneProxy nor ZoneService is passed in by this definition.
 */
internal object CommonGlobalModuleLambda44 : Function2<Scope, ParametersHolder, ZonePredictor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ZonePredictor = ZonePredictor()
}

/**
 * Builds a BsbZoneProxy, separate from the plain ZoneProxy defined earlier.
 */
internal object CommonGlobalModuleLambda45 : Function2<Scope, ParametersHolder, BsbZoneProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbZoneProxy = BsbZoneProxy()
}

/**
 * Constructs an SlpPredictor with no arguments. Each predictor definition in this file builds its
 * own independent object.
 */
internal object CommonGlobalModuleLambda46 : Function2<Scope, ParametersHolder, SlpPredictor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SlpPredictor = SlpPredictor()
}

/**
 * Returns a new AsyncOperationRunner without giving it an AsyncOperationQueue.
 */
internal object CommonGlobalModuleLambda47 : Function2<Scope, ParametersHolder, AsyncOperationRunner> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AsyncOperationRunner = AsyncOperationRunner()
}

/**
 * Builds a Predictor per call and reads neither the scope nor the parameters.
 */
internal object CommonGlobalModuleLambda48 : Function2<Scope, ParametersHolder, Predictor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Predictor = Predictor()
}

/**
 * Constructs a MedPredictor, independent of the other predictor kinds.
 */
internal object CommonGlobalModuleLambda49 : Function2<Scope, ParametersHolder, MedPredictor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MedPredictor = MedPredictor()
}

/**
 * Returns a fresh SePredictor with no arguments.
 */
internal object CommonGlobalModuleLambda50 : Function2<Scope, ParametersHolder, SePredictor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SePredictor = SePredictor()
}

/**
 * Builds a PredictiveMaintenanceProxy. The prediction maintenance service below is created without
 * it.
 */
internal object CommonGlobalModuleLambda51 : Function2<Scope, ParametersHolder, PredictiveMaintenanceProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PredictiveMaintenanceProxy = PredictiveMaintenanceProxy()
}

/**
 * Constructs a PredictionMaintenanceService with no arguments, separately from the
 * PlannedMaintenanceService built a few definitions later.
 */
internal object CommonGlobalModuleLambda52 : Function2<Scope, ParametersHolder, PredictionMaintenanceService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PredictionMaintenanceService = PredictionMaintenanceService()
}

/**
 * Returns a new BsbPredictor, distinct from the ZonePredictor even though both are heating
 * predictors by package.
 */
internal object CommonGlobalModuleLambda53 : Function2<Scope, ParametersHolder, BsbPredictor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbPredictor = BsbPredictor()
}

/**
 * Builds a PlannedMaintenanceService per call and ignores both inputs.
 */
internal object CommonGlobalModuleLambda54 : Function2<Scope, ParametersHolder, PlannedMaintenanceService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlannedMaintenanceService = PlannedMaintenanceService()
}

/**
 * Constructs StatusProxy, the concrete class whose instance is returned here with no arguments.
 */
internal object CommonGlobalModuleLambda55 : Function2<Scope, ParametersHolder, StatusProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StatusProxy = StatusProxy()
}

/**
 * Passes eExecutorPriority.MEDIUM as the only constructor argument. All nine executor definitions
 * in this file use that same MEDIUM value, so these definitions give no executor precedence over
 * another.
 */
internal object CommonGlobalModuleLambda56 : Function2<Scope, ParametersHolder, BsbDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbDataSynchronizationExecutor = BsbDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Builds the Galevo executor at MEDIUM priority, matching the Bsb executor above.
 */
internal object CommonGlobalModuleLambda57 : Function2<Scope, ParametersHolder, GalevoDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GalevoDataSynchronizationExecutor = GalevoDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Creates the Whe executor at MEDIUM priority. Changing the priority for one device family means
 * editing that family's definition alone.
 */
internal object CommonGlobalModuleLambda58 : Function2<Scope, ParametersHolder, WheDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheDataSynchronizationExecutor = WheDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Builds the WheMed executor with MEDIUM priority, the same value as its siblings.
 */
internal object CommonGlobalModuleLambda59 : Function2<Scope, ParametersHolder, WheMedDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheMedDataSynchronizationExecutor = WheMedDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Constructs the WheSe executor at MEDIUM priority.
 */
internal object CommonGlobalModuleLambda60 : Function2<Scope, ParametersHolder, WheSeDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSeDataSynchronizationExecutor = WheSeDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Returns a new WheSlp executor at MEDIUM priority.
 */
internal object CommonGlobalModuleLambda61 : Function2<Scope, ParametersHolder, WheSlpDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSlpDataSynchronizationExecutor = WheSlpDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Builds the geofence executor with the same MEDIUM priority as the data executors.
 */
internal object CommonGlobalModuleLambda62 : Function2<Scope, ParametersHolder, GeofenceSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeofenceSynchronizationExecutor = GeofenceSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Constructs the Pacman executor at MEDIUM priority.
 */
internal object CommonGlobalModuleLambda63 : Function2<Scope, ParametersHolder, PacmanDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PacmanDataSynchronizationExecutor = PacmanDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Returns the Gswh executor at MEDIUM priority, the last of the nine executor definitions.
 */
internal object CommonGlobalModuleLambda64 : Function2<Scope, ParametersHolder, GswhDataSynchronizationExecutor> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GswhDataSynchronizationExecutor = GswhDataSynchronizationExecutor(eExecutorPriority.MEDIUM)
}

/**
 * Declares the interface IDataSynchronizationEngineLoop as its result but builds the concrete
 * DataSynchronizationEngineLoop, so anything holding this object's output sees only the interface.
 */
internal object CommonGlobalModuleLambda65 : Function2<Scope, ParametersHolder, IDataSynchronizationEngineLoop> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IDataSynchronizationEngineLoop = DataSynchronizationEngineLoop()
}

/**
 * Calls DataSynchronizationEngineDefinition directly, the same definition the module uses for
 * IDataSynchronizationEngine. Unlike a scope.get, this runs that definition anew on each call
 * instead of returning the cached engine.
 */
internal object CommonGlobalModuleLambda66 : Function2<Scope, ParametersHolder, IDataSynchronizationEngine> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IDataSynchronizationEngine = DataSynchronizationEngineDefinition(scope, parameters)
}

/**
 * Builds a DemoObjMapper with no arguments, independent of the CoreObjMapper.
 */
internal object CommonGlobalModuleLambda67 : Function2<Scope, ParametersHolder, DemoObjMapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DemoObjMapper = DemoObjMapper()
}

/**
 * Constructs a HeatRequestManagerDemo per call and reads neither the scope nor the parameters.
 */
internal object CommonGlobalModuleLambda68 : Function2<Scope, ParametersHolder, HeatRequestManagerDemo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HeatRequestManagerDemo = HeatRequestManagerDemo()
}

/**
 * Same body as CommonGlobalModuleLambda38: each call produces another GuestProxy rather than
 * reusing one.
 */
internal object CommonGlobalModuleLambda69 : Function2<Scope, ParametersHolder, GuestProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GuestProxy = GuestProxy()
}

/**
 * Returns a new WheMedBoilerManagerDemo with no arguments.
 */
internal object CommonGlobalModuleLambda70 : Function2<Scope, ParametersHolder, WheMedBoilerManagerDemo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheMedBoilerManagerDemo = WheMedBoilerManagerDemo()
}

/**
 * Builds a WheWaterTempProbeDemo. It is not passed to any of the demo boiler managers by these
 * definitions.
 */
internal object CommonGlobalModuleLambda71 : Function2<Scope, ParametersHolder, WheWaterTempProbeDemo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheWaterTempProbeDemo = WheWaterTempProbeDemo()
}

/**
 * Constructs a WheBoilerManagerDemo, separate from the Med and Se demo managers.
 */
internal object CommonGlobalModuleLambda72 : Function2<Scope, ParametersHolder, WheBoilerManagerDemo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheBoilerManagerDemo = WheBoilerManagerDemo()
}

/**
 * Returns a fresh WheSeBoilerManagerDemo with no arguments.
 */
internal object CommonGlobalModuleLambda73 : Function2<Scope, ParametersHolder, WheSeBoilerManagerDemo> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSeBoilerManagerDemo = WheSeBoilerManagerDemo()
}

/**
 * Builds a TimeProgService. The TimeProgProxy definition below is not passed into it.
 */
internal object CommonGlobalModuleLambda74 : Function2<Scope, ParametersHolder, TimeProgService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimeProgService = TimeProgService()
}

/**
 * Constructs a TimeProgProxy per call, distinct from the Bsb, Whe and WheSlp time program proxies.
 */
internal object CommonGlobalModuleLambda75 : Function2<Scope, ParametersHolder, TimeProgProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimeProgProxy = TimeProgProxy()
}

/**
 * Returns a new BsbTimeProgProxy with no arguments.
 */
internal object CommonGlobalModuleLambda76 : Function2<Scope, ParametersHolder, BsbTimeProgProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbTimeProgProxy = BsbTimeProgProxy()
}

/**
 * Builds an ActionProxy and ignores both inputs.
 */
internal object CommonGlobalModuleLambda77 : Function2<Scope, ParametersHolder, ActionProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ActionProxy = ActionProxy()
}

/**
 * Constructs a NotificationSettingsProxy, separate from the error notification settings proxy just
 * below.
 */
internal object CommonGlobalModuleLambda78 : Function2<Scope, ParametersHolder, NotificationSettingsProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NotificationSettingsProxy = NotificationSettingsProxy()
}

/**
 * Returns a new ErrorNotificationSettingsProxy with no arguments.
 */
internal object CommonGlobalModuleLambda79 : Function2<Scope, ParametersHolder, ErrorNotificationSettingsProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ErrorNotificationSettingsProxy = ErrorNotificationSettingsProxy()
}

/**
 * Builds a ReportService. The ReportProxy definition below is not handed to it.
 */
internal object CommonGlobalModuleLambda80 : Function2<Scope, ParametersHolder, ReportService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportService = ReportService()
}

/**
 * Constructs a ReportProxy per call, independent of the Whe report proxy.
 */
internal object CommonGlobalModuleLambda81 : Function2<Scope, ParametersHolder, ReportProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportProxy = ReportProxy()
}

/**
 * Returns a new GeofenceProxy. The geofence executor above is built without it.
 */
internal object CommonGlobalModuleLambda82 : Function2<Scope, ParametersHolder, GeofenceProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GeofenceProxy = GeofenceProxy()
}

/**
 * Declares the interface as its result type while constructing the concrete
 * EnergyConverterRepository, so callers of this object cannot reach members outside
 * IEnergyConverterRepository without a cast.
 */
internal object CommonGlobalModuleLambda83 : Function2<Scope, ParametersHolder, IEnergyConverterRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IEnergyConverterRepository = EnergyConverterRepository()
}

/**
 * Builds a SelfConsumptionProxy with no arguments.
 */
internal object CommonGlobalModuleLambda84 : Function2<Scope, ParametersHolder, SelfConsumptionProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SelfConsumptionProxy = SelfConsumptionProxy()
}

/**
 * Constructs a WheReportService independently of any Whe report proxy.
 */
internal object CommonGlobalModuleLambda85 : Function2<Scope, ParametersHolder, WheReportService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheReportService = WheReportService()
}

/**
 * Returns a WheReportV2Proxy, built with no arguments. Its result is typed as that concrete class.
 */
internal object CommonGlobalModuleLambda86 : Function2<Scope, ParametersHolder, WheReportV2Proxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheReportV2Proxy = WheReportV2Proxy()
}

/**
 * Builds a PeakManagementProxy per call and reads neither input.
 */
internal object CommonGlobalModuleLambda87 : Function2<Scope, ParametersHolder, PeakManagementProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PeakManagementProxy = PeakManagementProxy()
}

/**
 * Constructs a WheTimeProgProxy, separate from the WheTimeProgService built earlier.
 */
internal object CommonGlobalModuleLambda88 : Function2<Scope, ParametersHolder, WheTimeProgProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheTimeProgProxy = WheTimeProgProxy()
}

/**
 * Returns a new WheSlpTimeProgProxy with no arguments.
 */
internal object CommonGlobalModuleLambda89 : Function2<Scope, ParametersHolder, WheSlpTimeProgProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WheSlpTimeProgProxy = WheSlpTimeProgProxy()
}

/**
 * Builds a ScreenClassName per call. Any state it keeps is per instance, so two calls yield two
 * separate objects.
 */
internal object CommonGlobalModuleLambda90 : Function2<Scope, ParametersHolder, ScreenClassName> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScreenClassName = ScreenClassName()
}

/**
 * Constructs a BsbHolidayProxy. Neither BsbHolidayService definition receives it.
 */
internal object CommonGlobalModuleLambda91 : Function2<Scope, ParametersHolder, BsbHolidayProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BsbHolidayProxy = BsbHolidayProxy()
}

/**
 * Returns a new GwRegistrationProxy. GwRegistrationProxyAdapterDefinition further down builds its
 * adapter without it.
 */
internal object CommonGlobalModuleLambda92 : Function2<Scope, ParametersHolder, GwRegistrationProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GwRegistrationProxy = GwRegistrationProxy()
}

/**
 * Builds the FakeWiFiExternalAccessoryBrowser with no arguments. It is typed as the concrete fake
 * class, separate from the real browser below.
 */
internal object CommonGlobalModuleLambda93 : Function2<Scope, ParametersHolder, FakeWiFiExternalAccessoryBrowser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FakeWiFiExternalAccessoryBrowser = FakeWiFiExternalAccessoryBrowser()
}

/**
 * Constructs the real WiFiExternalAccessoryBrowser but exposes it only as
 * IWiFiExternalAccessoryBrowser.
 */
internal object CommonGlobalModuleLambda94 : Function2<Scope, ParametersHolder, IWiFiExternalAccessoryBrowser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWiFiExternalAccessoryBrowser = WiFiExternalAccessoryBrowser()
}

/**
 * Like the AppState binding, this forwards to whatever the scope holds for the concrete
 * WizardViewModels type, and it throws if that type has no definition. Because the result is cached
 * as a singleton, the first WizardViewModels returned stays bound to IWizardVwModel for the whole
 * life of the Koin context.
 */
internal object CommonGlobalModuleLambda95 : Function2<Scope, ParametersHolder, IWizardVwModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWizardVwModel = scope.get<WizardViewModels>()
}

/**
 * Returns the existing object CountryCache instead of constructing one. Every call hands back the
 * same process-wide instance, whatever scope asks for it.
 */
internal object CommonGlobalModuleLambda96 : Function2<Scope, ParametersHolder, CountryCache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CountryCache = CountryCache
}

/**
 * Builds a SmartComfortPreferencesProxy with no arguments, typed as the concrete class.
 */
internal object CommonGlobalModuleLambda97 : Function2<Scope, ParametersHolder, SmartComfortPreferencesProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SmartComfortPreferencesProxy = SmartComfortPreferencesProxy()
}

/**
 * Returns a new BoilerSequencesFiller typed only as SequencesFillerBase, so callers of this object
 * work through the base type.
 */
internal object CommonGlobalModuleLambda98 : Function2<Scope, ParametersHolder, SequencesFillerBase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SequencesFillerBase = BoilerSequencesFiller()
}

/**
 * Constructs an HpSequencesFiller and exposes it as SequencesFillerBase, like the boiler variant
 * above.
 */
internal object CommonGlobalModuleLambda99 : Function2<Scope, ParametersHolder, SequencesFillerBase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SequencesFillerBase = HpSequencesFiller()
}

/**
 * Backs the "HybridFiller" qualified binding. The first request for that name builds one
 * HybridSequencesFiller, which is then kept under that qualifier only.
 */
internal object HybridSequencesFillerProvider : Function2<Scope, ParametersHolder, SequencesFillerBase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SequencesFillerBase = HybridSequencesFiller()
}

/**
 * Backs ISupportItemService. It constructs SupportItemService without the support item proxy that
 * the next definition builds.
 */
internal object SupportItemServiceDefinition : Function2<Scope, ParametersHolder, ISupportItemService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ISupportItemService = SupportItemService()
}

/**
 * Backs ISupportItemProxy with a new SupportItemProxy built on its first request.
 */
internal object SupportItemProxyDefinition : Function2<Scope, ParametersHolder, ISupportItemProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ISupportItemProxy = SupportItemProxy()
}

/**
 * Backs IPushNotificationProxy. It constructs PushNotificationProxy with no arguments, once per
 * singleton lifetime.
 */
internal object PushNotificationProxyDefinition : Function2<Scope, ParametersHolder, IPushNotificationProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IPushNotificationProxy = PushNotificationProxy()
}

/**
 * Backs IMessageParser with a new MessageParser, so every component asking for the parser
 * interface shares that one instance.
 */
internal object MessageParserDefinition : Function2<Scope, ParametersHolder, IMessageParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IMessageParser = MessageParser()
}

/**
 * Backs IPrivacyUserService with a PrivacyUserService built with no arguments.
 */
internal object PrivacyUserServiceDefinition : Function2<Scope, ParametersHolder, IPrivacyUserService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IPrivacyUserService = PrivacyUserService()
}

/**
 * Backs ITimeOfUseProxy. The offline variant below has its own interface and definition, so online
 * and offline proxies are separate objects.
 */
internal object TimeOfUseProxyDefinition : Function2<Scope, ParametersHolder, ITimeOfUseProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ITimeOfUseProxy = TimeOfUseProxy()
}

/**
 * Backs ITouService with a TouService from the infrastructures package, built without any
 * time-of-use proxy.
 */
internal object TouServiceDefinition : Function2<Scope, ParametersHolder, ITouService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ITouService = TouService()
}

/**
 * Backs ILocationTouService with a new LocationTouService, independent of the plan service below.
 */
internal object LocationTouServiceDefinition : Function2<Scope, ParametersHolder, ILocationTouService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ILocationTouService = LocationTouService()
}

/**
 * Backs ITimeOfUseOfflineProxy with a TimeOfUseOfflineProxy, separate from the online
 * TimeOfUseProxy.
 */
internal object TimeOfUseOfflineProxyDefinition : Function2<Scope, ParametersHolder, ITimeOfUseOfflineProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ITimeOfUseOfflineProxy = TimeOfUseOfflineProxy()
}

/**
 * Backs IPlanTouService with a PlanTouService built with no arguments.
 */
internal object PlanTouServiceDefinition : Function2<Scope, ParametersHolder, IPlanTouService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IPlanTouService = PlanTouService()
}

/**
 * Backs IMobileAppReviewManager with MobileAppReviewManagerBase itself, constructed with no
 * arguments.
 */
internal object MobileAppReviewManagerDefinition : Function2<Scope, ParametersHolder, IMobileAppReviewManager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IMobileAppReviewManager = MobileAppReviewManagerBase()
}

/**
 * Backs IWiFiConfigParser with a new WiFiConfigParser. Neither accessory browser is passed in.
 */
internal object WiFiConfigParserDefinition : Function2<Scope, ParametersHolder, IWiFiConfigParser> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IWiFiConfigParser = WiFiConfigParser()
}

/**
 * Backs IGwRegistrationProxyAdapter with a GwRegistrationProxyAdapter built without the
 * GwRegistrationProxy from its own definition.
 */
internal object GwRegistrationProxyAdapterDefinition : Function2<Scope, ParametersHolder, IGwRegistrationProxyAdapter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IGwRegistrationProxyAdapter = GwRegistrationProxyAdapter()
}

/**
 * Backs IDemoEnvironment with a DemoEnvironment built on first request.
 */
internal object DemoEnvironmentDefinition : Function2<Scope, ParametersHolder, IDemoEnvironment> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IDemoEnvironment = DemoEnvironment()
}

/**
 * Backs IDemoBootstrapper with a new DemoBootstrapper. The environment is not handed to it by this
 * definition.
 */
internal object DemoBootstrapperDefinition : Function2<Scope, ParametersHolder, IDemoBootstrapper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IDemoBootstrapper = DemoBootstrapper()
}

/**
 * Builds a MenuItemProxy, typed as the concrete class, with no arguments.
 */
internal object CommonGlobalModuleLambda116 : Function2<Scope, ParametersHolder, MenuItemProxy> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MenuItemProxy = MenuItemProxy()
}

/**
 * Returns a new VmcService exposed as IVmcService, reading neither the scope nor the parameters.
 */
internal object CommonGlobalModuleLambda117 : Function2<Scope, ParametersHolder, IVmcService> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): IVmcService = VmcService()
}
