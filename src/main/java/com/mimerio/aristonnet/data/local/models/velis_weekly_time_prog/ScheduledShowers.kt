/*
 * Stores one scheduled entry with a time of day, a quantity and a temperature, persisted through
 * Realm and serialized under the keys time, qty and temp. The companion factory builds entries
 * from SqlWheSlice rows, clone copies them field by field, and equality is looser than field
 * identity, so hashing uses only the time of day to stay consistent.
 */
package com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog

import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.sql.SqlWheSlice
import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.types.RealmObject
import kotlin.math.pow
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ScheduledShowers : RealmObject, IClonable<ScheduledShowers> {
    @SerialName("time")
    var timeOfDay: TimeSpan? = null

    fun isValidQuantity(): Boolean {
        // Accepts 0 through 5 inclusive, so 6 or any negative count fails.
        return quantity in 0..5
    }

    fun isValidTemperature(): Boolean {
        // Zero, the default, counts as invalid, so an entry whose temperature was never set fails
        // this check.
        return temperature > 0.0
    }

    @SerialName("qty")
    var quantity: Int = 0

    @SerialName("temp")
    var temperature: Double = 0.0

    // Same time of day and either the same positive temperature or the same quantity
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ScheduledShowers) {
            return false
        }
        // && binds tighter than ||, so two entries at the same time with temperatures 40.0 and
        // 45.0 but quantity 2 each are still equal; when this temperature is 0 or below, only
        // quantity decides.
        return this.timeOfDay == other.timeOfDay && (temperature > .0 && this.temperature == other.temperature || this.quantity == other.quantity)
    }

    override fun hashCode(): Int {
        // Only the time of day: equal entries may differ in temperature or in quantity, but always
        // share it. Null timeOfDay hashes to 0.
        return this.timeOfDay.hashCode()
    }

    override fun clone(): ScheduledShowers {
        val clone = ScheduledShowers()
        clone.quantity = quantity
        clone.timeOfDay = timeOfDay
        clone.temperature = temperature
        return clone
    }

    companion object {
        private val msEpsilon : Double = 10.0.pow(-6)

        /**
         * Maps each slice to a new entry in input order, and an empty list gives an empty result.
         */
        fun createObjFromSql(sqlWheSlice: List<SqlWheSlice>): List<ScheduledShowers> {
            val scheduledShowers = ArrayList<ScheduledShowers>()
            for(slice: SqlWheSlice in sqlWheSlice){
                scheduledShowers.add(ScheduledShowers().apply {
                    timeOfDay = TimeSpan.parse(slice.time)
                    quantity = slice.qty
                    temperature = slice.temp
                })
            }
            return scheduledShowers
        }
    }

    override fun toString(): String {
        return "ScheduledShowers(timeOfDay=$timeOfDay, quantity=$quantity, temperature=$temperature)"
    }


}
