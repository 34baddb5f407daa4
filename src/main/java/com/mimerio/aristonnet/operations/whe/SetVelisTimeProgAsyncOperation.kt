/*
 * Sends a new weekly time program for the current gateway's water heater and keeps the local
 * database in step with it. onBeforeEnqueue saves copies of the stored plan and plant data, writes
 * the new plan locally and, when the plant was in a weekly or daily program mode, sets the local
 * mode to the program mode and runs the predictor. doRunAsync posts the packed plan, then calls
 * setPlantMode with the program mode and the saved mode if that saved mode is a daily program.
 * onAfterEnqueue queues sync operations, and undo writes the saved copies back. The wheType read
 * at construction decides which of three plant-data stores and proxies every step uses.
 */
package com.mimerio.aristonnet.operations.whe

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.data.local.models.PackedWheWeeklyPlan
import com.mimerio.aristonnet.data.local.models.VelisPlantSeHelper
import com.mimerio.aristonnet.data.local.models.WheMedPlantData
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.WhePlantData
import com.mimerio.aristonnet.data.local.models.WheSePlantData
import com.mimerio.aristonnet.data.local.models.WheTimeProg
import com.mimerio.aristonnet.data.local.models.eMedPlantMode
import com.mimerio.aristonnet.data.local.models.eSePlantMode
import com.mimerio.aristonnet.data.local.models.eVelisPlantMode
import com.mimerio.aristonnet.data.local.models.eWheType
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.remote.dto.PackedWheWeeklyPlanDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheMedPlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWhePlantDataProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IWheSePlantDataProxy
import com.mimerio.aristonnet.data.remote.services.interfaces.IWheTimeProgProxy
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.proxy_result.HttpStatusCodeHelper
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.operations.AsyncOperationBase

import org.koin.core.component.inject

