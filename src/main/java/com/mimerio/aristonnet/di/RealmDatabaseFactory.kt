/*
 * Assembles the IRealmDatabase aggregate from one fresh instance of each per-entity Realm helper,
 * thirty-eight in all, passed straight into the RealmDatabase constructor. The object has the
 * shape of a Koin definition function, so the container calls invoke with its scope and any
 * parameters when it needs the database. Neither argument is read, and nothing is fetched from the
 * scope. Because the helpers are constructed directly here, they are separate objects from the
 * ones the standalone factories in this package return, so no state is shared with those
 * instances.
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
import com.mimerio.aristonnet.data.local.realm_db.GeofenceRealm
import com.mimerio.aristonnet.data.local.realm_db.LoginRealm
import com.mimerio.aristonnet.data.local.realm_db.MenuItemInfoRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantDataRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantFeaturesRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantPreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.PlantRealm
import com.mimerio.aristonnet.data.local.realm_db.PreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.RealmDatabase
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
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.local.realm_db.interfaces.WheTimeProgRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing the (Scope, ParametersHolder) function type lets this stateless singleton be handed
 * to Koin wherever a definition lambda is expected, so one object serves every resolution without
 * holding anything between calls.
 */
internal object RealmDatabaseFactory : (Scope, ParametersHolder) -> IRealmDatabase {

    /**
     * Each call builds a whole new RealmDatabase with brand-new helpers. Whether that happens once
     * or on every request depends on how the object is registered with Koin, not on anything in
     * this method.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IRealmDatabase {
        // The arguments are positional, so their order must match the RealmDatabase constructor
        // parameter by parameter. Adding, removing or reordering a helper means changing both
        // lists together. If any helper constructor throws, the exception leaves invoke and no
        // database is returned.
        return RealmDatabase(
            LoginRealm(),
            PlantRealm(),
            WhePlantRealm(),
            PreferenceRealm(),
            GeofenceRealm(),
            PlantFeaturesRealm(),
            BusErrorRealm(),
            DataItemRealm(),
            TimeProgRealm(),
            SequenceRealm(),
            EnergyAccountRealm(),
            CO2ReportRealm(),
            RemoteControlRealm(),
            BsbPlantDataRealm(),
            BsbZoneDataRealm(),
            BsbHolidayRealm(),
            ZoneRealm(),
            ZoneDataRealm(),
            PlantDataRealm(),
            WhePlantDataRealm(),
            WheSupportItemRealm(),
            SupportItemRealm(),
            WhePlantSettingRealm(),
            WheStepItemRealm(),
            WheSePlantDataRealm(),
            WheRemoteControlRealm(),
            WhePlantPreferenceRealm(),
            WheMedPlantDataRealm(),
            WheSlpPlantDataRealm(),
            WheTimeProgRealm(),
            WheSlpTimeProgRealm(),
            CatProfileRealm(),
            PlantPreferenceRealm(),
            ActionHistoryRealm(),
            ScenarioRealm(),
            ConsumptionSettingsRealm(),
            MenuItemInfoRealm(),
            VmcSynopticsRealm()
        )
    }
}
