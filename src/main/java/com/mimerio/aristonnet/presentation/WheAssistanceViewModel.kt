/*
 * Supplies the support contact data and country code for an assistance screen, reading stored
 * records keyed by the current gateway id from the shared app state. refresh reads the stored
 * plant setting and tries to derive a market value from it. It then loads the gateway's support
 * item into supportItem with its decorated phone fields filled. getCountryCode prefers the most
 * recent login's country, then the plant location, then "it".
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.WhePlantSetting
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.eWheMarketDto
import com.mimerio.aristonnet.helpers.LoggerUtils

class WheAssistanceViewModel : VwModelBase() {

    /**
     * Null until refresh has run; refresh replaces it on each call.
     */
    var supportItem: WheSupportItem? = null

    private fun decoratedPhoneNumber(phone: String?): String? {
        return phone
    }

    fun getSupportItem(eWheMarket: eWheMarketDto): WheSupportItem {
        // A new empty item stands in when none is stored for the gateway, and setting gatewayId
        // ties that new item to the gateway as well.
        val result = database.wheSupportItemRealm.get(appState.currentGatewayId) ?: WheSupportItem()
        result.gatewayId = appState.currentGatewayId
        // decoratedPhoneNumber returns its input, so the decorated fields equal the raw numbers; a
        // null number is stored as an empty string.
        result.decoratedPhone = decoratedPhoneNumber(result.phone) ?: ""
        result.decoratedWhatsAppNumber = decoratedPhoneNumber(result.whatsAppNumber) ?: ""
        return result
    }

    fun getInternationalNumber(number: String): String {
        return number
    }

    fun getCountryCode(): String {
        try {

            val userName = database.loginRealm.tryGetMostRecent()
            var countryCode = userName?.countryCode

            // The plant location is consulted only when the login is missing or its code is blank;
            // no plant or no location gives "it".
            if (userName?.countryCode.isNullOrBlank()) {
                val plant = database.whePlantRealm.get(appState.currentGatewayId)
                countryCode = if (plant?.location != null) plant.location?.countryCode?.lowercase() else "it"
            }

            // A null code from either path falls back to "it"; otherwise it is lowercased, so "FR"
            // becomes "fr".
            return countryCode?.lowercase() ?: "it"
        } catch (e: Exception) {
            LoggerUtils.error(
                WheAssistanceViewModel::class.simpleName!!,
                "getCountryCode exception: ${e.message}",
            )
            // Rethrown after logging, so callers still receive the failure.
            throw e
        }
    }

    override fun refresh() {
        val wheMarket = database.whePlantSettingRealm.get(appState.currentGatewayId) ?: WhePlantSetting()
        var wheMarketDto = eWheMarketDto.Undefined
        try {
            // Branches on the class object of eWheMarketDto, not on the stored value; any class
            // other than Int, Double or Boolean reaches the else branch.
            wheMarketDto = when (eWheMarketDto::class) {
                Int::class -> wheMarket.value.toInt() as Any as eWheMarketDto
                Double::class -> wheMarket.value as Any as eWheMarketDto
                Boolean::class -> (wheMarket.value.toInt() != 0) as Any as eWheMarketDto
                else -> {
                    throw IllegalArgumentException("Unsupported type")
                }
            }
        } catch (e: Exception) {
            // The failure is only logged, so refresh goes on with wheMarketDto left as Undefined.
            LoggerUtils.error(
                WheAssistanceViewModel::class.simpleName!!,
                "getCountryCode exception: ${e.message}",
            )
        }
        // Callers read supportItem after refresh to get the item for the current gateway.
        supportItem = getSupportItem(wheMarketDto)
    }
}
