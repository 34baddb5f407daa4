/*
 * Exposes localized validation messages, network error messages and selection hints for location
 * entry, each read from Android string resources.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IGeonamesLocationTextProvider

/**
 * Every property is a getter, so each access calls getString again and reflects the context's
 * current configuration; only the context is stored.
 */
class GeonamesLocationTextProvider(private val context: Context) : IGeonamesLocationTextProvider {

    /**
     * The five mandatory-field messages cover country, admin1, admin2, city and address, in that
     * order.
     */
    override val countryIsMandatory: String
        get() = context.getString(R.string.msgCountryIsMandatory)

    override val admin1IsMandatory: String
        get() = context.getString(R.string.msgAdmin1IsMandatory)

    override val admin2IsMandatory: String
        get() = context.getString(R.string.msgAdmin2IsMandatory)

    override val cityIsMandatory: String
        get() = context.getString(R.string.msgCityIsMandatory)

    override val addressIsMandatory: String
        get() = context.getString(R.string.msgAddressIsMandatory)

    /**
     * Failure texts: unreachable internet, server error and aborted operation.
     */
    override val internetUnreachableError: String
        get() = context.getString(R.string.msgInternetUnreachable)

    override val serverError: String
        get() = context.getString(R.string.msgServerError)

    override val operationAborted: String
        get() = context.getString(R.string.msgOperationAborted)

    /**
     * The four hints follow the same country, admin1, admin2, city order as the messages above.
     */
    override val selectCountryHint: String
        get() = context.getString(R.string.selectCountryHint)

    override val selectAdmin1Hint: String
        get() = context.getString(R.string.selectAdmin1Hint)

    override val selectAdmin2Hint: String
        get() = context.getString(R.string.selectAdmin2Hint)

    override val selectCityHint: String
        get() = context.getString(R.string.selectCityHint)
}
