/*
 * Holds a time program as a Realm object whose enum and date values are kept as strings in private
 * fields, while the @Ignore properties convert them on each read and write. The primary key has
 * the form "gatewayId|progId" and is rebuilt whenever either setter runs, so it is only complete
 * once both have been set. The visibility flags, program type and learning level are worked out
 * from the weekly plan's pilot extras, with defaults used when there are none.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.data.remote.dto.PilotExtras
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

class TimeProg : RealmObject, IEntityWithGatewayId, IClonable<TimeProg> {
    var weeklyPlan: WeeklyPlan? = null
    private var mGatewayId: String = ""
    private var mProgId: String = ""

    @PrimaryKey
    override var key: String = ""

    private fun updateKey() {
        // Each setter calls this, so the key always matches the latest gateway id and prog id.
        this.key = makeKey(gatewayId, progId)
    }

    private var mLastUpdate: String = DateHelper.getUtcNow().toString()

    @Ignore
    var progId: eProgId
        get() {
            return if (mProgId.isEmpty()) {
                eProgId.Invalid
            } else {
                // valueOf throws if the stored text does not match any constant name.
                eProgId.valueOf(mProgId)
            }
        }
        set(value) {
            mProgId = value.name
            updateKey()
        }

    @Ignore
    override var lastUpdate: LocalDateTime
        get() {
            // This reads back the ISO text written by the setter. Until that setter runs, the
            // field holds the UTC time at construction.
            return LocalDateTime.parse(mLastUpdate)
        }
        set(value) {
            mLastUpdate = value.toString()
        }

    override var gatewayId: String
        get() {
            return mGatewayId
        }
        set(value) {
            mGatewayId = value

            updateKey()
        }


    @Ignore
    var progType: PilotExtras.eProgType
        get() {
            // Without pilot extras the program counts as Manual. Extras that carry no type give
            // Invalid instead.
            if (weeklyPlan?.pilotExtras == null) {
                return PilotExtras.eProgType.Manual
            }

            return weeklyPlan?.pilotExtras?.progType ?: PilotExtras.eProgType.Invalid
        }
        set(value) {
            mProgType = value.name
        }

    private var mProgType : String = ""

    companion object {
        fun makeKey(gatewayId: String?, progId: eProgId) : String {
            // A null gateway id becomes empty and surrounding spaces are trimmed, so " gw " and
            // "gw" give the same key.
            return (gatewayId?: "").trim() + "|" + progId
        }
    }

    val hiddenOrTemporary: Boolean
        get() {
            return hidden || temporary;
        }

    val hidden: Boolean
        get() {
            if (weeklyPlan?.pilotExtras == null) {
                return false
            }

            return weeklyPlan?.pilotExtras?.hidden ?: false
        }

    val temporary: Boolean
        get() {
            return progType == PilotExtras.eProgType.Temporary;
        }

    override fun clone() : TimeProg {
        // the primary key is not copied directly; setting the gateway id
        // and the prog id rebuilds it.

        var res = TimeProg()

        res.lastUpdate = this.lastUpdate

        // gatewayId is set first and progId second. The key is built by each setter, so it is
        // complete only after both lines have run.
        res.gatewayId  = this.mGatewayId
        res.progId = this.progId
        res.weeklyPlan  = this.weeklyPlan?.clone()
        res.measurementSystem = this.measurementSystem

        return res
    }


    val learningLevel: ePilotLearningLevel
        get() {
            if (weeklyPlan?.pilotExtras == null) {
                return ePilotLearningLevel.Medium
            }

            // Checks run in order: Low gives Low; Medium gives Medium; a Manual program gives
            // Medium; Good gives Good only when the periodicity is above 70, so a periodicity of
            // exactly 70 gives Medium. Anything else gives None.
            if (weeklyPlan!!.pilotExtras!!.qualityLevel == PilotExtras.eQualityLevel.Low) {
                return ePilotLearningLevel.Low
            } else if (weeklyPlan!!.pilotExtras!!.qualityLevel == PilotExtras.eQualityLevel.Medium) {
                return ePilotLearningLevel.Medium
            } else if (progType == PilotExtras.eProgType.Manual) {
                return ePilotLearningLevel.Medium
            } else if (weeklyPlan!!.pilotExtras!!.qualityLevel == PilotExtras.eQualityLevel.Good) {

                if (weeklyPlan!!.pilotExtras!!.pilotPeriodicity > 70) {
                    return ePilotLearningLevel.Good
                } else {
                    return ePilotLearningLevel.Medium;
                }
            }

            return ePilotLearningLevel.None
        }

    private var mMeasurementSystem: String = ""

    @Ignore
    var measurementSystem: eMeasurementSystem
        get() {
            return if (mMeasurementSystem.isEmpty()) {
                eMeasurementSystem.Metric
            } else {
                // An empty field means Metric. Any other text must be an exact constant name, or
                // valueOf throws.
                eMeasurementSystem.valueOf(mMeasurementSystem)
            }
        }
        set(value) {
            mMeasurementSystem = value.toString()
        }

}
