/*
 * Serializable currencies keyed by integer codes, with Invalid at 0 and real currencies numbered 1
 * to 20.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

@Serializable
enum class eCurrency(override val value: Int) : EnumWithValue
{
    Invalid(0),
    ArgentinePeso(1),
    Euro(2),
    BelarusianRuble(3),
    ChineseYuan(4),
    CroatianKuna(5),
    CzechKoruna(6),
    DanishKrone(7),
    HongKongDollar(8),
    HungarianForint(9),
    IranianRial(10),
    KazakhstaniTenge(11),
    SwissFranc(12),
    MacanesePataca(13),
    PolishZwoty(14),
    RomanianLeu(15),
    RussianRuble(16),
    TurkishLira(17),
    UkrainianHryvnia(18),
    BritishPound(19),
    UnitedStatesDollar(20);

    // fromValue scans the entries in order and returns Invalid for any unknown code, for example
    // 21 or -1, so it never throws.
    companion object
    {
        /** Looks up a currency by enum value. */
        fun fromValue(value: Int): eCurrency =
            entries.firstOrNull { it.value == value } ?: Invalid
    }
}
