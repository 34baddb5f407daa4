package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore

/**
 * Single entry point for every typed realm accessor, and a datastore itself through IDatastore.
 */
interface IRealmDatabase: IDatastore {
    fun getPreferenceRealm(): IPreferenceRealm
    fun getLoginRealm(): ILoginRealm
    fun getPlantRealm(): IPlantRealm
    fun getZoneRealm(): IZoneRealm
    fun getPlantDataRealm(): IPlantDataRealm
    /**
     * Whe accessors return interface types separate from their non-Whe counterparts; choose the
     * one matching the plant kind.
     */
    fun getWhePlantRealm(): IWhePlantRealm
    fun getWhePlantDataRealm(): IWhePlantDataRealm
    fun getWheMedPlantDataRealm(): IWheMedPlantDataRealm
    fun getWheSePlantDataRealm(): IWheSePlantDataRealm
    fun getWheSlpPlantDataRealm(): IWheSlpPlantDataRealm
    fun getBsbPlantDataRealm(): IBsbPlantDataRealm
    fun getZoneDataRealm(): IZoneDataRealm
    fun getActionHistoryRealm(): IActionHistoryRealm
    fun getDataItemRealm(): IDataItemRealm
    fun getBusErrorRealm(): IBusErrorRealm
    fun getEnergyAccountRealm(): IEnergyAccountRealm
    fun getCo2ReportRealm(): ICO2ReportRealm
    fun getSupportItemRealm(): ISupportItemRealm
    fun getGeofenceRealm(): IGeofenceRealm
    fun getCatProfileRealm(): ICatProfileRealm
    fun getVmcSynopticsRealm(): IVmcSynopticsRealm
    fun getPlantPreferenceRealm(): IPlantPreferenceRealm
    fun getConsumptionSettingsRealm(): IConsumptionSettingsRealm
    fun getSequenceRealm(): ISequenceRealm
    fun getMenuItemInfoRealm(): IMenuItemInfoRealm
    fun getRemoteControlRealm(): IRemoteControlRealm
    fun getWheRemoteControlRealm(): IWheRemoteControlRealm
    fun getPlantFeaturesRealm(): IPlantFeaturesRealm
    fun getTimeProgRealm(): ITimeProgRealm
    fun getWheSlpTimeProgRealm(): IWheSlpTimeProgRealm
    fun getWheTimeProgRealm(): IWheTimeProgRealm
    fun getWheSupportItemRealm(): IWheSupportItemRealm
    fun getWhePlantPreferenceRealm(): IWhePlantPreferenceRealm
    fun getWheStepItemRealm(): IWheStepItemRealm
    fun getWhePlantSettingRealm(): IWhePlantSettingRealm
    fun getScenarioRealm(): IScenarioRealm
    fun getBsbHolidayRealm(): IBsbHolidayRealm

    /**
     * Pair each startEntityListener call with removeEntityListener on the same listener object
     * once its callbacks are no longer wanted.
     */
    fun startEntityListener(entityChangeListener: IDatastore.EntityChangeListener)
    fun removeEntityListener(entityChangeListener: IDatastore.EntityChangeListener)
}
