/*
 * Countries with integer codes assigned in sequence from 1 (Italy) to 45 (Slovenia), and Invalid
 * at 46. Unlike eCurrency, this enum has no fromValue helper and is not marked Serializable.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.helpers.EnumWithValue

enum class eCountry(override val value: Int) : EnumWithValue
{
    // Codes run without gaps, and Invalid takes the number after the last country.
    Italy(1),
    Spain(2),
    France(3),
    Germany(4),
    Hungary(5),
    China(6),
    GreatBritain(7),
    Macao(8),
    HongKong(9),
    Poland(10),
    Turkey(11),
    Russia(12),
    Romania(13),
    Denmark(14),
    Portugal(15),
    Austria(16),
    Netherlands(17),
    Belgium(18),
    CzechRepublic(19),
    Ukraine(20),
    Argentina(21),
    Croatia(22),
    Greece(23),
    Belarus(24),
    Switzerland(25),
    Ireland(26),
    Lithuania(27),
    Kazakhstan(28),
    Iran(29),
    Liechtenstein(30),
    Cyprus(31),
    Serbia(32),
    Slovakia(33),
    Estonia(34),
    Latvia(35),
    Bulgaria(36),
    Canada(37),
    Usa(38),
    IsleOfMan(39),
    Morocco(40),
    India(41),
    Vietnam(42),
    Singapore(43),
    Indonesia(44),
    Slovenia(45),

    Invalid(46)
}
