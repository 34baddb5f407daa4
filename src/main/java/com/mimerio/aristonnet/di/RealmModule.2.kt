package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbHolidayRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IBsbZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ICO2ReportRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IEnergyAccountRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ILoginRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPlantRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWhePlantSettingRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheRemoteControlRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSePlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheStepItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IWheSupportItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneDataRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IZoneRealm
import org.koin.dsl.module

/**
 * Binds every realm interface to its definition object. Each is a single, so Koin builds at most
 * one instance per started container, lazily on first lookup, and shares it with all consumers.
 */
val realmModule = module {

        // Bindings are keyed by the interface type only, so consumers must request ILoginRealm and
        // the other interfaces, not the concrete classes.
        single<ILoginRealm> (definition = LoginRealmDefinition)

        single<IPlantRealm> (definition = PlantRealmDefinition)

        single<IEnergyAccountRealm> (definition = EnergyAccountRealmDefinition)

        single<ICO2ReportRealm>  (definition = CO2ReportRealmDefinition)

        single<IRemoteControlRealm> (definition = RemoteControlRealmDefinition)

        // No definition here reads from the scope, so the order of these lines never affects
        // resolution.
        single<IBsbPlantDataRealm> (definition = BsbPlantDataRealmDefinition)
        single<IBsbZoneDataRealm> (definition = BsbZoneDataRealmDefinition)
        single<IBsbHolidayRealm> (definition = BsbHolidayRealmDefinition)

        single<IZoneRealm> (definition = ZoneRealmDefinition)
        single<IZoneDataRealm> (definition = ZoneDataRealmDefinition)

        single<IPlantDataRealm> (definition = PlantDataRealmDefinition)

        single<IWhePlantDataRealm> (definition = WhePlantDataRealmDefinition)
        single<IWheSupportItemRealm> (definition = WheSupportItemRealmDefinition)
        single<IWhePlantSettingRealm> (definition = WhePlantSettingRealmDefinition)
        single<IWheSePlantDataRealm> (definition = WheSePlantDataRealmDefinition)
        single<IWheStepItemRealm> (definition = WheStepItemRealmDefinition)
        single<IWheRemoteControlRealm> (definition = WheRemoteControlRealmDefinition)
        single<IWhePlantPreferenceRealm> (definition = WhePlantPreferenceRealmDefinition)

    }
