package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.sql.SqlPilot
import com.mimerio.aristonnet.helpers.Range
import io.realm.kotlin.types.RealmObject
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class PilotExtras : IClonable<PilotExtras>, RealmObject {
    enum class eProgType {
        Manual,
        PilotGenerated,
        Temporary,
        Invalid
    }

    enum class eQualityLevel {
        Low,
        Medium,
        Good
    }

    /**
     * Properties
     */

    /** Comfort temperature the component has to reach. */
    @SerialName("comfT")
    var comfortTemp: Double? = null

    /** Reduced temperature the component has to reach. */
    @SerialName("reducT")
    var reducedTemp: Double? = null

    /** Type of program, stored as text in [progTypeAsText]. */
    var progType: eProgType
        get() {
            var val2Ret = eProgType.Invalid

            try {
                // A null text falls back to Invalid. Text that names no constant makes valueOf
                // throw IllegalArgumentException, which is caught below and also gives Invalid.
                val2Ret = eProgType.valueOf(progTypeAsText ?: "Invalid")
            } catch (ex: Exception) {
                val2Ret = eProgType.Invalid
            }
            return val2Ret
        }
        set(value) {
            // Invalid is stored as null, so reading it back yields Invalid again through the
            // getter's null fallback.
            if (value == eProgType.Invalid) {
                progTypeAsText = null
            } else {
                progTypeAsText = value.name
            }
        }
    @SerialName("progType")
    var progTypeAsText: String? = null

    /**
     * Quality from 0 (low) to 100 (high) of program.
     * @see qualityLevel
     */
    @SerialName("quality")
    var pilotQuality: Int = 0

    /** Periodicity value. */
    @SerialName("period")
    var pilotPeriodicity: Int = 0

    /** Represent if the extras are hidden or not. */
    @SerialName("hidden")
    var hidden = false

    val qualityLevel: eQualityLevel
        /**
         * Get the descriptive quality level.
         * @return [eQualityLevel]
         */
        get() {
            var val2Ret = eQualityLevel.Low

            // The first range that contains pilotQuality wins. If none does, for example when the
            // value lies outside every range or the map is still empty, the level stays Low.
            for (quality in msQualityMap.entries) {
                val range: Range<Int> = quality.value

                if (range.contains(pilotQuality)) {
                    val2Ret = quality.key
                    break
                }
            }

            return val2Ret
        }

    constructor() {
        // The map lives in the companion, so each construction replaces the single map shared by
        // all instances: 0–32 Low, 33–65 Medium, 66–100 Good.
        msQualityMap = mutableMapOf(
            eQualityLevel.Low to Range<Int>(0, 32),
            eQualityLevel.Medium to Range<Int>(33, 65),
            eQualityLevel.Good to Range<Int>(66, 100)
        )
    }

    /**
     * Methods
     */
    override fun clone(): PilotExtras {
        val clone = PilotExtras()

        clone.hidden = hidden
        // This copies through the enum property, so text naming no constant reaches the clone as
        // null rather than as the raw string.
        clone.progType = progType
        clone.comfortTemp = comfortTemp
        clone.pilotPeriodicity = pilotPeriodicity
        clone.pilotQuality = pilotQuality
        clone.reducedTemp = reducedTemp

        return clone
    }

    companion object {
        /** Map quality to descriptive quality level.  */
        private var msQualityMap: Map<eQualityLevel, Range<Int>> = mapOf<eQualityLevel, Range<Int>>()

        /**
         * Allows to create a new object of this type starting from a database representation.
         * @param sqlPilotExtras Object containing an in-database representation of a pilot.
         */
        fun createObjFromSql(sqlPilotExtras: SqlPilot): PilotExtras {
            val newPilotExtras = PilotExtras()

            if (sqlPilotExtras.comfT != null) {
                newPilotExtras.comfortTemp = sqlPilotExtras.comfT
            }

            if (sqlPilotExtras.reducT != null) {
                newPilotExtras.reducedTemp = sqlPilotExtras.reducT
            }

            var type: eProgType

            // Database text naming no constant becomes Invalid, which the setter then stores as
            // null.
            try {
                type = eProgType.valueOf(sqlPilotExtras.progType)
            } catch (ex: Exception) {
                type = eProgType.Invalid
            }

            newPilotExtras.progType = type
            newPilotExtras.pilotPeriodicity = sqlPilotExtras.period
            newPilotExtras.hidden = sqlPilotExtras.hidden

            return newPilotExtras
        }
    }
}
