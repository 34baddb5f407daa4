package com.mimerio.aristonnet.data.remote.dto

import com.mimerio.aristonnet.helpers.EnumWithValue
import kotlinx.serialization.Serializable

/**
 * Currency
 */
@Serializable
enum class eCurrencyDto(
    override val value: Int
) : EnumWithValue {
    /**
     * Invalid state.
     */
    Invalid(0),

    /**
     * Argentinian peso
     */
    ArgentinePeso(1),

    /**
     * Euro.
     */
    Euro(2),

    /**
     *  Belorussian  Ruble.
     */
    BelarusianRuble(3),

    /**
     * Chinese yuan.
     */
    ChineseYuan(4),

    /**
     * Croatian kuna.
     */
    CroatianKuna(5),

    /**
     * Czech koruna.
     */
    CzechKoruna(6),

    /**
     * Danish krone.
     */
    DanishKrone(7),

    /**
     * Hong Kong dollar.
     */
    HongKongDollar(8),

    /**
     * Hungarian forint.
     */
    HungarianForint(9),

    /**
     * Iranian rial.
     */
    IranianRial(10),

    /**
     * Kazakhstani tenge.
     */
    KazakhstaniTenge(11),

    /**
     * Swiss franc.
     */
    SwissFranc(12),

    /**
     *  Macanese pataca
     */
    MacanesePataca(13),

    /**
     * Polish zwoty.
     */
    PolishZwoty(14),

    /**
     * Romanian leu.
     */
    RomanianLeu(15),

    /**
     * Russion ruble.
     */
    RussianRuble(16),

    /**
     * Turkish lira.
     */
    TurkishLira(17),

    /**
     * Ukrainian hryvnia.
     */
    UkrainianHryvnia(18),

    /*
     * British pound.
     */
    BritishPound(19),

    /**
     * United States dollar.
     */
    UnitedStatesDollar(20)
}
