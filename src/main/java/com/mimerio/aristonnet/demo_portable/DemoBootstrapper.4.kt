package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheStepItem
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eFuncStepType
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import org.koin.core.component.KoinComponent

// Bootstraps the initial data set of the demo by writing objects to the database.
open class DemoBootstrapper : IDemoBootstrapper, KoinComponent {

    /**
     * While this is null or anything other than UsCustomary, every temperature below is stored as
     * the plain Celsius figure with no conversion.
     */
    private var measurementSystem: eMeasurementSystem? = null

    // Seeds the demo settings, plant data and step items of a super efficient water heater and returns its water temperature
    protected fun getSuperEfficientData(gatewayId: String) : Double {

        // This one value is both stored as the plant's waterTemperature and returned, so the
        // caller gets it in the same units as the database.
        var supereffDemoTemp = 40.0

        // Check the measurement system
        if (measurementSystem == eMeasurementSystem.UsCustomary)
            supereffDemoTemp = TemperatureValueConverter.toUsCustomary(40.0)

        // Store the water heater plant settings of the gateway; anti-legionella is not set for the Htp brand
        if(getAppSettings().getBrand() != eBrand.Htp) {
            getDatabase().getWhePlantSettingRealm().apply {
                // With the Htp brand no anti-legionella row is written here. A row already stored
                // for this gateway is left untouched.
                val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntilegionellaOnOff; this.value = 0.0 }
                addOrUpdate(whePlantSetting)
            }
        }
        getDatabase().getWhePlantSettingRealm().apply {
            // toInt() truncates toward zero, so in US customary units the setting limits are whole
            // numbers. For example, a converted 127.4 is stored as 127.0. The plant data and step
            // points below keep the fraction.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxGreenSetpointTemperature; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(53.0).toInt().toDouble() else 53.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            // The maximum setpoint equals the top of its own range (65), so the demo starts at the
            // upper limit.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxSetpointTemperature; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(65.0).toInt().toDouble() else 65.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxSetpointTemperatureMin; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(40.0).toInt().toDouble() else 40.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeMaxSetpointTemperatureMax; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(65.0).toInt().toDouble() else 65.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingOnOff; this.value = 0.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingTemperatureMin; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(10.0).toInt().toDouble() else 10.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingTemperatureMax; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(26.0).toInt().toDouble() else 26.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            // The seeded anti-cooling temperature 18 lies between the minimum of 10 and the
            // maximum of 26 written just above.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeAntiCoolingTemperature; this.value = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(18.0).toInt().toDouble() else 18.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeNightModeOnOff; this.value = 0.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SePermanentBoostOnOff; this.value = 0.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            // The heating rate is not a temperature, so it is stored as 15.0 in either measurement
            // system.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeHeatingRate; this.value = 15.0 }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            // No value is assigned, so the row keeps whatever WhePlantSetting initialises value
            // to. The same applies to the night end setting below.
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeNightBeginAsMinutes; }
            addOrUpdate(whePlantSetting)
        }
        getDatabase().getWhePlantSettingRealm().apply {
            val whePlantSetting = WhePlantSetting().apply { this.gatewayId = gatewayId; this.settingId = eWhePlantSettingId.SeNightEndAsMinutes; }
            addOrUpdate(whePlantSetting)
        }

        // Store the plant data of the gateway
        getDatabase().getWheSePlantDataRealm().apply {
            // The requested 45 sits inside the 40–65 setpoint range and under the green maximum of
            // 53 seeded above. Keep these consistent if any limit changes.
            val wheSePlantData = WheSePlantData().apply { this.gatewayId = gatewayId; this.isOn = true; this.requestedTemperature = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(45.0).toDouble() else 45.0; this.waterTemperature = supereffDemoTemp; this.mode = eSePlantMode.Green; this.availableShowers = 1 }
            addOrUpdate(wheSePlantData)
        }

        // Store the temperature vs showers steps of the gateway
        getDatabase().getWheStepItemRealm().apply {
            // The three points pair a temperature x with a shower count y: 46→2, 50→3, 60→4. Both
            // values rise together, and only x is converted.
            val wheStepItem = WheStepItem().apply { this.gatewayId = gatewayId ; this.type = eFuncStepType.WheTemperatureVsShowers; this.y = 2.0; this.x = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(46.0).toDouble() else 46.0 }
            addOrUpdate(wheStepItem)
        }
        getDatabase().getWheStepItemRealm().apply {
            val wheStepItem = WheStepItem().apply { this.gatewayId = gatewayId; this.type = eFuncStepType.WheTemperatureVsShowers; this.y = 3.0; this.x = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(50.0).toDouble() else 50.0 }
            addOrUpdate(wheStepItem)
        }
        getDatabase().getWheStepItemRealm().apply {
            val wheStepItem = WheStepItem().apply { this.gatewayId = gatewayId; this.type = eFuncStepType.WheTemperatureVsShowers; this.y = 4.0; this.x = if(measurementSystem == eMeasurementSystem.UsCustomary) TemperatureValueConverter.toUsCustomary(60.0).toDouble() else 60.0 }
            addOrUpdate(wheStepItem)
        }

        // This is the same figure written to waterTemperature above, already converted when US
        // customary units are in use.
        return supereffDemoTemp
    }
}
