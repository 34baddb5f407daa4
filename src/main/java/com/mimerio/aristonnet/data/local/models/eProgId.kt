package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eProgId(override val value: Int) : EnumWithValue {
    ChZn1(1),   // Program for zone 1 of the heating system
    ChZn2(2),   // Program for zone 2 of the heating system
    ChZn3(3),   // Program for zone 3 of the heating system
    ChZn4(4),   // Program for zone 4 of the heating system
    ChZn5(5),   // Program for zone 5 of the heating system
    ChZn6(6),   // Program for zone 6 of the heating system
    Dhw(7),     // Program for domestic hot water production
    Extra(8),   // Special heating program
    CoolZn1(9),     // Program for cooling zone 1
    CoolZn2(10),    // Program for cooling zone 2
    CoolZn3(11),    // Program for cooling zone 3
    CoolZn4(12),    // Program for cooling zone 4
    CoolZn5(13),    // Program for cooling zone 5
    CoolZn6(14),    // Program for cooling zone 6
    Extra1(15),     // Extra program 1
    Extra2(16),     // Extra program 2
    Invalid(17);


    companion object {
        /**
         * Built once when the class loads. Codes are unique from 1 to 17, so no entry overwrites
         * another key.
         */
        private val map = values().associateBy(eProgId::value);

        /**
         * Returns null for any code outside 1..17, such as 0. Code 17 gives Invalid, not null. The
         * result is typed as EnumWithValue, so callers must cast it to use eProgId members.
         */
        fun fromInt(value: Int): EnumWithValue? = map[value]
    }

}
