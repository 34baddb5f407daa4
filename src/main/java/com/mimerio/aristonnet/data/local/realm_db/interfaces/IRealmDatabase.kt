/*
 * Gathers the typed stores of the local database behind one object, exposing each as a read-only
 * property. The database is itself an IDatastore, like each store it exposes. Callers reach a
 * record type through its matching property, and register or remove an entity change listener
 * here.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore

interface IRealmDatabase: IDatastore {
    /**
     * The preference and login stores extend the plain repository rather than the gateway-keyed
     * one, as their interfaces declare.
     */
    val preferenceRealm: IPreferenceRealm
    val loginRealm: ILoginRealm
    val plantRealm: IPlantRealm
    val zoneRealm: IZoneRealm
    val plantDataRealm: IPlantDataRealm
    /**
     * The Whe-prefixed properties form a separate set alongside the plant, plant data, remote
     * control, time program and preference stores.
     */
    val whePlantRealm: IWhePlantRealm
    val whePlantDataRealm: IWhePlantDataRealm
    val wheMedPlantDataRealm: IWheMedPlantDataRealm
    val wheSePlantDataRealm: IWheSePlantDataRealm
    val wheSlpPlantDataRealm: IWheSlpPlantDataRealm
    val bsbPlantDataRealm: IBsbPlantDataRealm
    val bsbZoneDataRealm: IBsbZoneDataRealm
    val zoneDataRealm: IZoneDataRealm
    val actionHistoryRealm: IActionHistoryRealm
    val dataItemRealm: IDataItemRealm
    val busErrorRealm: IBusErrorRealm
    val energyAccountRealm: IEnergyAccountRealm
    val co2ReportRealm: ICO2ReportRealm
    val supportItemRealm: ISupportItemRealm
    val geofenceRealm: IGeofenceRealm
    val catProfileRealm: ICatProfileRealm
    val vmcSynopticsRealm: IVmcSynopticsRealm
    val plantPreferenceRealm: IPlantPreferenceRealm
    val consumptionSettingsRealm: IConsumptionSettingsRealm
    val sequenceRealm: ISequenceRealm
    val menuItemInfoRealm: IMenuItemInfoRealm
    val remoteControlRealm: IRemoteControlRealm
    val wheRemoteControlRealm: IWheRemoteControlRealm
    val plantFeaturesRealm: IPlantFeaturesRealm
    val timeProgRealm: ITimeProgRealm
    val wheSlpTimeProgRealm: IWheSlpTimeProgRealm
    val wheTimeProgRealm: IWheTimeProgRealm
    val wheSupportItemRealm: IWheSupportItemRealm
    val whePlantPreferenceRealm: IWhePlantPreferenceRealm
    val wheStepItemRealm: IWheStepItemRealm
    val whePlantSettingRealm: IWhePlantSettingRealm
    /**
     * scenarioRealm is not gateway-keyed; its queries take weekly plans, Whe types and measurement
     * systems instead.
     */
    val scenarioRealm: IScenarioRealm
    val bsbHolidayRealm: IBsbHolidayRealm

    /**
     * removeEntityListener takes the listener instance itself, so keep the same reference to
     * detach it later.
     */
    fun startEntityListener(entityChangeListener: IDatastore.EntityChangeListener)
    fun removeEntityListener(entityChangeListener: IDatastore.EntityChangeListener)
}