class SetVelisTimeProgAsyncOperation(appState: AppStateSnapshot, wheWeeklyPlan: WheWeeklyPlan) :
    AsyncOperationBase(eOperationId.SetVelisTimeProg, appState) {

    /**
     * These copies are filled only by onBeforeEnqueue, and only the one matching wheType is set;
     * doRunAsync, onAfterEnqueue and undo read them, so onBeforeEnqueue has to run first.
     */
    private var mPrevWeeklyPlan: WheWeeklyPlan? = null
    private var mPrevPlantData: WhePlantData? = null
    private var mPrevSePlantData: WheSePlantData? = null
    private var mPrevMedPlantData: WheMedPlantData? = null

    val predictor: IPredictor by inject()
    val plantDataProxy: IWhePlantDataProxy by inject()
    private val sePlantDataProxy: IWheSePlantDataProxy by inject()
    private val medPlantDataProxy: IWheMedPlantDataProxy by inject()
    val timeProgProxy: IWheTimeProgProxy by inject()
    val coreObjMapper: ICoreObjMapper by inject()

    /**
     * Obtained through clone() of the constructor argument; this same instance is written into the
     * local time program in onBeforeEnqueue and packed for sending in doRunAsync.
     */
    private var mWeeklyPlan: WheWeeklyPlan = wheWeeklyPlan.clone()

    private val wheType: eWheType

    init {
        isWheOperation = true
        // The !! on the next line throws a NullPointerException during construction when no
        // WhePlant record is stored for the current gateway.
        val wheType = (database.whePlantRealm.get(appState.currentGatewayId))?.wheType
        this.wheType = wheType!!
    }

    override suspend fun doRunAsync(): IResultInfoWithT<Unit> {
        // The plan is packed first and then mapped onto a fresh DTO; the !! below throws if the
        // mapper returns null.
        val packed = PackedWheWeeklyPlan.fromWeeklyPlan(mWeeklyPlan)

        val packedDto = coreObjMapper.map(
            packed,
            PackedWheWeeklyPlanDto()
        )

        // Declared var because the Velis and SuperEfficient branches reuse it for their mode call,
        // and the shared check after the when reads it.
        var result = timeProgProxy.setTimeProg(
            appState.authToken,
            appState.currentGatewayId,
            packedDto!!
        )

        // A failed time-program call returns here, so no mode change is sent; the HTTP status code
        // becomes the failure reason.
        if (!result.success) {
            return ResultInfo.failureWithFailureReason(
                HttpStatusCodeHelper.toFailureReason(
                    result.statusCode
                )
            )
        }

        when (wheType) {
            eWheType.Velis -> {
                // With no saved plant data the plan has still been sent, so the operation reports
                // success.
                if (mPrevPlantData == null) return ResultInfo.success()
                val prevMode = mPrevPlantData!!.mode
                // A null saved mode, or one the helper does not count as a daily program, ends
                // with success and no second server call.
                if (prevMode == null || !WhePlant.VelisPlantModeHelper.isDailyProg(prevMode)) return ResultInfo.success()

                // WeeklyProg is passed as the new mode together with the saved daily mode.
                result = plantDataProxy.setPlantMode(
                    appState.authToken,
                    appState.currentGatewayId,
                    eVelisPlantMode.WeeklyProg,
                    prevMode
                )
            }

            eWheType.SuperEfficient -> {
                if (mPrevSePlantData == null) {
                    return ResultInfo.success()
                }

                val prevMode = mPrevSePlantData!!.mode
                if (prevMode == null || !VelisPlantSeHelper.isDailyProg(prevMode)) {
                    return ResultInfo.success()
                }

                result = sePlantDataProxy.setPlantMode(
                    appState.authToken,
                    appState.currentGatewayId,
                    eSePlantMode.Program,
                    prevMode
                )
            }

            // This group checks and returns its own result, so it never reaches the shared check
            // after the when.
            eWheType.Med,
            eWheType.Andris,
            eWheType.PowerRussis,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina ->{
                if (mPrevMedPlantData == null) {
                    return ResultInfo.success()
                }

                val prevMode = mPrevMedPlantData!!.mode
                if ((prevMode == null) || !WheMedPlantData.VelisPlantMedHelper.isDailyProg(prevMode)) {
                    return ResultInfo.success()
                }

                result = medPlantDataProxy.setPlantMode(
                    appState.authToken,
                    appState.currentGatewayId,
                    eMedPlantMode.Program,
                    prevMode
                )

                if (!result.success) {
                    return ResultInfo.failureWithFailureReason(
                        HttpStatusCodeHelper.toFailureReason(
                            result.statusCode
                        )
                    )
                } else {
                    return ResultInfo.success()
                }
            }
            else -> throw IllegalArgumentException("Unknown WheType")
        }

        // Only the Velis and SuperEfficient branches reach this point, after their mode call.
        if (!result.success) {
            return ResultInfo.failureWithFailureReason(
                HttpStatusCodeHelper.toFailureReason(
                    result.statusCode
                )
            )
        }

        return ResultInfo.success()
    }

    override fun onBeforeEnqueue() {

        // When no time program is stored, mPrevWeeklyPlan stays null and addOrUpdate below
        // receives null.
        val currTimeProg = database.wheTimeProgRealm.get(appState.currentGatewayId)

        //Store for later use
        mPrevWeeklyPlan = currTimeProg?.weeklyPlan?.clone()

        if (currTimeProg != null) {
            // The stored record now holds mWeeklyPlan itself, the same object doRunAsync packs.
            currTimeProg.weeklyPlan = mWeeklyPlan
        }

        database.wheTimeProgRealm.addOrUpdate(currTimeProg)

        when (wheType) {
            eWheType.Velis -> {
                val plantData = database.whePlantDataRealm.get(appState.currentGatewayId)
                // The copy is taken before the mode is changed below, so mPrevPlantData keeps the
                // earlier mode for doRunAsync and undo.
                mPrevPlantData = plantData?.clone()

                if (mPrevPlantData == null) {
                    return
                }

                val prevMode = mPrevPlantData!!.mode

                //set new mode to weekly program
                if (prevMode == null || !WhePlant.VelisPlantModeHelper.isWeeklyOrDailyProg(prevMode)) {
                    return
                }

                // plantData cannot be null here, because its clone was checked as non-null above.
                plantData!!.mode = eVelisPlantMode.WeeklyProg
                //Predict
                predictor.predict(plantData)

                database.whePlantDataRealm.addOrUpdate(plantData)
            }

            eWheType.SuperEfficient -> {
                val plantData = database.wheSePlantDataRealm.get(appState.currentGatewayId)
                mPrevSePlantData = plantData?.clone()

                if (mPrevSePlantData == null) {
                    return
                }

                val prevMode = mPrevSePlantData!!.mode
                //set new mode to weekly program
                if ((prevMode == null || !VelisPlantSeHelper.isWeeklyOrDailyProg(prevMode))) {
                    return
                }

                // Same pattern as the Velis branch, with eSePlantMode.Program as the local mode.
                plantData?.mode = eSePlantMode.Program
                //Predict
                plantData?.let {
                    predictor.predict(it)
                }

                database.wheSePlantDataRealm.addOrUpdate(plantData)
            }

            eWheType.Med,
            eWheType.Andris,
            eWheType.PowerRussis,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina -> {
                val plantData = database.wheMedPlantDataRealm.get(appState.currentGatewayId)
                mPrevMedPlantData = plantData?.clone()

                if (mPrevMedPlantData == null) {
                    return
                }

                val prevMode = mPrevMedPlantData!!.mode
                //set new mode to weekly program
                if ((prevMode == null || !WheMedPlantData.VelisPlantMedHelper.isWeeklyOrDailyProg(prevMode))) {
                    return
                }

                // Med-family plants are switched to eMedPlantMode.Program before prediction and
                // storage.
                plantData?.mode = eMedPlantMode.Program

                plantData?.let {
                    predictor.predict(it)
                }

                database.wheMedPlantDataRealm.addOrUpdate(plantData)
            }

            else -> throw IllegalArgumentException("Unknown WheType")
        }
    }

    override fun onAfterEnqueue() {

        // Removing any queued time-program sync first leaves exactly one instance of it queued
        // after the enqueue below.
        operationQueue.removeWhere {
            it.operationId === eOperationId.SynchronizeVelisTimeProgData
        }
        operationQueue.enqueue(SynchronizeVelisTimeProgDataAsyncOperation(appState))

        when (wheType) {
            eWheType.Velis -> {
                // Velis compares the saved mode by identity against DailyProg and WeeklyProg,
                // while the other branches ask their helper.
                val prevMode = mPrevPlantData?.mode ?: return
                // For example, a saved mode of DailyProg replaces any queued SynchronizeHomeData
                // with a fresh one; a null saved mode returns before any home sync is queued.
                if (prevMode === eVelisPlantMode.DailyProg || prevMode === eVelisPlantMode.WeeklyProg) {
                    operationQueue.removeWhere {
                        it.operationId === eOperationId.SynchronizeHomeData
                    }
                    operationQueue.enqueue(SynchronizeHomeDataAsyncOperation(appState))
                }
            }

            eWheType.SuperEfficient -> {
                // The home sync is queued only when the saved SE mode was a weekly or daily
                // program, that is, when onBeforeEnqueue changed the mode locally.
                val prevSeMode = mPrevSePlantData?.mode
                if (prevSeMode != null
                    && VelisPlantSeHelper.isWeeklyOrDailyProg(prevSeMode)
                ) {
                    operationQueue.removeWhere {
                        it.operationId === eOperationId.SeSynchronizeHomeData
                    }
                    operationQueue.enqueue(SeSynchronizeHomeDataAsyncOperation(appState))
                }
            }

            eWheType.Med,
            eWheType.PowerRussis,
            eWheType.Andris,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina -> {
                // Mirrors the SE branch and uses the Med helper and the Med home sync operation.
                val prevModeMed = mPrevMedPlantData?.mode
                if (prevModeMed != null
                    && WheMedPlantData.VelisPlantMedHelper.isWeeklyOrDailyProg(prevModeMed)
                ) {
                    operationQueue.removeWhere {
                        it.operationId === eOperationId.MedSynchronizeHomeData
                    }
                    operationQueue.enqueue(MedSynchronizeHomeDataAsyncOperation(appState))
                }
            }

            else -> throw IllegalArgumentException("Unknown WheType")
        }
    }

    /**
     * The saved plant data is written back to the store for wheType; if nothing was saved,
     * addOrUpdate receives null.
     */
    override fun undo() {

        when (wheType){
            eWheType.Velis -> database.whePlantDataRealm.addOrUpdate(mPrevPlantData)
            eWheType.SuperEfficient -> database.wheSePlantDataRealm.addOrUpdate(mPrevSePlantData)
            eWheType.Med,
            eWheType.PowerRussis,
            eWheType.Andris,
            eWheType.VelisThree,
            eWheType.VelisThreeUcraina-> database.wheMedPlantDataRealm.addOrUpdate(mPrevMedPlantData)
            else -> throw IllegalArgumentException("Unknown WheType")
        }

        // A new record carrying only gatewayId and the saved plan is written instead of the stored
        // one; when mPrevWeeklyPlan is null, the restored plan is null.
        val timeProg = WheTimeProg()
        timeProg.gatewayId = appState.currentGatewayId
        timeProg.weeklyPlan = mPrevWeeklyPlan

        //Restore prev weekly plan
        database.wheTimeProgRealm.addOrUpdate(timeProg)
    }

}
