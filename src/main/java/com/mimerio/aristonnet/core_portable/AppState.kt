/*
 * Keeps the app's session state (auth token, options, current gateway and product type, demo mode,
 * maintenance and pre-heating flags, status token) in one serializable object. Each tracked setter
 * compares the old and new value and notifies the shared RepeatedEventSuppressor only on a real
 * change. When the suppressor reports that an event survived, the optional changed callback runs,
 * so listeners are reached through the suppressor rather than straight from each setter. isTouUser
 * and currentPlantIsWhe look up the current gateway id in the injected database, and takeSnapshot
 * copies the current values for one zone.
 */
package com.mimerio.aristonnet.core_portable

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.domain.models.PlannedMaintenance
import com.mimerio.aristonnet.domain.models.eTouKind
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Serializable
class AppState : IReadOnlyAppState, KoinComponent {

    /**
     * Injected lazily through Koin; read only by isTouUser and currentPlantIsWhe, so those two
     * (and toString) need Koin to be running.
     */
    private val database: IRealmDatabase by inject()

    /**
     * Not serialized. Every change notification in this class goes through this one instance, with
     * Unit as sender and an EventArgs holding null.
     */
    @Transient
    private val mRepeatedEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<*>>(500)

    private var mAuthToken: AuthToken = AuthToken.none
    private var mAppOptions: IAppOptions = AppOptions.none
    private var mCurrentGatewayId: String = ""
    private var mCurrentZoneNumber: Int = 0
    private var mDemoMode: Boolean = false
    private var mProductType: eProductType = eProductType.None

    @Transient
    private var mHasLowPressurePrediction: MaintenancePredictionState? = null

    @Transient
    private var mHasPlannedMaintenance: PlannedMaintenance? = null

    override var notConnectedWithGateway: Boolean = false
    override var statusTokenExpiresAt: Long = 0
    /**
     * Nullable, but both the initializer and invalidateStatusToken set it to an empty string
     * rather than null.
     */
    override var statusToken: String? = ""
    override var httpRequest: Map<LocalDateTime, String> = emptyMap()
    private var mPreHeatingStoppedWorking: Boolean = false
    override var loginWorkflowCompleted: Boolean = false

    // Not run on deserialization, so restored values are kept as they are.
    constructor() {
        // reset runs before the survived handler is added, so the notifications it may raise
        // happen before any handler is attached.
        reset()
        mRepeatedEventSuppressor.addSurvivedEventHandler { handleRepeatedEventSuppressorSurvived() }
        httpRequest = emptyMap()
    }

    /**
     * Leaves the status token, maintenance flags, pre-heating flag, httpRequest and
     * loginWorkflowCompleted as they are. Each assignment goes through its setter, so only fields
     * that actually differ raise a notification.
     */
    fun reset() {
        demoMode = false
        setCurrentGatewayId("", eProductType.None)
        authToken = AuthToken.none
        appOptions = AppOptions.none
    }

    /**
     * Clears only the gateway id and product type, keeping the auth token, options and demo mode.
     */
    override fun resetPlants() {
        setCurrentGatewayId("", eProductType.None)
    }

    override var appOptions: IAppOptions
        get() = mAppOptions
        set(value) {
            // Compares by toEnum(), so a new options object that maps to the same enum is still
            // stored but raises no notification.
            val isChanged = mAppOptions.toEnum() != value.toEnum()
            mAppOptions = value
            if (isChanged) {
                mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
            }
        }

    override var hasLowPressurePrediction: MaintenancePredictionState?
        get() = mHasLowPressurePrediction
        set(value) {
            val isChanged = mHasLowPressurePrediction != value
            mHasLowPressurePrediction = value
            if (isChanged) {
                mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
            }
        }

    override var hasPlannedMaintenance: PlannedMaintenance?
        get() = mHasPlannedMaintenance
        set(value) {
            val isChanged = mHasPlannedMaintenance != value
            mHasPlannedMaintenance = value
            if (isChanged) {
                mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
            }
        }

