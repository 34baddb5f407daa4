/*
 * Decides when to ask the user for an app review, allowing it only while the current gateway has
 * no blocking bus errors. blockingError holds blocking-error counts per gateway id:
 * ensureInitialized seeds it from the database, and bus error changes reported to the
 * entity-change listener go to mEventSuppressor, whose survived events recount that gateway.
 * tryStartReview reads these counts, claims the single request under lock(blockingError), then
 * runs the native or soft review flow, and signOut allows another request.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.BusError
import com.mimerio.aristonnet.data.local.models.eAppRatingType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileAppReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.IMobileStartReviewManager
import com.mimerio.aristonnet.data.remote.services.interfaces.eAppReviewEvents
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.domain.models.eOperationId
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.AsyncOperationBase
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.SurvivedEventArgs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MobileAppReviewManagerBase : IMobileAppReviewManager, KoinComponent, IDatastore.EntityChangeListener {
    private var initialized = false
    private var requestPerformed = false
    private var requestInProgress = false
    val appState: IReadOnlyAppState by inject()
    private val database: IRealmDatabase by inject()
    private val startReviewManager: IMobileStartReviewManager by inject()
    /**
     * Maps gateway id to its number of blocking bus errors, and a missing key is read as zero;
     * reads and writes happen inside lock(blockingError), which also guards changes to
     * requestInProgress.
     */
    internal val blockingError = mutableMapOf<String, Int>()
    private val mEventSuppressor = RepeatedEventSuppressor<String, EventArgs<BusError>>(500)

    override var requestType: eAppRatingType = eAppRatingType.None
    override var event: eAppReviewEvents = eAppReviewEvents.None
    override var correlationId: String = ""

    init {
        mEventSuppressor.addSurvivedEventHandler(::eventSuppressorOnSurvived)
        database.addEntityChangeListener(this)
    }

    override fun queuedOperation(operation: AsyncOperationBase) {
        when(operation.operationId){
            // Only these zone, derogation and synchronization operations set event to
            // AsyncOperation; any other operation leaves event unchanged.
            eOperationId.SetZoneManual,
            eOperationId.SetZoneProgram,
            eOperationId.SetZoneOff,
            eOperationId.SetBsbZoneOff,
            eOperationId.SetBsbZoneAuto,
            eOperationId.SetBsbZoneReduced,
            eOperationId.SetBsbZoneComfort,
            eOperationId.SetDeroga,
            eOperationId.AtagSetDeroga,
            eOperationId.DataSynchronizationTask -> event = eAppReviewEvents.AsyncOperation
            else -> {}
        }
    }

    private fun eventSuppressorOnSurvived(e: SurvivedEventArgs<String, EventArgs<BusError>>) = lock(blockingError) {
        // Overwrites the gateway's count with a fresh count of its blocking errors; if where
        // returns null, the count becomes 0.
        blockingError[e.key] = database.busErrorRealm.where(e.key)?.filter { o -> o.isBlocking }?.count() ?: 0
    }

    private fun handleDatabaseChanged(entity: IEntity) {
        if(entity is BusError)
            mEventSuppressor.notifyEvent(entity.gatewayId, EventArgs())
    }

    override suspend fun ensureInitialized(): Unit {
        database.addEntityChangeListener(this)
        if(initialized) return
        initialized = true
        // Retrieve all existing errors
        lock(blockingError) {
            // Groups blocking errors by gateway, so two blocking errors on G1 and one non-blocking
            // error on G2 give {G1=2}; putAll replaces matching keys and keeps the rest.
            blockingError.putAll(
                database.busErrorRealm.getAll().filter { it.isBlocking }
                    .groupingBy { it.gatewayId }.eachCount()
            )
        }
    }

    override fun tryStartReview(withDelay: Int) {
        // Returns at once, and the checks and request run on an IO coroutine, so the caller gets
        // no result telling whether a review was shown.
        CoroutineScope(Dispatchers.IO).launch {
            if(requestType == eAppRatingType.None || requestPerformed) return@launch
            val appStateSnapshot = appState.takeSnapshot(0)
            if(!appStateSnapshot.hasCurrentGateway) return@launch
            var errorCount: Int = 0;
            lock(blockingError) {
                errorCount = blockingError[appStateSnapshot.currentGatewayId] ?: 0
            }
            // Any blocking error on the current gateway, such as a count of 2, skips this attempt
            // without claiming the request.
            if(errorCount > 0) return@launch
            var claimed = false
            lock(blockingError) {
                // Checking and setting requestInProgress in one lock block lets only one
                // concurrent call go on to the request.
                if(!requestPerformed && !requestInProgress) {
                    requestInProgress = true
                    claimed = true
                }
            }
            if(!claimed) return@launch

            try {
                // withDelay is in milliseconds, and zero or a negative value means no wait.
                if (withDelay > 0) delay(withDelay.toLong())
                if(requestType == eAppRatingType.Hard){
                    startReviewManager.doNativeRequestReview()
                }
                else if(requestType == eAppRatingType.Soft) {
                    startReviewManager.doSoftGatingRequestReview()
                }
                // Reached only if the review call did not throw, so a failed attempt can be
                // retried later.
                requestPerformed = true
            } catch (e: Exception)
            {
                LoggerUtils.error("MobileAppReviewManagerBase", "Exception caught in tryStartReview: ${e.stackTraceToString()}")
            } finally {
                lock(blockingError) {
                    // Released on every path so that a later call can claim the request again.
                    requestInProgress = false
                }
            }
        }
    }

    override fun onEntityRemoved(entity: IEntity) {
        handleDatabaseChanged(entity)
    }

    override fun onEntityAdded(entity: IEntity) {

    }

    override fun onEntityAddedOrUpdated(entity: IEntity) {
        handleDatabaseChanged(entity)
    }

    override fun onEntityChanged(entity: IEntity) {

    }

    override fun signOut() {
        // Lets the next session request a review again; blockingError and requestType are kept.
        requestPerformed = false
    }
}
