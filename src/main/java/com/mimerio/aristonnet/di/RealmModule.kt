/*
 * Registers the app's local Realm storage classes with the Koin dependency container, binding each
 * storage interface to one concrete implementation. Each binding is a singleton that Koin builds
 * the first time it is requested and then reuses, so every consumer of an interface shares one
 * instance and any state it holds. The implementations are built with no-argument constructors and
 * never call get(), so none depends on another binding here and the order of declarations does not
 * affect resolution. The database handle is bound last through a separate definition value instead
 * of an inline constructor call.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.ActionHistoryRealm
import com.mimerio.aristonnet.data.local.realm_db.BsbHolidayRealm
import com.mimerio.aristonnet.data.local.realm_db.BsbPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.BsbZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.BusErrorRealm
import com.mimerio.aristonnet.data.local.realm_db.CO2ReportRealm
import com.mimerio.aristonnet.data.local.realm_db.CatProfileRealm
import com.mimerio.aristonnet.data.local.realm_db.ConsumptionSettingsRealm
import com.mimerio.aristonnet.data.local.realm_db.DataItemRealm
import com.mimerio.aristonnet.data.local.realm_db.EnergyAccountRealm
import com.mimerio.aristonnet.data.local.realm_db.LoginRealm
import com.mimerio.aristonnet.data.local.realm_db.MenuItemInfoRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantFeaturesRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantRealm
import com.mimerio.aristonnet.data.local.realm_db.PreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.RemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.ScenarioRealm
import com.mimerio.aristonnet.data.local.realm_db.SequenceRealm
import com.mimerio.aristonnet.data.local.realm_db.SupportItemRealm
import com.mimerio.aristonnet.data.local.realm_db.TimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.VmcSynopticsRealm
import com.mimerio.aristonnet.data.local.realm_db.WheMedPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.WhePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.WhePlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.WhePlantRealm
import com.mimerio.aristonnet.data.local.realm_db.WhePlantSettingRealm
import com.mimerio.aristonnet.data.local.realm_db.WheRemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.WheSePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.WheSlpPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.WheSlpTimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.WheStepItemRealm
import com.mimerio.aristonnet.data.local.realm_db.WheSupportItemRealm
import com.mimerio.aristonnet.data.local.realm_db.ZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.ZoneRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.WheTimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IActionHistoryRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbHolidayRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBusErrorRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ICO2ReportRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ICatProfileRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IConsumptionSettingsRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IDataItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IEnergyAccountRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ILoginRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IMenuItemInfoRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantFeaturesRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IScenarioRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ISequenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ISupportItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ITimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IVmcSynopticsRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheMedPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantSettingRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheRemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSlpPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSlpTimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheStepItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSupportItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheTimeProgRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneRealm
import org.koin.dsl.module

/**
 * Kept internal, so only code in the same compilation module can pass this module to Koin at
 * start-up; until it is loaded, any request for these interfaces fails to resolve.
 */
internal val realmModule = module {

    // The type in angle brackets is the lookup key, so callers must ask for ILoginRealm, not
    // LoginRealm. The ignored lambda argument means any parameters passed with get are dropped,
    // and every caller receives the same instance.
    single<ILoginRealm> { _ -> LoginRealm() }

    single<IPlantRealm> { _ -> PlantRealm() }

    single<IWhePlantRealm> { _ -> WhePlantRealm() }

    single<IPreferenceRealm> { _ -> PreferenceRealm() }

    single<IPlantFeaturesRealm> { _ -> PlantFeaturesRealm() }

    // Because single caches the first instance, anything these classes keep in fields lives for
    // the whole lifetime of the Koin container, not for one screen or request.
    single<IBusErrorRealm> { _ -> BusErrorRealm() }

    single<IDataItemRealm> { _ -> DataItemRealm() }

    single<ITimeProgRealm> { _ -> TimeProgRealm() }

    single<ISequenceRealm> { _ -> SequenceRealm() }

    single<IEnergyAccountRealm> { _ -> EnergyAccountRealm() }

    single<ICO2ReportRealm> { _ -> CO2ReportRealm() }

    single<IRemoteControlRealm> { _ -> RemoteControlRealm() }

    single<IBsbPlantDataRealm> { _ -> BsbPlantDataRealm() }

    single<IBsbZoneDataRealm> { _ -> BsbZoneDataRealm() }

    single<IBsbHolidayRealm> { _ -> BsbHolidayRealm() }

    single<IZoneRealm> { _ -> ZoneRealm() }

    single<IZoneDataRealm> { _ -> ZoneDataRealm() }

    // Plant, zone and data bindings are all independent singletons; nothing here links them, so
    // keeping them consistent is up to the code that uses them.
    single<IPlantDataRealm> { _ -> PlantDataRealm() }

    single<IWhePlantDataRealm> { _ -> WhePlantDataRealm() }

    single<IWheSupportItemRealm> { _ -> WheSupportItemRealm() }

    single<IWhePlantSettingRealm> { _ -> WhePlantSettingRealm() }

    single<IWheStepItemRealm> { _ -> WheStepItemRealm() }

    single<IWheSePlantDataRealm> { _ -> WheSePlantDataRealm() }

    single<IWheRemoteControlRealm> { _ -> WheRemoteControlRealm() }

    single<IWhePlantPreferenceRealm> { _ -> WhePlantPreferenceRealm() }

    single<IWheMedPlantDataRealm> { _ -> WheMedPlantDataRealm() }

    single<IWheSlpPlantDataRealm> { _ -> WheSlpPlantDataRealm() }

    // WheTimeProgRealm is imported from the interfaces package, unlike its neighbours from
    // realm_db, so that is where the class this binding creates must be looked for.
    single<IWheTimeProgRealm> { _ -> WheTimeProgRealm() }

    single<IWheSlpTimeProgRealm> { _ -> WheSlpTimeProgRealm() }

    // A new storage class becomes injectable only once a line like these is added with its
    // interface as the key; asking for an unregistered interface fails when it is resolved.
    single<ICatProfileRealm> { _ -> CatProfileRealm() }

    single<IPlantPreferenceRealm> { _ -> PlantPreferenceRealm() }

    single<IActionHistoryRealm> { _ -> ActionHistoryRealm() }

    single<IScenarioRealm> { _ -> ScenarioRealm() }

    single<IConsumptionSettingsRealm> { _ -> ConsumptionSettingsRealm() }

    single<ISupportItemRealm> { _ -> SupportItemRealm() }

    single<IMenuItemInfoRealm> { _ -> MenuItemInfoRealm() }

    // Construction here is lazy, so an error thrown inside a constructor surfaces at the first
    // injection point, not when the module is loaded.
    single<IVmcSynopticsRealm> { _ -> VmcSynopticsRealm() }

    // Unlike the inline lambdas above, the definition is passed as a named value, so how the
    // database instance is built is decided by RealmDatabaseFactory; Koin still calls it once and
    // caches the result as a singleton.
    single<IRealmDatabase>(definition = RealmDatabaseFactory)
}
