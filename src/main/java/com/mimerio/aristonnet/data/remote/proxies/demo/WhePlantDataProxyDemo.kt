/*
 * Routes each plant-data call either to the wrapped proxy or, in demo mode, to a local simulation.
 * In demo mode, getData merges the stored record for the gateway with live values from the
 * injected probe and boiler manager, and returns the DTO as a success with code 200. In demo mode,
 * the four write calls only wait 100 ms and report success with no payload. The demo flag is read
 * on every call, so changing it affects the next request.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantState
import com.mimerio.aristonnet.data.remote.dto.PlantDataDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.demo_portable.WheBoilerManagerDemo
import com.mimerio.aristonnet.demo_portable.WheWaterTempProbeDemo
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT

import kotlinx.coroutines.delay

import org.koin.core.component.inject

/**
 * When demo mode is off, each call and its result, failures included, pass through the wrapped
 * proxy unchanged.
 */
class WhePlantDataProxyDemo(
  private val velisPlantDataProxy: IWhePlantDataProxy
) : ProxyDemoBase(), IWhePlantDataProxy {

  /**
   * The Koin `inject` delegate resolves this lazily on first access, which happens only on the
   * demo path of getData.
   */
  private val boilerManagerDemo by inject<WheBoilerManagerDemo>()
  private val probe by inject<WheWaterTempProbeDemo>()

  override suspend fun getData(
    authToken: AuthToken,
    gatewayId: String
  ): ProxyResultWithT<PlantDataDto> {
    return if (!appState.demoMode) velisPlantDataProxy.getData(authToken, gatewayId)
    else {
      // This is null when no record exists for the gateway, and each field read from it then falls
      // back to a default: mode 1, flags false, shower counts 0.
      val data = database.whePlantDataRealm.get(gatewayId)
      // Simulate the delay of the request
      delay(100L)
      val dto = PlantDataDto()
      dto.mode = data?.mode?.value ?: 1
      dto.isEcoActive = data?.ecoActive ?: false
      dto.isOn = data?.on ?: false
      dto.requestedShowers = data?.requestedShowers ?: 0
      dto.gatewayId = gatewayId
      dto.waterTemperature = probe.value
      dto.availableShowers = boilerManagerDemo.availableShowers()
      dto.maxAvailableShowers = data?.maxAvailableShowers ?: 0
      dto.maxRequestableShowers = data?.maxRequestableShowers ?: 0
      // The state is stored as the enum ordinal: a pending heat request gives Heating2 with the
      // manager's remaining time, otherwise Idle with zero.
      if (boilerManagerDemo.heatRequestFor(gatewayId)) {
        dto.state = eVelisPlantState.Heating2.ordinal
        dto.setRemainingTime(boilerManagerDemo.remainingTimeFor(gatewayId))
      } else {
        dto.state = eVelisPlantState.Idle.ordinal
        dto.setRemainingTime(TimeSpan.zero)
      }
      dto.processedRequestedShowers = boilerManagerDemo.processedRequestedShowersFor(gatewayId)
      ProxyResultWithT(true, 200, dto)
    }
  }

  override suspend fun setRequestedShowers(
    authToken: AuthToken,
    gatewayId: String,
    newShowers: Int,
    oldShowers: Int
  ): ProxyResultWithT<Unit> {
    if (!appState.demoMode) return velisPlantDataProxy.setRequestedShowers(
      authToken,
      gatewayId,
      newShowers,
      oldShowers
    )
    // Simulate the delay of the request
    delay(100L)
    // The payload is null to match the Unit type, and newShowers and oldShowers are not read on
    // this path.
    return ProxyResultWithT<Unit>(true, 200, null)
  }

  override suspend fun switch(
    authToken: AuthToken,
    gatewayId: String,
    turnOn: Boolean
  ): ProxyResultWithT<Unit> {
    if (!appState.demoMode) return velisPlantDataProxy.switch(authToken, gatewayId, turnOn)
    // Simulate the delay of the request
    delay(100L)
    return ProxyResultWithT<Unit>(true, 200, null)
  }

  override suspend fun setPlantMode(
    authToken: AuthToken,
    gatewayId: String,
    newMode: eVelisPlantMode,
    oldMode: eVelisPlantMode
  ): ProxyResultWithT<Unit> {
    if (!appState.demoMode) return velisPlantDataProxy.setPlantMode(
      authToken,
      gatewayId,
      newMode,
      oldMode
    )
    // Simulate the delay of the request
    delay(100L)
    return ProxyResultWithT<Unit>(true, 200, null)
  }

  override suspend fun switchEco(
    authToken: AuthToken,
    gatewayId: String,
    turnOn: Boolean
  ): ProxyResultWithT<Unit> {
    if (!appState.demoMode) return velisPlantDataProxy.switchEco(authToken, gatewayId, turnOn)
    // Simulate the delay of the request
    delay(100L)
    return ProxyResultWithT<Unit>(true, 200, null)
  }
}
