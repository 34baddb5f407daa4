/*
 * Resolves the home screen's message texts from Android string resources through the supplied
 * Context, implementing IWheHomeTextProvider. Every property is a getter, so the lookup runs again
 * on each read. Each read therefore follows the resources of the Context at that moment, such as
 * its current language. Callers can hold one provider and keep reading its texts without
 * rebuilding it.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context
import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IWheHomeTextProvider

/**
 * The Context is kept for the provider's whole lifetime and used for every lookup.
 */
class WheHomeTextProvider(private val context: Context) : IWheHomeTextProvider {
    override val msgTemperatureWillBeApplied: String
        get() = context.getString(R.string.wheHome_TemperatureWillBeApplyed)
    override val holidayWillBeActivatedAfterBoost: String
        get() = context.getString(R.string.wheHome_HolidayWillBeActivated)
    override val msgTemperatureMustBeChangedInTimeProgScreen: String
        get() = context.getString(R.string.wheHome_TemperatureMustBeChanged)
    override val msgTemperatureMustBeChangedInBoostScreen: String
        get() = context.getString(R.string.wheHome_TemperatureMustBeChangedBoost)
    override val msgSetTheSetPoints: String
        get() = context.getString(R.string.msgSetTheSetPoints)
    override val msgSelfcPopUpHomePageTitle: String
        get() = context.getString(R.string.selfcPopUpHomePageTitle)
    override val msgSelfcPopUpHomePageBody: String
        get() = context.getString(R.string.selfcPopUpHomePageBody)
    override val msgPopUpschedulingIsOn: String
        get() = context.getString(R.string.PopUpschedulingIsOn)
    /**
     * This property and the next two return fixed literal strings with no resource lookup, so they
     * stay the same in every language.
     */
    override val msgChangeMeasurementSystemFailed: String
        get() = "msgChangeMeasurementSystemFailed"
    override val msgInternetUnreachable: String
        get() = "msgInternetUnreachable"
    override val msgOperationAborted: String
        get() = "msgOperationAborted"
    /**
     * Returned without format arguments applied; any placeholders in the resource remain for the
     * caller to fill before showing the text.
     */
    override val msgTemperatureCannotBeLessThanFormatted : String get() {
        return context.getString(R.string.wheHome_TemperatureCannotBeLessThan)
    }

    override val msgTemperatureCannotBeGreaterThanFormatted : String get() {
        return context.getString(R.string.wheHome_TemperatureCannotBeGreaterThan)
    }
}
