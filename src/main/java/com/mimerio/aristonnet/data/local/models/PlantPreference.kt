/*
 * Stores per-gateway preferences as a Realm object keyed by the gateway id. Each timestamp is kept
 * as a string column and exposed through an ignored LocalDateTime property that converts it on
 * every read and write. The nullable timestamps read as null when the text is missing or fails to
 * parse. The three disclaimer flags compare a stored timestamp with the plant record loaded by the
 * same gateway id from the injected database, so each access runs a lookup. clone builds a new
 * unmanaged instance by copying through the typed properties.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlantPreference : RealmObject, IEntityWithGatewayId, KoinComponent,
    IClonable<PlantPreference> {
    /**
     * Marked Ignore so Realm does not persist the Koin handle; inject resolves it lazily, on first
     * use inside showCustomLogDisclamer.
     */
    @Ignore
    private val database: IRealmDatabase by inject()

    /**
     * gatewayId reads and writes this same field, so the primary key and the gateway id are one
     * value.
     */
    @PrimaryKey
    override var key: String = ""

    /**
     * Non-null and seeded from DateHelper.defaultLocalDateTime so that a new object gives the
     * lastUpdate getter text to parse.
     */
    internal var mLastUpdate = DateHelper.defaultLocalDateTime.toString()

    internal var mLastPreHeating: String? = null
    var virtZoneNoTempHalfExpanded: Boolean = false

    internal var mLastScheduledMaintenance: String? = null

    internal var mLastPressurePrediction: String? = null
    internal var mLastHasLowPressurePrediction: String? = null

    internal var mLastHomeCustomLog: String? = null
    internal var mLastSmartFuncCustomLog: String? = null
    internal var mlastConsumptionCustomLog: String? = null

    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }

    /**
     * Parses with no try block, so text that LocalDateTime.parse rejects raises its exception to
     * the caller.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) {
            mLastUpdate = value.toString()
        }

    @Ignore
    var lastPreHeating: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            // Parse failures are swallowed and leave date null, so unreadable text looks the same
            // as never set; the getters below repeat this pattern.
            try {
                mLastPreHeating?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            // Assigning null clears the stored string, and the getter then returns null.
            mLastPreHeating = value?.toString()
        }

    @Ignore
    var lastScheduledMaintenance: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            try {
                mLastScheduledMaintenance?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            mLastScheduledMaintenance = value?.toString()
        }

    @Ignore
    var lastPressurePrediction: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            try {
                mLastPressurePrediction?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            mLastPressurePrediction = value?.toString()
        }

    @Ignore
    var lastHasLowPressurePrediction: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            try {
                mLastHasLowPressurePrediction?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            mLastHasLowPressurePrediction = value?.toString()
        }

    @Ignore
    var lastHomeCustomLog: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            try {
                mLastHomeCustomLog?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            mLastHomeCustomLog = value?.toString()
        }

    @Ignore
    var lastSmartFuncCustomLog: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            try {
                mLastSmartFuncCustomLog?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            mLastSmartFuncCustomLog = value?.toString()
        }

    @Ignore
    var lastConsumptionCustomLog: LocalDateTime?
        get() {
            var date: LocalDateTime? = null
            try {
                mlastConsumptionCustomLog?.let { date = LocalDateTime.parse(it) }
            } catch (ignored: Exception) {
            }
            return date
        }
        set(value) {
            mlastConsumptionCustomLog = value?.toString()
        }

    /**
     * Each read calls showCustomLogDisclamer, which queries the plant table, so avoid reading it
     * in tight loops.
     */
    val showHomeCustomLogDisclamer: Boolean
        get() = showCustomLogDisclamer(lastHomeCustomLog)

    val showSmartFuncCustomLogDisclamer: Boolean
        get() = showCustomLogDisclamer(lastSmartFuncCustomLog)

    val showConsumptionCustomLogDisclamer: Boolean
        get() = showCustomLogDisclamer(lastConsumptionCustomLog)

    /**
     * True only when the plant exists and has customLogExpiresOn set, and the given timestamp is
     * null or not equal to it. For example, expiry E with a stored null gives true, a stored E
     * gives false, and a missing plant or expiry gives false.
     */
    private fun showCustomLogDisclamer(lastCustomLog: LocalDateTime?): Boolean {
        val plant = database.plantRealm.get(gatewayId)
        return plant?.customLogExpiresOn != null &&
                (lastCustomLog == null || plant.customLogExpiresOn != lastCustomLog)
    }

    override fun clone(): PlantPreference {
        // Copies go through the typed getters, so an unparseable source string becomes null in the
        // clone; lastUpdate is not assigned and keeps its default.
        val clone = PlantPreference()
        clone.gatewayId = gatewayId
        clone.lastHomeCustomLog = lastHomeCustomLog
        clone.lastConsumptionCustomLog = lastConsumptionCustomLog
        clone.lastSmartFuncCustomLog = lastSmartFuncCustomLog
        clone.lastPreHeating = lastPreHeating
        clone.virtZoneNoTempHalfExpanded = virtZoneNoTempHalfExpanded
        clone.lastScheduledMaintenance = lastScheduledMaintenance
        clone.lastPressurePrediction = lastPressurePrediction
        clone.lastHasLowPressurePrediction = lastHasLowPressurePrediction
        return clone
    }
}
