/*
 * Model codes mapped from integers by fromInt; the codes are unique but have gaps and are not in
 * numeric order.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eWheModel(override val value: Int) : EnumWithValue {
    None(0),
    PowerRussis4(4),
    Slp5(5),
    Slp6(6),
    Slp7(7),
    SlpBigMono(8),
    BigMonoUSAJA13(10),
    /**
     * 99 sits between 10 and 11, but lookups match by value, so position does not matter.
     */
    SlpStandAlone(99),
    HPWHAustralia(11),
    Med(12),
    BigMonoUSAJA13BuilderModel(13),
    TopConnection(14),
    HPWH(15),
    Ducted(16),
    Andris17(17),
    Andris18(18),
    VelisThreeMed(19),
    VelisThreeTop(20),
    MedDemandResponse(21),
    PowerRussisDemandResponse(22),
    VelisThreeUcraina(23),
    Omnis(24),
    AndrisLux(25),
    EwhPowerDr(26),
    EwhBoostDr(27),
    BigEUHem(29),
    Quadris(30),
    BigEUDr(31),
    Slim3(32),
    Velis3DR(36),
    Gswh(38),
    /**
     * Codes not known: negative, so no plant's code maps to these.
     */
    GBoiler(-1),
    GBgCondensing(-2);

    companion object {
        /**
         * Scans the entries for a matching code; an unused code such as 9 or 28 makes !! throw
         * NullPointerException.
         */
        fun fromInt(value: Int): eWheModel {
            return eWheModel.entries.firstOrNull { it.value == value }!!
        }
    }
}
