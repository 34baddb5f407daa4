/*
 * Holds two lookup tables filled once in init: country code to an ordered list of currencies, and
 * currency to its display symbol. getDefaultCurrency takes the first currency registered for an
 * uppercased country code and returns null for unknown codes; a null code looks up "XX", which
 * init never registers, so it also gives null. getCurrencySymbol and all both read only the symbol
 * table, so a currency has a symbol and is listed only if init registered one for it.
 */
package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.data.local.models.eCurrency

object CurrencyHelper {
    private val msCurrencyByCountryMap = mutableMapOf<String, List<eCurrency>>()
    private val msCurrencySymbolMap = mutableMapOf<eCurrency, String>()

    /**
     * Appends to a copy of any existing list instead of replacing it, so repeated calls for one
     * country keep call order; "UA" ends up as [UkrainianHryvnia, RussianRuble] and its default is
     * UkrainianHryvnia. Uppercasing here and in getDefaultCurrency makes lookups case-insensitive.
     */
    private fun addToMap(countryCode: String, currency: eCurrency) {
        msCurrencyByCountryMap[countryCode.uppercase()] =
            msCurrencyByCountryMap[countryCode.uppercase()].orEmpty().toMutableList().apply {
                add(currency)
            }
    }

    /**
     * A later call for the same currency replaces its symbol; several currencies share "$".
     */
    private fun addToMap(currency: eCurrency, currencySymbol: String) {
        msCurrencySymbolMap[currency] = currencySymbol
    }

    fun getDefaultCurrency(countryCode: String?): eCurrency? {
        return msCurrencyByCountryMap[countryCode?.uppercase() ?: "XX"].orEmpty().firstOrNull()
    }

    fun getCurrencySymbol(currency: eCurrency): String? {
        if (currency == eCurrency.Invalid)
            // Invalid gets a fixed placeholder symbol instead of a symbol-table lookup.
            return "--"
        return msCurrencySymbolMap[currency]
    }

    /**
     * Every currency is treated as having two decimal places.
     */
    fun decimals(currency: eCurrency): Int {
        return 2
    }

    /**
     * The keys of a mutableMapOf keep insertion order, so currencies come back in the order the
     * symbols are registered below.
     */
    fun all(): Iterable<eCurrency> {
        return msCurrencySymbolMap.keys
    }

    /**
     * Runs once when the object is first accessed, before any of the getters above can read the
     * maps.
     */
    init {

        // The default currency of a country is taken as first entry of these lists.
        addToMap("AR", eCurrency.ArgentinePeso)
        addToMap("AT", eCurrency.Euro)
        addToMap("BY", eCurrency.BelarusianRuble)
        addToMap("BE", eCurrency.Euro)
        addToMap("CN", eCurrency.ChineseYuan)
        addToMap("HR", eCurrency.CroatianKuna)
        addToMap("CZ", eCurrency.CzechKoruna)
        addToMap("DK", eCurrency.DanishKrone)
        addToMap("FR", eCurrency.Euro)
        addToMap("DE", eCurrency.Euro)
        addToMap("GR", eCurrency.Euro)
        addToMap("HK", eCurrency.HongKongDollar)
        addToMap("HU", eCurrency.HungarianForint)
        addToMap("IR", eCurrency.IranianRial)
        addToMap("IE", eCurrency.Euro)
        addToMap("IT", eCurrency.Euro)
        addToMap("KZ", eCurrency.KazakhstaniTenge)
        addToMap("LI", eCurrency.SwissFranc)
        addToMap("LT", eCurrency.Euro)
        addToMap("MO", eCurrency.MacanesePataca)
        addToMap("NL", eCurrency.Euro)
        addToMap("PL", eCurrency.PolishZwoty)
        addToMap("PT", eCurrency.Euro)
        addToMap("RO", eCurrency.RomanianLeu)
        addToMap("RU", eCurrency.RussianRuble)
        addToMap("ES", eCurrency.Euro)
        addToMap("CH", eCurrency.SwissFranc)
        addToMap("TR", eCurrency.TurkishLira)
        addToMap("UA", eCurrency.UkrainianHryvnia)
        addToMap("UA", eCurrency.RussianRuble)
        addToMap("GB", eCurrency.BritishPound)
        addToMap("US", eCurrency.UnitedStatesDollar)

        // For each system currency, the symbol that will be used to display it.
        addToMap(eCurrency.ArgentinePeso,   "$")
        addToMap(eCurrency.Euro,            "€")
        addToMap(eCurrency.BelarusianRuble, "Br")
        addToMap(eCurrency.ChineseYuan,     "¥")
        addToMap(eCurrency.CroatianKuna,    "kn")
        addToMap(eCurrency.CzechKoruna,     "Kč")
        addToMap(eCurrency.DanishKrone,     "kr")
        addToMap(eCurrency.HongKongDollar,  "$")
        addToMap(eCurrency.HungarianForint, "Ft")
        addToMap(eCurrency.IranianRial,     "﷼")
        addToMap(eCurrency.KazakhstaniTenge, "₸")
        addToMap(eCurrency.SwissFranc,      "Fr")
        addToMap(eCurrency.MacanesePataca,  "P")
        addToMap(eCurrency.PolishZwoty,     "zł")
        addToMap(eCurrency.RomanianLeu,     "lei")
        addToMap(eCurrency.RussianRuble,    "₽")
        addToMap(eCurrency.TurkishLira,     "₺")
        addToMap(eCurrency.UkrainianHryvnia, "₴")
        addToMap(eCurrency.BritishPound,    "£")
        addToMap(eCurrency.UnitedStatesDollar, "$")
    }

}
