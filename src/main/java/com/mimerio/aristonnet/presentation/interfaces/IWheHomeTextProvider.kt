/*
 * Declares read-only message strings that an implementation supplies for a home screen. They cover
 * popups, failures and temperature-limit warnings, and nothing here formats them or fixes an order
 * of use.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IWheHomeTextProvider {
    val holidayWillBeActivatedAfterBoost: String
    val msgChangeMeasurementSystemFailed: String
    val msgInternetUnreachable: String
    val msgOperationAborted: String
    val msgPopUpschedulingIsOn: String
    val msgSelfcPopUpHomePageBody: String
    val msgSelfcPopUpHomePageTitle: String
    val msgSetTheSetPoints: String
    val msgTemperatureCannotBeGreaterThanFormatted: String
    val msgTemperatureCannotBeLessThanFormatted: String
    val msgTemperatureMustBeChangedInBoostScreen: String
    val msgTemperatureMustBeChangedInTimeProgScreen: String
    val msgTemperatureWillBeApplied: String
}
