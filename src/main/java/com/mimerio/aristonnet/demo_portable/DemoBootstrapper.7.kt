package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.DataItem
import com.mimerio.aristonnet.data.local.models.MenuItemInfo
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.PlantData
import com.mimerio.aristonnet.data.local.models.ZoneData
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eDataItemId
import com.mimerio.aristonnet.data.local.models.eHybridMode
import com.mimerio.aristonnet.data.local.models.eHybridTankChargeMode
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMenuItem
import com.mimerio.aristonnet.data.local.models.eSlpManualOrProgram
import com.mimerio.aristonnet.data.local.models.eSlpOperMode
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.domain.models.getCurrentLocaleShared
import com.mimerio.aristonnet.helpers.Range
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import org.koin.core.component.KoinComponent

/**
 * Demo bootstrapper. Fills the demo database with SLP items, builds menu item
 * descriptions, converts zone and plant data to the system measurement units
 * and provides the demo service center profile.
 */
open class DemoBootstrapper(): IDemoBootstrapper, KoinComponent{

    /**
     * Read by populateDatabaseForSlp and both convertToSystemMeasure overloads. Reading it before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var measurementSystem : eMeasurementSystem

    /**
     * Writes the demo SLP items for the plant's gateway. Temperatures are written as metric
     * literals and converted only for UsCustomary, so the value and its Range always share one
     * unit system.
     */
    protected fun populateDatabaseForSlp(plant: Plant)
    {
        // The measured temperature is read-only, as are the desired, comfort, economy and green
        // temperatures below.
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpMeasuredDhwTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDesiredDhwTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwComfortTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwEconomyTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0) else 50.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also { item -> item.isReadOnly = true })
        run {
            getDatabase().dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    plant.gatewayId, 0,
                    eDataItemId.SlpDhwProgOrManual,
                    eSlpManualOrProgram.Manual
                ))
        } // Manual
        run {
            getDatabase().dataItemRealm.addOrUpdate(
                DataItem.createEnum(
                    plant.gatewayId, 0,
                    eDataItemId.SlpDhwOperMode,
                    eSlpOperMode.Comfort
                ))
        } // Comfort
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createBoolean(
            plant.gatewayId, 0, eDataItemId.SlpHcHpSupported, false
        ).also { item -> item.isReadOnly = true })
        // The min and max items are left writable, unlike the other temperature items. Their
        // ranges match the 40..75 bounds of the other temperature items.
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwTempMin,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ))
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwTempMax,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ))
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createBoolean(
            plant.gatewayId, 0,
            eDataItemId.SlpTemporaryBoostOnOff,
            false
        ))
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createBoolean(
            plant.gatewayId, 0, eDataItemId.SlpAntilegionellaOnOff, false
        ))
        getDatabase().dataItemRealm.addOrUpdate(DataItem.createNumeric(
            plant.gatewayId, 0, eDataItemId.SlpDhwGreenTemp,
            if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(57.0) else 57.0,
            Range(if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0, if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(75.0) else 75.0), 0, 1.0, "°"
        ).also{item -> item.isReadOnly = true})
    }

    /**
     * Builds one MenuItemInfo per listed menu item for the given gateway, all tagged with the same
     * culture.
     */
    protected fun loadMenuItemInfo(gatewayId : String) : Iterable<MenuItemInfo> =
        with(listOf(
            eMenuItem.HpSystemBoostDhw,
            eMenuItem.HpSystemQuiet,
            eMenuItem.VmcImmediateBoost,
            eMenuItem.VmcBoostMode,
            eMenuItem.HybridSystemTankChargeMode,
            eMenuItem.HybridSystemTankChargeModeEvo2,
            eMenuItem.HybridSystemHybridMode,
            eMenuItem.HybridSystemQuiet,
            eMenuItem.HybridSystemQuietEvo2,
            eMenuItem.DhwMode
        )){
            // Read once, outside the map, so every item carries the same culture name.
            val currentLocaleShared = getCurrentLocaleShared()
            this.map {
                with(MenuItemInfo()) {
                    menuItem = it
                    this.gatewayId = gatewayId
                    this.culture =  currentLocaleShared.name
                    // DhwMode falls through to the empty else branch, so it keeps MenuItemInfo's
                    // default value and options.
                    when (it) {
                        eMenuItem.HpSystemBoostDhw,
                        eMenuItem.HpSystemQuiet,
                        eMenuItem.VmcImmediateBoost,
                        eMenuItem.VmcBoostMode,
                        eMenuItem.HybridSystemQuiet,
                        eMenuItem.HybridSystemQuietEvo2 -> {
                            value = 0.0
                        }
                        eMenuItem.HybridSystemTankChargeMode,
                        eMenuItem.HybridSystemTankChargeModeEvo2 -> {
                            isEnum = true
                            // Enum values are stored as the ordinal, which is a key in the options
                            // map below. Ordinal 0 is the first declared entry.
                            value = eHybridTankChargeMode.Standard.ordinal.toDouble()
                            // The keys are ordinals in declaration order, so reordering the enum
                            // changes both the stored value and the option labels.
                            options = eHybridTankChargeMode.entries.associate {
                                Pair(it.ordinal, it.name)
                            }
                        }
                        eMenuItem.HybridSystemHybridMode -> {
                            isEnum = true
                            value = eHybridMode.Auto.ordinal.toDouble()
                            options = eHybridMode.entries.associate {
                                Pair(it.ordinal, it.name)
                            }
                        }
                        else -> { }
                    }
                    this
                }
            }
        }

    /**
     * With Metric, the same instance is returned uncopied, so changes made by the caller reach the
     * source. Otherwise only the clone is converted.
     */
    protected fun convertToSystemMeasure(zoneData: ZoneData): ZoneData =
        if(measurementSystem == eMeasurementSystem.Metric) zoneData else
            zoneData.clone().also { data ->
                data.comfortTemp = convertTemperature(data.comfortTemp)
                // Desired and room temperatures pass 0.5 as the second argument, while comfort and
                // economy use the default.
                data.desiredRoomTemp = convertTemperature(data.desiredRoomTemp, 0.5)
                data.economyTemp = convertTemperature(data.economyTemp)
                data.roomTemp = convertTemperature(data.roomTemp, 0.5)
            }

    /**
     * Same contract as the zone overload: Metric returns the input itself, and every other system
     * returns a converted clone.
     */
    protected fun convertToSystemMeasure(plantData: PlantData): PlantData =
        if(measurementSystem == eMeasurementSystem.Metric) plantData else
            plantData.clone().also { data ->
                data.dhwComfortTemp = convertTemperature(data.dhwComfortTemp)
                // A null storage temperature becomes 0.0 before conversion, so the result is a
                // converted zero, never null. This field alone passes 1.0.
                data.dhwStorageTemperature = convertTemperature(data.dhwStorageTemperature ?: 0.0, 1.0)
                data.dhwTimeProgComfortTemp = convertTemperature(data.dhwTimeProgComfortTemp)
                data.dhwTimeProgEconomyTemp = convertTemperature(data.dhwTimeProgEconomyTemp)
                // Outside temperature passes 0.5, like the zone room temperatures.
                data.outsideTemp = convertTemperature(data.outsideTemp, 0.5)
            }

    /**
     * Demo service center profile chosen by brand. Elco and Atag get their own profiles, and every
     * other brand gets the last one.
     */
    protected fun doGetCatProfile(gatewayId: String): CatProfile =
        if(getAppSettings().brand == eBrand.Elco){
            // This branch never sets admin2Name or phone, so they keep the CatProfile defaults.
            CatProfile().also {
                it.gatewayId = gatewayId
                it.name = "Example Heating Ltd"
                it.address = "Example Street 1"
                it.city = "00000 Example City"
            }
        } else if (getAppSettings().brand == eBrand.Atag){
            CatProfile().also { catProfile ->
                catProfile.gatewayId = gatewayId
                catProfile.name = "Example Support Desk"
                catProfile.address = "Example Street 2"
                catProfile.city = "Example Town"
                // Set explicitly to an empty string here, unlike the Elco branch, which leaves it
                // at the default.
                catProfile.admin2Name = ""
                catProfile.phone = "+00 (0) 000 000 000"
            }
        } else {
            CatProfile().also { catProfile ->
                catProfile.gatewayId = gatewayId
                catProfile.name = "Centro Assistenza"
                catProfile.address = "Example Avenue 3"
                catProfile.city = "Example City"
                catProfile.admin2Name = "Example Province"
                catProfile.phone = "+000000000000"
            }
        }
}
