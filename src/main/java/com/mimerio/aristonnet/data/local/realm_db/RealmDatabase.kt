/*
 * Gathers the per-entity Realm repositories behind one IRealmDatabase object and relays their
 * change events to outside subscribers. On construction the object registers itself as the
 * EntityChangeListener of every repository passed in. An add, update, change or removal reported
 * by any of them therefore arrives at one of its four callbacks. Each callback forwards the same
 * entity to the listeners held in one shared list, in the order they subscribed. Callers join or
 * leave that list through startEntityListener/removeEntityListener or the add/remove methods those
 * delegate to. Events raised before anyone subscribes reach no one.
 */
package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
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
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IGeofenceRealm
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

/**
 * Each constructor parameter is both an IRealmDatabase property and an event source, so the caller
 * supplies every repository and this class only holds and listens to them.
 */
class RealmDatabase(
    override val loginRealm: ILoginRealm,
    override val plantRealm: IPlantRealm,
    override val whePlantRealm: IWhePlantRealm,
    override val preferenceRealm: IPreferenceRealm,
    override val geofenceRealm: IGeofenceRealm,
    override val plantFeaturesRealm: IPlantFeaturesRealm,
    override val busErrorRealm: IBusErrorRealm,
    override val dataItemRealm: IDataItemRealm,
    override val timeProgRealm: ITimeProgRealm,
    override val sequenceRealm: ISequenceRealm,
    override val energyAccountRealm: IEnergyAccountRealm,
    override val co2ReportRealm: ICO2ReportRealm,
    override val remoteControlRealm: IRemoteControlRealm,
    override val bsbPlantDataRealm: IBsbPlantDataRealm,
    override val bsbZoneDataRealm: IBsbZoneDataRealm,
    override val bsbHolidayRealm: IBsbHolidayRealm,
    override val zoneRealm: IZoneRealm,
    override val zoneDataRealm: IZoneDataRealm,
    override val plantDataRealm: IPlantDataRealm,
    override val whePlantDataRealm: IWhePlantDataRealm,
    override val wheSupportItemRealm: IWheSupportItemRealm,
    override val supportItemRealm: ISupportItemRealm,
    override val whePlantSettingRealm: IWhePlantSettingRealm,
    override val wheStepItemRealm: IWheStepItemRealm,
    override val wheSePlantDataRealm: IWheSePlantDataRealm,
    override val wheRemoteControlRealm: IWheRemoteControlRealm,
    override val whePlantPreferenceRealm: IWhePlantPreferenceRealm,
    override val wheMedPlantDataRealm: IWheMedPlantDataRealm,
    override val wheSlpPlantDataRealm: IWheSlpPlantDataRealm,
    override val wheTimeProgRealm: IWheTimeProgRealm,
    override val wheSlpTimeProgRealm: IWheSlpTimeProgRealm,
    override val catProfileRealm: ICatProfileRealm,
    override val plantPreferenceRealm: IPlantPreferenceRealm,
    override val actionHistoryRealm: IActionHistoryRealm,
    override val scenarioRealm: IScenarioRealm,
    override val consumptionSettingsRealm: IConsumptionSettingsRealm,
    override val menuItemInfoRealm: IMenuItemInfoRealm,
    override val vmcSynopticsRealm: IVmcSynopticsRealm
) : IRealmDatabase, IDatastore.EntityChangeListener {

    // Outside subscribers, kept in subscription order and free of duplicates by
    // addEntityChangeListener. It starts empty, so repository events that arrive before the first
    // subscription are dropped.
    private val listeners = mutableListOf<IDatastore.EntityChangeListener>()

    // Passes this to the repositories while construction is still running. That works only because
    // listeners is declared, and so initialised, above this block; moved below it, a callback
    // fired during registration would hit a null list.
    init {
        loginRealm.addEntityChangeListener(this)
        plantRealm.addEntityChangeListener(this)
        whePlantRealm.addEntityChangeListener(this)
        preferenceRealm.addEntityChangeListener(this)
        geofenceRealm.addEntityChangeListener(this)
        plantFeaturesRealm.addEntityChangeListener(this)
        busErrorRealm.addEntityChangeListener(this)
        dataItemRealm.addEntityChangeListener(this)
        timeProgRealm.addEntityChangeListener(this)
        sequenceRealm.addEntityChangeListener(this)
        energyAccountRealm.addEntityChangeListener(this)
        co2ReportRealm.addEntityChangeListener(this)
        remoteControlRealm.addEntityChangeListener(this)
        bsbPlantDataRealm.addEntityChangeListener(this)
        bsbZoneDataRealm.addEntityChangeListener(this)
        bsbHolidayRealm.addEntityChangeListener(this)
        zoneRealm.addEntityChangeListener(this)
        zoneDataRealm.addEntityChangeListener(this)
        plantDataRealm.addEntityChangeListener(this)
        whePlantDataRealm.addEntityChangeListener(this)
        wheSupportItemRealm.addEntityChangeListener(this)
        whePlantSettingRealm.addEntityChangeListener(this)
        wheStepItemRealm.addEntityChangeListener(this)
        wheSePlantDataRealm.addEntityChangeListener(this)
        wheRemoteControlRealm.addEntityChangeListener(this)
        whePlantPreferenceRealm.addEntityChangeListener(this)
        wheMedPlantDataRealm.addEntityChangeListener(this)
        wheSlpPlantDataRealm.addEntityChangeListener(this)
        wheTimeProgRealm.addEntityChangeListener(this)
        wheSlpTimeProgRealm.addEntityChangeListener(this)
        catProfileRealm.addEntityChangeListener(this)
        plantPreferenceRealm.addEntityChangeListener(this)
        actionHistoryRealm.addEntityChangeListener(this)
        scenarioRealm.addEntityChangeListener(this)
        consumptionSettingsRealm.addEntityChangeListener(this)
        // supportItemRealm is registered here rather than beside wheSupportItemRealm. Where a
        // repository sits in this list has no effect on how its events are forwarded.
        supportItemRealm.addEntityChangeListener(this)
        menuItemInfoRealm.addEntityChangeListener(this)
        vmcSynopticsRealm.addEntityChangeListener(this)
    }

    // Alias of addEntityChangeListener, so the same duplicate check applies.
    override fun startEntityListener(entityChangeListener: IDatastore.EntityChangeListener) {
        addEntityChangeListener(entityChangeListener)
    }

    // Alias of removeEntityChangeListener; unsubscribing a listener that was never added does
    // nothing.
    override fun removeEntityListener(entityChangeListener: IDatastore.EntityChangeListener) {
        removeEntityChangeListener(entityChangeListener)
    }

    // Runs synchronously on whatever thread the repository used. It hands the identical entity
    // object to each subscriber in list order, without copying or filtering it.
    override fun onEntityChanged(entity: IEntity) {
        listeners.forEach { it.onEntityChanged(entity) }
    }

    // Same fan-out as onEntityChanged, for newly added entities.
    override fun onEntityAdded(entity: IEntity) {
        listeners.forEach { it.onEntityAdded(entity) }
    }

    // Same fan-out, for the combined add-or-update notification, kept separate from the add and
    // change callbacks.
    override fun onEntityAddedOrUpdated(entity: IEntity) {
        listeners.forEach { it.onEntityAddedOrUpdated(entity) }
    }

    // Same fan-out, for removals; the removed entity is passed along as received.
    override fun onEntityRemoved(entity: IEntity) {
        listeners.forEach { it.onEntityRemoved(entity) }
    }

    // contains compares with equals, so subscribing the same listener twice leaves one entry and
    // one callback per event. For example, after two adds and one remove, the listener is fully
    // unsubscribed.
    override fun addEntityChangeListener(listener: IDatastore.EntityChangeListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }

    // Removes the first entry equal to listener; because duplicates are never stored, that is the
    // only one. A listener that is absent leaves the list unchanged.
    override fun removeEntityChangeListener(listener: IDatastore.EntityChangeListener) {
        listeners.remove(listener)
    }
}
