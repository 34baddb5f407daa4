/*
 * Checks that the server's Velis plant state matches the state this device last stored locally for
 * the current gateway. onBeforeEnqueue copies the stored on flag, mode, eco flag and requested
 * shower count into fields, using defaults when no record is stored. doRunAsync then fetches fresh
 * plant data and compares it field by field. Any difference, or missing remote data, is logged as
 * a warning and returned as a failure, so onBeforeEnqueue must run before doRunAsync for the
 * comparison to mean anything.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWhePlantService
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.operations.AsyncOperationHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SynchronizeHomeDataAsyncOperation(appState: AppStateSnapshot) :
	AsyncOperationBase(appState, eOperationId.SynchronizeHomeData, true), KoinComponent {
	/**
	 * These hold the expected values captured in onBeforeEnqueue, and their initial values match
	 * the defaults used there when no local record exists.
	 */
	private var mEcoActive = false
	private var mOn = false
	private var mRequestedShowers = 0
	private var mMode = eVelisPlantMode.Manual

	// services
	private val velisPlantService: IWhePlantService by inject()

	init {
		AsyncOperationHelper.withDefaultRunDelay(this)

	}

	/// --- overrides ---///

	override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
		// requests
		val plantDataResult = velisPlantService.getData(
			appState.authToken,
			appState.currentGatewayId,
			CacheExpirationPolicy.alwaysExpired,
			this
		)
		if (!plantDataResult.success) {
			return ResultInfo.failure()
		}

		// validate
		val plantData = plantDataResult.result
		// A null result also fails here, under the On warning, before any other field is read.
		if (plantData == null || plantData.on != mOn) {
			LoggerUtils.warning(
				"SynchronizeHomeDataAsyncOperation",
				"\"PlantData.On\" is different from the expected value"
			)
			return ResultInfo.failure()
		}
		// A mode mismatch is allowed only when the server reports WeeklyProg and DailyProg was
		// expected. For example, expected DailyProg with remote WeeklyProg makes the first clause
		// false, so the check passes, while expected Manual with remote WeeklyProg fails.
		if ((plantData.mode != eVelisPlantMode.WeeklyProg || mMode != eVelisPlantMode.DailyProg) && plantData.mode != mMode) {
			LoggerUtils.warning(
				"SynchronizeHomeDataAsyncOperation",
				"\"PlantData.Mode\" is different from the expected value"
			)
			return ResultInfo.failure()
		}
		// Eco and shower checks run only after the on and mode checks pass, so only the first
		// mismatch found is logged.
		if (plantData.ecoActive != mEcoActive) {
			LoggerUtils.warning(
				"SynchronizeHomeDataAsyncOperation",
				"\"PlantData.EcoActive\" is different from the expected value"
			)
			return ResultInfo.failure()
		}
		if (plantData.requestedShowers != mRequestedShowers) {
			LoggerUtils.warning(
				"SynchronizeHomeDataAsyncOperation",
				"\"PlantData.RequestedShowers\" is different from the expected value"
			)
			return ResultInfo.failure()
		}
		return ResultInfo.success()
	}

	override fun onBeforeEnqueue() {
		val localPlantData =
			database!!.whePlantDataRealm!![appState!!.currentGatewayId]
		mEcoActive = localPlantData?.ecoActive ?: false
		mRequestedShowers = localPlantData?.requestedShowers ?: 0
		mMode = localPlantData?.mode ?: eVelisPlantMode.Manual
		mOn = localPlantData?.on ?: false
	}
}
