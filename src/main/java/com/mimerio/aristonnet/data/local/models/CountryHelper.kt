/*
 * Maps eCountry values to uppercase two-letter codes and back, and answers per-country yes/no
 * questions. The init block fills both maps once through _addToMap, and every later function only
 * reads them. The lookups differ in how they fail: fromTwoLettersCode throws,
 * fromTwoLettersCodeOrInvalid returns Invalid, and isTwoLettersCodeValid returns false. isEnabled
 * excludes Iran and Invalid, and both enabledCountries and isTwoLettersCodeValid rely on it.
 */
package com.mimerio.aristonnet.data.local.models

import java.util.HashMap

object CountryHelper {

    private val ms_map: MutableMap<String, eCountry>
    /**
     * This map is created in its own declaration, which comes before the init block. It therefore
     * already exists when _addToMap writes to it during initialization.
     */
    private val ms_reverseMap: MutableMap<eCountry, String> = HashMap()

    init {
        ms_map = HashMap()
        _addToMap(eCountry.Italy, "IT")
        _addToMap(eCountry.Spain, "ES")
        _addToMap(eCountry.Germany, "DE")
        _addToMap(eCountry.Hungary, "HU")
        _addToMap(eCountry.France, "FR")
        _addToMap(eCountry.China, "CN")
        _addToMap(eCountry.GreatBritain, "GB")
        _addToMap(eCountry.Macao, "MO")
        _addToMap(eCountry.HongKong, "HK")
        _addToMap(eCountry.Poland, "PL")
        _addToMap(eCountry.Turkey, "TR")
        _addToMap(eCountry.Russia, "RU")
        _addToMap(eCountry.Romania, "RO")
        _addToMap(eCountry.Denmark, "DK")
        _addToMap(eCountry.Portugal, "PT")
        _addToMap(eCountry.Austria, "AT")
        _addToMap(eCountry.Netherlands, "NL")
        _addToMap(eCountry.Belgium, "BE")
        _addToMap(eCountry.CzechRepublic, "CZ")
        _addToMap(eCountry.Ukraine, "UA")
        _addToMap(eCountry.Argentina, "AR")
        _addToMap(eCountry.Croatia, "HR")
        _addToMap(eCountry.Greece, "GR")
        _addToMap(eCountry.Belarus, "BY")
        _addToMap(eCountry.Switzerland, "CH")
        _addToMap(eCountry.Ireland, "IE")
        _addToMap(eCountry.Lithuania, "LT")
        _addToMap(eCountry.Kazakhstan, "KZ")
        _addToMap(eCountry.Iran, "IR")
        _addToMap(eCountry.Liechtenstein, "LI")
        _addToMap(eCountry.Cyprus, "CY")
        _addToMap(eCountry.Serbia, "RS")
        _addToMap(eCountry.Slovakia, "SK")
        _addToMap(eCountry.Estonia, "EE")
        _addToMap(eCountry.Latvia, "LV")
        _addToMap(eCountry.Bulgaria, "BG")
        _addToMap(eCountry.Canada, "CA")
        _addToMap(eCountry.Usa, "US")
        _addToMap(eCountry.IsleOfMan, "IM")
        _addToMap(eCountry.Morocco, "MA")
        _addToMap(eCountry.India, "IN")
        _addToMap(eCountry.Vietnam, "VN")
        _addToMap(eCountry.Singapore, "SG")
        _addToMap(eCountry.Indonesia, "ID")
        _addToMap(eCountry.Slovenia, "SI")
    }

    /**
     * Both maps store the uppercased code, so keys are always uppercase. If a country or code were
     * registered twice, the later call would overwrite the earlier entry.
     */
    private fun _addToMap(country: eCountry, twoLettersCode: String) {
        val twoLettersCodeUpper = twoLettersCode.uppercase()
        ms_map[twoLettersCodeUpper] = country
        ms_reverseMap[country] = twoLettersCodeUpper
    }

    /**
     * Reads the reverse map, so Italy gives "IT". Invalid is never registered, so it throws
     * IllegalStateException.
     */
    fun eCountry.twoLettersCode(): String {
        return ms_reverseMap[this] ?: throw IllegalStateException("Invalid country code")
    }

    /**
     * Only a truly empty string gets IllegalArgumentException. A whitespace-only code such as "  "
     * trims to "", which is not a key, so it throws IllegalStateException instead.
     */
    fun fromTwoLettersCode(countryCode: String): eCountry {
        if (countryCode.isEmpty()) {
            throw IllegalArgumentException("Country code should not be empty")
        }
        // Lookup trims and uppercases like isTwoLettersCodeValid, so "it" and "IT" both resolve.
        // Disabled countries such as Iran still resolve.
        return ms_map[countryCode.trim().uppercase()] ?: throw IllegalStateException("Country code not found")
    }

    fun fromTwoLettersCodeOrInvalid(countryCode: String): eCountry {
        // Case-sensitive lookup; unknown or lowercase codes give Invalid instead of throwing.
        return ms_map[countryCode] ?: eCountry.Invalid
    }

    /**
     * Keeps the declaration order of eCountry.entries and drops only Iran and Invalid.
     */
    fun enabledCountries(): List<eCountry> {
        return eCountry.entries.filter { it.isEnabled() }
    }

    fun eCountry.isEnabled(): Boolean {
        return this != eCountry.Iran && this != eCountry.Invalid
    }

    /**
     * Null is treated as "", which matches no key and gives false. " ir " resolves to Iran, but
     * Iran is not enabled, so it also gives false.
     */
    fun isTwoLettersCodeValid(countryCode: String?): Boolean {
        val upperCode = (countryCode ?: "").trim().uppercase()
        return ms_map[upperCode]?.isEnabled() == true
    }

    /**
     * Any country not in the three exclusions returns true, including Invalid.
     */
    fun googleMapsAvailable(country: eCountry): Boolean {
        return country != eCountry.China &&
                country != eCountry.Macao &&
                country != eCountry.HongKong
    }

    /**
     * The exclusion set is rebuilt on every call. Countries outside it, such as Iran, return true.
     */
    fun eCountry.isAddressRequired(): Boolean {
        val excluded = setOf(
            eCountry.China, eCountry.Macao, eCountry.HongKong, eCountry.Russia,
            eCountry.Liechtenstein, eCountry.IsleOfMan, eCountry.Slovenia
        )
        return this != eCountry.Invalid && this !in excluded
    }

    /**
     * Uses the same exclusions as isAddressRequired, so both functions currently give the same
     * answer for every country.
     */
    fun eCountry.isCityRequired(): Boolean {
        val excluded = setOf(
            eCountry.China, eCountry.Macao, eCountry.HongKong, eCountry.Russia,
            eCountry.Liechtenstein, eCountry.IsleOfMan, eCountry.Slovenia
        )
        return this != eCountry.Invalid && this !in excluded
    }

    /**
     * Returns true for every value, Invalid included.
     */
    fun eCountry.isSubjectToGdpr(): Boolean = true
}
