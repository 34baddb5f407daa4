/*
 * Checks that the time program on the server matches the weekly plan stored locally for the
 * current gateway, and refreshes the local store from the server along the way. onBeforeEnqueue
 * keeps a clone of the stored weekly plan as the expected value. doRunAsync waits, fetches the
 * program, saves or removes the local record, then compares the server plan with the expected one.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PackedWheWeeklyPlan
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheCalculatorFactory
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SynchronizeVelisTimeProgDataAsyncOperation(appState: AppStateSnapshot) :
	AsyncOperationBase(eOperationId.SynchronizeVelisTimeProgData, appState), KoinComponent {

	/**
	 * This is set only in onBeforeEnqueue and read at the end of doRunAsync, so running doRunAsync
	 * first throws an uninitialized-property exception.
	 */
	private lateinit var weeklyPlan: WheWeeklyPlan

	// services
	val timeProgProxy: IWheTimeProgProxy by inject()
	val wheCalculatorFactory: IWheCalculatorFactory by inject()
	val coreObjMapper: ICoreObjMapper by inject()

	init {
		isWheOperation = true
	}

	override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
		delay(2 * 1000)

		val id = appState.currentGatewayId

		val getTimeProgResult = timeProgProxy.getTimeProg(appState.authToken, id)
		if (!getTimeProgResult.success) {
			// A failed request turns its HTTP status code into a failure reason, unlike the plain
			// failure returned on a mismatch below.
			return ResultInfo.failureWithFailureReason(
				HttpStatusCodeHelper.toFailureReason(
					getTimeProgResult.statusCode
				)
			)
		}
		var timeProg: WheTimeProg? = null
		if (getTimeProgResult.result != null) {
			val packedWeeklyPlan = coreObjMapper!!.map(
				getTimeProgResult!!.result!!,
				PackedWheWeeklyPlan()
			)
			timeProg = WheTimeProg()
			timeProg.gatewayId = id
			timeProg.weeklyPlan = packedWeeklyPlan.toWeeklyPlan()
			val plant = database.whePlantRealm[id]
			val wheType = plant?.wheType
			// Quantities are recalculated only for plant types that use temperature as setpoint,
			// and a missing plant record or null type skips this step.
			if (wheType != null && WhePlant.VelisPlantModeHelper.useTemperatureAsSetpoint(wheType)) {
				val wheCalculator = wheCalculatorFactory.create(id)
				timeProg.weeklyPlan?.updateQuantityFromWeeklyPlan(wheCalculator)
			}
			database.wheTimeProgRealm.addOrUpdate(timeProg)
		} else {
			// An empty server result deletes the local program and leaves timeProg null, so the
			// check below fails.
			database!!.wheTimeProgRealm!!.remove(id)
		}

		// The local store was already updated above, so on a mismatch the server's plan stays
		// saved.
		if (timeProg == null || timeProg.weeklyPlan?.mDictionary != weeklyPlan.mDictionary) {
			LoggerUtils.warning(
				"SynchronizeVelisTimeProgDataAsyncOperation",
				"\"TimeProg.weeklyPlan\" is different from the expected value"
			)
			return ResultInfo.failure()
		}

		return ResultInfo.success()
	}

	override fun onBeforeEnqueue() {
		// The !! throws when no plan is stored for this gateway, so enqueuing needs an existing
		// local time program.
		weeklyPlan = database!!.wheTimeProgRealm[appState.currentGatewayId]?.weeklyPlan?.clone()!!
	}
}
