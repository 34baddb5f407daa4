/*
 * Extends the base query-string builder with named, chainable setters for the parameters that the
 * proxies send. Each setter turns its argument into a string, passes it to addOrReplace under a
 * fixed key and returns the same builder, so calls can be chained. URL encoding comes from the
 * supplied IHttpUtils and is handed to the base class. Setters differ in how they treat missing
 * values. Some always write their key, using an empty string for null, while gatewayId and
 * serialNumber add nothing for null or blank input. Several setters use a key that differs from
 * the method name.
 */
package com.mimerio.aristonnet.data.remote.proxies

import com.mimerio.aristonnet.data.remote.dto.eEnergyUsageDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.data.remote.dto.eWheTypeDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils
import com.mimerio.aristonnet.domain.models.LocaleShared
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.QueryStringBuilder

/**
 * The bound reference httpUtils::urlEncode is passed to the base class, so encoding goes through
 * the injected instance; the class keeps no field of its own.
 */
class QueryStringBuilderEx(
    httpUtils: IHttpUtils,
) : QueryStringBuilder( httpUtils::urlEncode) {
    fun appId(appId: String) : QueryStringBuilderEx {
        addOrReplace ("appId", appId)
        return this
    }

    fun generic(name: String, value: String) : QueryStringBuilderEx {
        addOrReplace(name, value)
        return this
    }

    fun lang(culture: LocaleShared) : QueryStringBuilderEx {
        addOrReplace ("lang", culture.name)
        return this
    }

    fun zoneNum(zoneNum: Int) : QueryStringBuilderEx {
        addOrReplace ("zoneNum", zoneNum.toString())
        return this
    }

    fun name(name: String) : QueryStringBuilderEx {
        addOrReplace ("name", name)
        return this
    }

    fun culture(culture: LocaleShared) : QueryStringBuilderEx {
        addOrReplace ("culture", culture.name)
        return this
    }

    /**
     * Both null and an empty list write usages with an empty value. A list of two entries becomes
     * their string forms joined by a comma, with no spaces.
     */
    fun energyUsages(usages: List<eEnergyUsageDto>? = null) : QueryStringBuilderEx {
        if (usages != null) {
            addOrReplace ("usages", usages.joinToString (","))
        } else {
            addOrReplace ("usages", "")
        }
        return this
    }

    fun hasSlp(value: Boolean): QueryStringBuilderEx {
        addOrReplace("hasSlp", value.toString())
        return this
    }

    fun gatewayId(gatewayId: String?) : QueryStringBuilderEx {
        // Null, empty and whitespace-only ids are skipped, so no gatewayId key is written for
        // them.
        if (gatewayId != null && gatewayId.isNotBlank()) {
            addOrReplace ("gatewayId", gatewayId)
        }
        return this
    }

    fun serialNumber(serialNumber: String?) : QueryStringBuilderEx {
        if (serialNumber != null && serialNumber.isNotBlank()) {
            addOrReplace ("serialNumber", serialNumber)
        }
        return this
    }

    fun blockingOnly(blockingOnly: Boolean) : QueryStringBuilderEx {
        addOrReplace ("blockingOnly", blockingOnly.toString())
        return this
    }

    fun faultIndex(faultIndex : Int) : QueryStringBuilderEx {
        addOrReplace ("faultIndex", faultIndex.toString())
        return this
    }

    fun multiplicity(multiplicity : Int) : QueryStringBuilderEx {
        addOrReplace ("multiplicity", multiplicity.toString())
        return this
    }

    fun isFirstRoundTrip(isFirstRoundTrip : Boolean) : QueryStringBuilderEx {
        addOrReplace ("isFirstRoundTrip", isFirstRoundTrip.toString())
        return this
    }

    fun isCooling(isCooling : Boolean) : QueryStringBuilderEx {
        addOrReplace ("isCooling", isCooling.toString())
        return this
    }

    /**
     * Same rule as energyUsages but for any Iterable: null still writes the key with an empty
     * value.
     */
    fun menuItems(menuItems: Iterable<eMenuItemDto>?) : QueryStringBuilderEx {
        if (menuItems != null) {
            addOrReplace ("menuItems", menuItems.joinToString (","))
        } else {
            addOrReplace ("menuItems", "")
        }

        return this
    }

    /**
     * A null token still writes the authToken key, with an empty value.
     */
    fun authToken(authToken: String?) : QueryStringBuilderEx {
        addOrReplace ("authToken", authToken ?: "")
        return this
    }

    fun brand(brand: String?) : QueryStringBuilderEx {
        addOrReplace ("brand", brand ?: "")
        return this
    }

    fun randomize(): QueryStringBuilderEx {
        // Unlike the other setters, the value is passed without toString; it is whatever
        // DateHelper.toInt32 returns for the current UTC time.
        addOrReplace("rnd", DateHelper.toInt32(DateHelper.getUtcNow()))
        return this
    }

    /**
     * The key is failureReason, not the method name.
     */
    fun gwRegistrationFailure(failure: Int) : QueryStringBuilderEx {
        addOrReplace("failureReason", failure.toString())
        return this
    }

    fun piggyback(enabled: Boolean) : QueryStringBuilderEx {
        addOrReplace("piggyback", enabled.toString())
        return this
    }

    fun acceptGdprTermsAndConds(gdprTermsAndConditions: Boolean): QueryStringBuilderEx {
        // This flag is written as y or n, unlike the other booleans, which use true or false.
        addOrReplace("acceptGdprTermsAndConds", if (gdprTermsAndConditions) "y" else "n")
        return this
    }

    fun usMeasurementSystem(value: Boolean): QueryStringBuilderEx {
        // True writes umsys=us and false writes umsys=si.
        addOrReplace("umsys", if (value) "us" else "si")
        return this
    }

    fun essentialsOnly(value: Boolean): QueryStringBuilderEx {
        addOrReplace("essentialsOnly", value.toString())
        return this
    }

    fun useGatewayCache(value: Boolean): QueryStringBuilderEx {
        addOrReplace("useGatewayCache", value.toString())
        return this
    }

    fun skipObsoletes(value: Boolean): QueryStringBuilderEx {
        addOrReplace("skipObsoletes", value.toString())
        return this
    }

    fun twoPhaseRefresh(value: Boolean): QueryStringBuilderEx {
        addOrReplace("twoPhaseRefresh", value.toString())
        return this
    }

    fun latitude(latitude: Double): QueryStringBuilderEx {
        // Uses Double.toString, so 45.5 becomes "45.5" but 0.0001 becomes "1.0E-4" in scientific
        // form; longitude below behaves the same.
        addOrReplace("latitude", latitude.toString())
        return this
    }

    fun longitude(longitude: Double): QueryStringBuilderEx {
        addOrReplace("longitude", longitude.toString())
        return this
    }

    /**
     * The key is take, without the add prefix.
     */
    fun addTake(take: Int): QueryStringBuilderEx {
        addOrReplace("take", take.toString())
        return this
    }

    fun eagerMode(eagerMode: Boolean): QueryStringBuilderEx {
        addOrReplace("eagerMode", eagerMode.toString())
        return this
    }

    fun hideLogo(hide: Boolean): QueryStringBuilderEx {
        addOrReplace("hideLogo", hide.toString())
        return this
    }

    fun isDarkMode(isDark: Boolean): QueryStringBuilderEx {
        // The key is darkMode, without the is prefix.
        addOrReplace("darkMode", isDark.toString())
        return this
    }

    fun wheType(wheTypeDTO: eWheTypeDto): QueryStringBuilderEx {
        addOrReplace("wheType", wheTypeDTO.name)
        return this
    }
}
