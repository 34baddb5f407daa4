package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class ePlantMode(override val value: Int) : EnumWithValue {
    /// Summer mode: the system provides only domestic hot water
    Summer(0),

    /// Winter mode: the system provides heating and domestic hot water
    Winter(1),

    /// Heating only mode: the system provides only heating
    HeatingOnly(2),

    /// Cooling mode: the system provides hot water, heating and cooling
    Cooling(3),

    /// Cooling only mode: the system provides only cooling
    CoolingOnly(4),

    Off(5),
    Invalid(6);


    companion object {

        /**
         * Truncates toward zero before matching, so 3.9 gives Cooling and -0.5 gives Summer. A
         * null value or an unmatched code gives Invalid.
         */
        fun fromValue(value: Double?): ePlantMode {
            if(value ==null){
                return Invalid;
            }
            return ePlantMode.entries.firstOrNull { it.value == value.toInt() } ?: Invalid
        }
        /**
         * A null value or a code outside 0..6 gives Invalid rather than throwing.
         */
        fun fromValue(value: Int?): ePlantMode {
            if(value ==null){
                return Invalid;
            }
            return ePlantMode.entries.firstOrNull { it.value == value } ?: Invalid
        }
    }

}
