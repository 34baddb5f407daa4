package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.eMeasurementSystem
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eWhePlantSettingId
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.unit_of_measurement.TemperatureValueConverter
import org.koin.core.component.KoinComponent

/**
 * Seeds demo plant state into the local database. Temperatures follow measurementSystem, and any
 * value other than UsCustomary, including null, keeps the Celsius figures.
 */
open class DemoBootstrapper() : IDemoBootstrapper, KoinComponent {

    private var measurementSystem: eMeasurementSystem? = null

    // Seeds the demo MED plant settings and plant data for the gateway and returns its water temperature.
    protected fun getMedData(
        gatewayId: String
    ): Double {
        // Computed once, so the value stored as waterTemperature and the value returned are the
        // same number.
        val waterTemperature = if (this.measurementSystem == eMeasurementSystem.UsCustomary)
            TemperatureValueConverter.toUsCustomary(40.0)
        else 40.0

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedAntilegionellaOnOff
            // Boolean setting stored as 1.0 (on) / 0.0 (off)
            this.value = 1.0
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperature
            // Qualified with this@DemoBootstrapper because inside apply, this is the new
            // WhePlantSetting. The converted setpoint is cut to whole degrees by toInt, unlike the
            // plant data temperatures, which keep their fractions.
            this.value = (if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                TemperatureValueConverter.toUsCustomary(70.0).toInt()
            else 70).toDouble()
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            // The minimum of 55 and the maximum of 80 bound the 70 setpoint above.
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperatureMin
            this.value = (if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                TemperatureValueConverter.toUsCustomary(55.0).toInt()
            else 55).toDouble()
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedMaxSetpointTemperatureMax
            this.value = (if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                TemperatureValueConverter.toUsCustomary(80.0).toInt()
            else 80).toDouble()
        })

        database.whePlantSettingRealm.addOrUpdate(WhePlantSetting().apply {
            this.gatewayId = gatewayId
            this.settingId = eWhePlantSettingId.MedHeatingRate
            this.value = 15.0
        })

        database.wheMedPlantDataRealm.addOrUpdate(WheMedPlantData().apply {
            this.gatewayId = gatewayId
            this.isOn = true
            this.mode = eMedPlantMode.Manual

            // The processed and requested temperatures are seeded with different values, 40 and 45
            // in Celsius.
            this.processedRequestedTemperature =
                if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                    TemperatureValueConverter.toUsCustomary(40.0)
                else 40.0

            this.requestedTemperature =
                if (this@DemoBootstrapper.measurementSystem == eMeasurementSystem.UsCustomary)
                    TemperatureValueConverter.toUsCustomary(45.0)
                else 45.0

            this.waterTemperature = waterTemperature
            this.antilegionellaRunning = false
            this.heatRequest = false
            this.remainingTime = TimeSpan.zero
        })

        return waterTemperature;
    }

}
