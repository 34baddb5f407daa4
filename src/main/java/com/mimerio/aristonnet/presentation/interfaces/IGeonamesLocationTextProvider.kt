/*
 * Declares the strings for a location picker. These include required-field errors and selection
 * hints for country, admin1, admin2 and city, a required-address message, and abort, offline and
 * server errors.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IGeonamesLocationTextProvider {
    val countryIsMandatory: String
    val admin1IsMandatory: String
    val admin2IsMandatory: String
    val cityIsMandatory: String
    val addressIsMandatory: String
    val selectCountryHint: String
    val selectAdmin1Hint: String
    val selectAdmin2Hint: String
    val selectCityHint: String
    val operationAborted: String
    val internetUnreachableError: String
    val serverError: String
}
