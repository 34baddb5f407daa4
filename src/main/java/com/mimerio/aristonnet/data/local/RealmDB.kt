/*
 * Defines the app's single local Realm database and opens it once, when this object is first
 * accessed. The schema set lists every model class Realm may store, and the configuration fixes
 * the database name and schema version 6. Opening a database saved under an older schema version
 * runs the migration callback. That callback applies two steps in order: it copies the first Login
 * and Scenario objects into the new realm, then deletes all PlantFeatures objects.
 */
package com.mimerio.aristonnet.data.local

import com.mimerio.aristonnet.data.local.models.ActionHistoryItem
import com.mimerio.aristonnet.data.local.models.BsbHoliday
import com.mimerio.aristonnet.data.local.models.BsbPlantData
import com.mimerio.aristonnet.data.local.models.BsbZoneData
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.CO2Report
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.ConsumptionSettings
import com.mimerio.aristonnet.data.local.models.DailyPlan
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.DaySlice
import com.mimerio.aristonnet.data.local.models.Deroga
import com.mimerio.aristonnet.data.local.models.EnergyAccount
import com.mimerio.aristonnet.data.local.models.Geofence
import com.mimerio.aristonnet.data.local.models.GmapsCountryBounds
import com.mimerio.aristonnet.data.local.models.Location
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.models.MenuItemInfo
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.PlantFeatures
import com.mimerio.aristonnet.data.local.models.PlantPreference
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.models.RemoteControl
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.Sequence
import com.mimerio.aristonnet.data.local.models.SetDataItem
import com.mimerio.aristonnet.data.local.models.SupportItem
import com.mimerio.aristonnet.data.local.models.TimeProg
import com.mimerio.aristonnet.data.local.models.VirtualZoneInfo
import com.mimerio.aristonnet.data.local.models.VmcSynoptic
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WhePlantPreference
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheRemoteControl
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.WheSlpTimeProg
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.ScheduledShowers
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheDailyPlan
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.TimeSpan

import io.realm.kotlin.Configuration
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.migration.AutomaticSchemaMigration

object RealmDB {
    /**
     * Tag passed to LoggerUtils.error for every migration failure logged below.
     */
    const val TAG = "RealmDB"

    /**
     * Because this is a getter, each read builds a new configuration; the only read is the
     * Realm.open call at the end of this object. Realm only persists classes listed in this set,
     * so a model class missing here cannot be stored.
     */
    private val realmConfiguration: Configuration
        get() = RealmConfiguration.Builder(
            setOf(
                ActionHistoryItem::class,
                BsbHoliday::class,
                BsbPlantData::class,
                BsbZoneData::class,
                BusError::class,
                CatProfile::class,
                CO2Report::class,
                ConsumptionSettings::class,
                DailyPlan::class,
                WheDailyPlan::class,
                DataItem::class,
                DaySlice::class,
                Deroga::class,
                EnergyAccount::class,
                Geofence::class,
                GmapsCountryBounds::class,
                Location::class,
                Login::class,
                MenuItemInfo::class,
                PilotExtras::class,
                Plant::class,
                PlantData::class,
                PlantFeatures::class,
                PlantPreference::class,
                Preference::class,
                RemoteControl::class,
                Scenario::class,
                ScheduledShowers::class,
                Sequence::class,
                SetDataItem::class,
                SupportItem::class,
                TimeProg::class,
                TimeSpan::class,
                VirtualZoneInfo::class,
                VmcSynoptic::class,
                WeeklyPlan::class,
                WheWeeklyPlan::class,
                WheMedPlantData::class,
                WhePlant::class,
                WhePlantData::class,
                WhePlantPreference::class,
                WhePlantSetting::class,
                WheRemoteControl::class,
                WheSePlantData::class,
                WheSlpPlantData::class,
                WheSlpTimeProg::class,
                WheStepItem::class,
                WheSupportItem::class,
                WheTimeProg::class,
                Zone::class,
                ZoneData::class,
            )
        )
            .name("ARISTON_DB")
            .schemaVersion(6)
            .migration(AutomaticSchemaMigration {
                // Both steps run in this order each time Realm invokes the migration, because
                // neither checks the old schema version.
                migrate1to2(it)
                migrate2to5(it)
            })
            .build()

    /**
     * Works on dynamic objects looked up by class name, because typed model classes are not used
     * during a migration.
     */
    private fun migrate1to2(context: AutomaticSchemaMigration.MigrationContext) {
        context.oldRealm.let { oldRealm ->
            val newRealm = context.newRealm

            // Each class has its own try block, so a failure while copying Login still lets
            // Scenario be attempted.
            listOf("Login", "Scenario").forEach { className ->
                try {
                    val dynamicRealmObjects = oldRealm.query(className).find()
                    // first() throws when the old realm has no object of this class, and the catch
                    // below logs that and skips the class. Only the first result is passed on, so
                    // with three stored Login objects this step handles just one. findLatest may
                    // return null, and then nothing is copied.
                    val newLatest = newRealm.findLatest(dynamicRealmObjects.first())
                    newLatest?.let {
                        // UpdatePolicy.ALL updates an existing object with the same primary key
                        // instead of failing on the duplicate.
                        newRealm.copyToRealm(it, UpdatePolicy.ALL)
                    }
                } catch (e: Exception) {
                    // The error is logged and not rethrown, so the migration and the opening of
                    // the realm go on.
                    LoggerUtils.error(TAG, "Error during $className migration", e)
                }
            }
        }
    }

    /**
     * Leaves PlantFeatures with no stored objects after the migration, whatever the old data held.
     */
    private fun migrate2to5(context: AutomaticSchemaMigration.MigrationContext) {
        val newRealm = context.newRealm

        listOf("PlantFeatures").forEach { className ->
            try {
                // Deleting by class name removes all objects of that type from the new realm.
                newRealm.delete(className)
            } catch (e: Exception) {
                LoggerUtils.error(TAG, "Error during $className migration", e)
            }
        }
    }

    /**
     * Opened eagerly while the object initializes, and any migration runs inside this call, so the
     * first access to RealmDB can take the time of a full migration.
     */
    val realm: Realm = Realm.open(realmConfiguration)
}
