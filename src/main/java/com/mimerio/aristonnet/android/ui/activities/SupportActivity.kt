/*
 * Builds the help-and-support screen: it sets the layout and drawer toolbar, then wires three
 * cards to open the guide, the support page or the FAQ page. It then decides whether the support
 * card appears, using the current gateway's plant country from the local database to hide it for
 * the Elco brand in three listed countries. Both web links come from appSettings with
 * appState.appOptions and open in WebViewActivity.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SupportActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.data.local.models.CountryHelper
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eCountry
import java.util.Locale

class SupportActivity : ActivityWithDrawerBase() {

    private lateinit var binding: SupportActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned here, before any listener or visibility call below touches
        // it.
        binding = DataBindingUtil.setContentView(this, R.layout.support_activity)

        setToolbarWithDrawer()
        val title = getString(R.string.helpAndSupportPageTitle)
        setAndShowToolbarTitle(title)

        binding.cardGuide.setOnClickListener { handleCardGuideClick() }
        binding.cardGoToSupport.setOnClickListener { handleGoToSupportClick() }
        binding.cardGoToFaq.setOnClickListener { handleGoToFaqClick() }

        // The FAQ card is shown; the support card's visibility depends on brand and country.
        binding.cardGoToSupport.visibleOrGone(false)
        binding.cardGoToFaq.visibleOrGone(true)
        setLayoutVisibilities()
    }

    private fun setLayoutVisibilities() {
        val countryCode = getCountryCode()

        // Elco plants in these countries have no support card
        var showSupportCard = true
        if (appSettings.brand == eBrand.Elco) {
            val countries = arrayOf(eCountry.Switzerland, eCountry.Denmark, eCountry.Austria)
            for (country in countries) {
                // Both sides are lowercased with Locale.ROOT, so if twoLettersCode returns "DK"
                // and the plant's code is "dk", they match and the card is hidden.
                if (CountryHelper.run { country.twoLettersCode() }.lowercase(Locale.ROOT) == countryCode.lowercase(Locale.ROOT)) {
                    showSupportCard = false
                    break
                }
            }
        }

        binding.cardGoToSupport.visibleOrGone(showSupportCard)
    }

    private fun handleGoToFaqClick() {
        val faqLink = appSettings.faqLink(appState.appOptions)
        WebViewActivity.startMe(this, faqLink)
    }

    private fun handleGoToSupportClick() {
        val supportLink = appSettings.supportLink(appState.appOptions)
        WebViewActivity.startMe(this, supportLink)
    }

    private fun handleCardGuideClick() {
        GuideActivity.startMe(this, appState.currentGatewayId, false)

    }

    private fun getCountryCode(): String {
        try {
            // Each step is null-safe, so a missing plant, location or country code yields an empty
            // string. Any exception thrown while reading also ends at the empty string returned
            // below.
            return database
                .plantRealm[appState.currentGatewayId]
                ?.location
                ?.countryCode
                ?.lowercase() ?: ""
        } catch (e: Exception) {
        }
        return ""
    }

    override val screenName: String get() {
        return screenClassName.support
    }

    object IntentKeys {

        const val question = "question"
    }

    companion object {
        fun startMe(context: Activity, gatewayId: String) {
            val intent = Intent(context, SupportActivity::class.java)
            context.startActivity(intent)
        }
    }

    override val ignoreOperationFailed: Boolean
        get() = true

    override val checkBlockingErrorsOnStart: Boolean
        get() = false
}
