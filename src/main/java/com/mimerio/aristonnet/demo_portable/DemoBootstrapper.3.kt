package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSlpPlantData
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eSlpHpState
import com.mimerio.aristonnet.data.local.models.eSlpOperativeMode
import com.mimerio.aristonnet.data.local.models.eSlpPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import org.koin.core.component.KoinComponent

/**
 * Demo bootstrap for an SLP plant. It writes fixed settings and plant data, converting
 * temperatures when the measurement system is US customary.
 */
open class DemoBootstrapper : IDemoBootstrapper, KoinComponent {
    private var measurementSystem: eMeasurementSystem? = null

    // Stores the demo SLP plant settings and plant data for the gateway and
    // returns the reduced temperature in the current measurement system.
    protected fun getSlpData(
        gatewayId: String,
    ): Double {
        // A null measurementSystem counts as metric, so every value below stays in Celsius until a
        // system is assigned.
        val isUsCustomary = measurementSystem == eMeasurementSystem.UsCustomary

        // Kept in one variable because the same value is stored as the plant's reduced temperature
        // and returned. Editing it in only one place would make the two differ.
        val reducedTemperature: Double =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0

        // Setting limits are stored as whole degrees
        val maxTemperature: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(72.0).toInt() else 72
        val maxTemperatureMin: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(50.0).toInt() else 50
        val maxTemperatureMax: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(75.0).toInt() else 75
        val minTemperature: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(30.0).toInt() else 30
        val minTemperatureMin: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(10.0).toInt() else 10
        val minTemperatureMax: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(40.0).toInt() else 40
        val maxGreenTemperature: Int =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(52.0).toInt() else 52

        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxSetpointTemperature
                value = maxTemperature.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxSetpointTemperatureMin
                value = maxTemperatureMin.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxSetpointTemperatureMax
                value = maxTemperatureMax.toDouble()
            },
        )

        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMinSetpointTemperature
                value = minTemperature.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMinSetpointTemperatureMin
                value = minTemperatureMin.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMinSetpointTemperatureMax
                value = minTemperatureMax.toDouble()
            },
        )

        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpMaxGreenTemperature
                value = maxGreenTemperature.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpAntilegionellaOnOff
                // Switch-type settings are stored as Doubles like every other setting. This one
                // and SlpPreHeatingOnOff both store 1.
                value = 1.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpPreHeatingOnOff
                value = 1.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpHeatingRate
                // SlpHeatingRate is stored as 10 without unit conversion, unlike the temperature
                // settings above.
                value = 10.toDouble()
            },
        )
        database.whePlantSettingRealm.addOrUpdate(
            WhePlantSetting().apply {
                this.gatewayId = gatewayId
                settingId = eWhePlantSettingId.SlpHcHpMode
                value = 1.toDouble()
            },
        )

        val data = WheSlpPlantData()
        data.gatewayId = gatewayId
        data.on = true
        data.plantMode = eSlpPlantMode.Manual
        // Plant data temperatures stay as unrounded Doubles. Only the setting limits are
        // truncated, so after conversion a setpoint can carry decimals that its limits do not.
        data.comfortTemperature =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(45.0) else 45.0
        data.reducedTemperature = reducedTemperature
        data.processedRequestedTemperature =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(40.0) else 40.0
        data.waterTemperature =
            if (isUsCustomary) TemperatureValueConverter.toUsCustomary(45.0) else 45.0
        data.operativeMode = eSlpOperativeMode.Green
        data.boostOn = false
        data.hpState = eSlpHpState.Heating
        // With holidayUntil null, the demo plant has no holiday end date.
        data.holidayUntil = null
        database.wheSlpPlantDataRealm.addOrUpdate(data)

        // Returns the reduced temperature in the active measurement system, the same value just
        // stored on the plant data.
        return reducedTemperature
    }
}
