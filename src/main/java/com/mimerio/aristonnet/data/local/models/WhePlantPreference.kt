/*
 * Holds per-gateway plant preferences as a Realm object keyed by the gateway id. Realm stores only
 * the string backing fields, and the @Ignore properties convert them on each access. Dates go to
 * and from LocalDateTime text, and the opt status goes to and from its enum name.
 * optInThermovaultActive is derived from that status, and clone builds a detached copy through the
 * typed properties.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class WhePlantPreference : RealmObject, IEntityWithGatewayId,
    IClonable<WhePlantPreference> {
    @PrimaryKey
    override var key: String = ""
    /**
     * gatewayId is an alias of the primary key, so setting either one changes the same stored
     * value.
     */
    override var gatewayId: String
        get() = key
        set(value) {
            key = value
        }
    internal var mLastUpdate: String = DateHelper.getDefaultLocalDateTime().toString()
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate);
        set(value) {
            mLastUpdate = value.toString()
        }


    internal var mSmartPlugOptStatus: String = "NotSmartPlug"
    @Ignore
    var smartPlugOptStatus: eOptStatus
        get() = eOptStatus.valueOf(mSmartPlugOptStatus);
        set(value) {
            mSmartPlugOptStatus = value.name
        }

    var optInFrActive: Boolean = false

    var optInFrTrackDenial: Int = -1

    var demandResponseNextAccess: Boolean = false

    var demandResponsePendingNeverShowAgain: Boolean = false

    internal var mLastSmartPlugOptStatusReaded: String? = null
    // Unparsable stored values are reported as null
    @Ignore
    var lastSmartPlugOptStatusReaded: LocalDateTime?
        get() {
            return try {
                mLastSmartPlugOptStatusReaded?.let { LocalDateTime.parse(it) };
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            mLastSmartPlugOptStatusReaded = value?.toString();
        }


    val optInThermovaultActive: Boolean
        get() {

            // True only for InReview or Ok; every other status counts as inactive.
            return smartPlugOptStatus == eOptStatus.InReview || smartPlugOptStatus == eOptStatus.Ok
        }

    /**
     * Copies every persisted field, including key, optInFrActive and
     * demandResponsePendingNeverShowAgain.
     */
    override fun clone(): WhePlantPreference {
        val result = WhePlantPreference()
        result.key = key
        result.lastUpdate = lastUpdate
        result.smartPlugOptStatus = smartPlugOptStatus
        // This goes through the parsing getter, so an unparsable stored date is copied as null.
        result.lastSmartPlugOptStatusReaded = lastSmartPlugOptStatusReaded
        result.optInFrTrackDenial = optInFrTrackDenial
        result.demandResponseNextAccess = demandResponseNextAccess
        result.optInFrActive = optInFrActive
        result.demandResponsePendingNeverShowAgain = demandResponsePendingNeverShowAgain
        return result;
    }
}