    override fun takeSnapshot(zone: Int): AppStateSnapshot {
        // Uses the zone passed in, not mCurrentZoneNumber.
        return AppStateSnapshot(currentGatewayId, productType, zone, authToken, appOptions, notConnectedWithGateway, demoMode)
    }

    override var authToken: AuthToken
        get() = mAuthToken
        set(value) {
            // A change is raised only when value or username differs. A token that differs only in
            // its other fields is stored silently.
            val changed: Boolean =
                (!(mAuthToken.value == value.value && mAuthToken.username == value.username))
            mAuthToken = value
            if (changed) mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
        }

    override var demoMode: Boolean
        get() = mDemoMode
        set(value) {
            val changed = mDemoMode != value
            mDemoMode = value
            if (changed) mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
        }

    override var preHeatingStoppedWorking: Boolean
        get() = mPreHeatingStoppedWorking
        set(value) {
            val changed = mPreHeatingStoppedWorking != value
            mPreHeatingStoppedWorking = value
            if (changed) mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
        }

    override fun isTouUser(): Boolean {
            val whePlant = database.whePlantRealm.get(currentGatewayId)
            // When no plant is stored for the current id (including an empty id), the kind falls
            // back to None, so only the login role can make this true.
            val touKind = whePlant?.touKind ?: eTouKind.None

            // A most recent login whose role is exactly "tou" makes the user a TOU user whatever
            // the plant's kind.
            val isTouOperator = (database.loginRealm.tryGetMostRecent()?.role == "tou")

            val res = ((touKind == eTouKind.UsV1) || (touKind == eTouKind.UsV2) || isTouOperator)

            return res
        }

    override val hasCurrentGateway: Boolean
        get() = !(currentGatewayId.isBlank())

    override val currentGatewayId: String
        get() = mCurrentGatewayId

    override val productType: eProductType
        get() = mProductType

    override fun setCurrentGatewayId(gateway: String, type: eProductType) {

        // Only the id is compared: setting the same gateway with a different product type updates
        // mProductType without any notification.
        val isChanged = (mCurrentGatewayId != gateway)

        mCurrentGatewayId = gateway

        mProductType = type

        if (isChanged) {
            mRepeatedEventSuppressor.notifyEvent(Unit, EventArgs(null))
        }
    }

    /**
     * True only when the database holds a plant record for the current id; it is queried again on
     * every read.
     */
    override val currentPlantIsWhe: Boolean
        get() = (database.whePlantRealm.get(currentGatewayId) != null)


    @Transient
    override var changed: (() -> Unit)? = null

    private fun handleRepeatedEventSuppressorSurvived() {
        changed?.invoke()
    }

    /**
     * Assigns the fields directly and raises no change notification.
     */
    override fun invalidateStatusToken() {
        statusTokenExpiresAt = 0
        statusToken = ""
    }

    /**
     * Calls isTouUser, so building this string reads from the database.
     */
    override fun toString(): String {
        return "AppState(" +
                "authToken=$mAuthToken, " +
                "appOptions=$mAppOptions, " +
                "currentGatewayId='$mCurrentGatewayId', " +
                "statusTokenExpiresAt=$statusTokenExpiresAt, " +
                "statusToken=$statusToken, " +
                "currentZoneNumber=$mCurrentZoneNumber, " +
                "demoMode=$mDemoMode, " +
                "productType=$mProductType, " +
                "hasLowPressurePrediction=$mHasLowPressurePrediction, " +
                "hasPlannedMaintenance=$mHasPlannedMaintenance, " +
                "notConnectedWithGateway=$notConnectedWithGateway, " +
                "preHeatingStoppedWorking=$mPreHeatingStoppedWorking, " +
                "isTouUser=${isTouUser()}, " +
                "httpRequest=$httpRequest, " +
                "hasCurrentGateway=$hasCurrentGateway, " +
                "loginWorkflowCompleted=$loginWorkflowCompleted" +
                ")"
    }


}
