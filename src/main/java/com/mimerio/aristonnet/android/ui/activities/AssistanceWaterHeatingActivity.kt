/*
 * Shows the water-heating technical assistance screen. It fills either a generic product layout or
 * a Racold-specific layout with contact cards taken from the support item of
 * WheAssistanceViewModel, and hides cards whose data is empty. onCreate picks a layout from the
 * "withDrawer" extra, hides both content groups, and then reveals one according to the brand; for
 * Elco, the "dk" and "ch" country codes then override some visibilities. The view properties are
 * getters that call findViewById on every access, so they only work after setContentView. Click
 * handlers read the model's support item at click time and open URLs in WebViewActivity, or launch
 * mail, dial and WhatsApp intents.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.models.WheSupportItem
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.ObjectEx
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.presentation.WheAssistanceViewModel

class AssistanceWaterHeatingActivity : ActivityWithDrawerBase() {
    /**
     * withDrawer names the extra, but startMe and onCreate both use the literal "withDrawer", so
     * all three must stay the same.
     */
    object IntentKeys {
        const val withDrawer = "withDrawer"
    }

    private val mModel = WheAssistanceViewModel()
    /**
     * None of these getters caches its view: each access runs findViewById again, so they must not
     * be used before setContentView in onCreate.
     */
    private val lytAppProduct: ViewGroup get() = findViewById(R.id.lytAppProduct)
    private val lytRacold: ViewGroup get() = findViewById(R.id.lytRacold)
    /**
     * The Racold and generic layouts hold views with the same ids, so these getters pick the
     * subtree by brand: lytRacold for Racold and lytAppProduct for every other brand. lytPhone
     * always reads from lytAppProduct, whatever the brand.
     */
    private val lytEmail: ViewGroup get() = if (appSettings.brand == eBrand.Racold) lytRacold.findViewById(R.id.lytEmail) else lytAppProduct.findViewById(R.id.lytEmail)
    private val lytPhone: ViewGroup get() = lytAppProduct.findViewById(R.id.lytPhone)
    private val cardEmail: CardView get() = if (appSettings.brand == eBrand.Racold) lytRacold.findViewById(R.id.cardEmail) else lytAppProduct.findViewById(R.id.cardEmail)
    private val cardPhone: CardView get() = if (appSettings.brand == eBrand.Racold) lytRacold.findViewById(R.id.cardPhone) else lytAppProduct.findViewById(R.id.cardPhone)
    private val cardDiscoverRacold: CardView get() = findViewById(R.id.cardDiscoverRacold)
    private val cardVideoProduct: CardView get() = findViewById(R.id.cardVideoProduct)
    private val cardVideoTutorial: CardView get() = findViewById(R.id.cardVideoTutorial)
    private val cardRegister: CardView get() = findViewById(R.id.cardRegisterOnline)
    private val cardContactOption: CardView get() = findViewById(R.id.cardContactOptions)
    private val cardWhatsApp: CardView get() = findViewById(R.id.cardWhatsApp)
    private val txtEmail: AppCompatTextView get() = if (appSettings.brand == eBrand.Racold) lytRacold.findViewById(R.id.txtEmail) else lytAppProduct.findViewById(R.id.txtEmail)
    private val txtPhone: AppCompatTextView get() = if (appSettings.brand == eBrand.Racold) lytRacold.findViewById(R.id.txtPhone) else lytAppProduct.findViewById(R.id.txtPhone)
    /**
     * There are three cases. A Whe product with the Racold brand searches lytRacold, any other Whe
     * product searches lytAppProduct, and any other product type searches the whole content view.
     */
    private val btnResellersNearToYou: AppCompatButton get() = if (appState.productType == eProductType.Whe && appSettings.brand == eBrand.Racold)
        lytRacold.findViewById(R.id.btnResellersNearToYou) else if (appState.productType == eProductType.Whe)
        lytAppProduct.findViewById(R.id.btnResellersNearToYou) else findViewById(R.id.btnResellersNearToYou)

    companion object {
        // When withDrawer is true, CLEAR_TOP with SINGLE_TOP reuses an instance already on the
        // back stack and clears the activities above it, instead of stacking a new one. The same
        // boolean is passed as the extra that onCreate reads to choose the layout.
        fun startMe(context: Activity, withDrawer: Boolean) {
            val intent = Intent(context, AssistanceWaterHeatingActivity::class.java).apply {
                if (withDrawer) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                putExtra("withDrawer", withDrawer)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // refresh runs before supportItem is read further down in this method.
        mModel.refresh()
        val withDrawer = intent.getBooleanExtra("withDrawer", false)
        if (withDrawer) {
            setContentView(R.layout.assistance_water_heating_activity_with_drawer)
            setToolbarWithDrawer()
            setAndShowToolbarTitle(getString(R.string.techAssistPagetitle))
        } else {
            setContentView(R.layout.assistance_water_heating_activity)
            val actionBar: Toolbar = findViewById(R.id.toolbar)
            setToolbarAsActionBar(actionBar,false)
            setActionBarTitle(getString(R.string.techAssistPagetitle))
        }
        // Both content groups are hidden first, so only the one that valorizeRacold or valorizeApp
        // reveals is shown. When supportItem is null, neither group becomes visible.
        goneLayout()
        val mSupportItem = mModel.supportItem
        if (mSupportItem != null) {
            if (appSettings.brand == eBrand.Racold) valorizeRacold(mSupportItem) else valorizeApp(mSupportItem)
        }
        // These Elco overrides run after the valorize step, so they win over its data-driven
        // visibility. For example, "dk" hides lytPhone even when the phone is non-empty. Other
        // country codes, including the "" returned on failure, keep what the valorize step set.
        if (appSettings.brand == eBrand.Elco) {
            when (getCountryCode().lowercase()) {
                "dk" -> {
                    lytEmail.visibleOrGone(true); lytPhone.visibleOrGone(false); cardRegister.visibleOrGone(false); cardWhatsApp.visibleOrGone(false); btnResellersNearToYou.visibleOrGone(false)
                }
                "ch" -> {
                    lytEmail.visibleOrGone(true); lytPhone.visibleOrGone(true); cardRegister.visibleOrGone(false); cardWhatsApp.visibleOrGone(false); btnResellersNearToYou.visibleOrGone(false)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Listening to database events is started here and stopped in onStop, so it only runs
        // while the screen is visible.
        mModel.startListeningDbEvents()
    }

    override fun onStop() {
        super.onStop()
        mModel.stopListeningDbEvents()
    }

    // Falls back to the current plant's location when the login has no country code
    private fun getCountryCode(): String = try {
        // The code uses the most recent login's country code. If that code is null or blank, it
        // reads the plant of the current gateway and uses its location's country code. A missing
        // plant or location gives "". The result is lowercased, and any exception is logged and
        // yields "".
        val login = database.loginRealm.tryGetMostRecent()
        var countryCode = login?.countryCode
        if (login?.countryCode.isNullOrBlank()) {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            countryCode = if (plant?.location != null) plant.location?.countryCode?.lowercase() else ""
        }
        countryCode?.lowercase() ?: ""
    } catch (exception: Exception) {
        LoggerUtils.error("AssistanceWheActivity", "Exceptionn in getCountrCode: ${exception.message}")
        ""
    }

    override val screenName: String get() = screenClassName.wheTechnicalAssistance

    private fun handleWhatsAppClick(mSupportItem: WheSupportItem?) {
        try {
            // Spaces are removed from the number. For Racold it also goes through
            // getInternationalNumber, and spaces are removed again; other brands append the
            // stripped number as is. For example, "12 34" becomes phone=1234 for a non-Racold
            // brand. A missing item leaves the phone parameter empty. An exception, such as having
            // no app to handle the URL, is logged and swallowed.
            val whatsApp = mSupportItem?.whatsAppNumber?.replace(" ","") ?: ""
            val url = Uri.parse("https://api.whatsapp.com/send?phone=" + if (appSettings.brand == eBrand.Racold)
                mModel.getInternationalNumber(whatsApp).replace(" ","") else whatsApp)
            startActivity(Intent(Intent.ACTION_VIEW, url))
        } catch (exception: Exception) {
            LoggerUtils.error("AssistanceWheActivity", "Exception in handleWhatsAppClick: ${exception.message}")
        }
    }

    private fun goneLayout() {
        lytAppProduct.visibility = ViewGroup.GONE
        lytRacold.visibility = ViewGroup.GONE
    }

    /**
     * show is false when called from valorizeRacold, so the shared contact views get filled
     * without revealing lytAppProduct. The phone, email and reseller views are visible only when
     * their field is non-empty.
     */
    private fun valorizeApp(mSupportItem: WheSupportItem, show: Boolean = true) {
        if (show) {
            lytAppProduct.visibleOrGone(true)
        }
        lytPhone.visibleOrGone(mSupportItem.phone.isNotEmpty())
        cardPhone.visibleOrGone(mSupportItem.phone.isNotEmpty())
        cardEmail.visibleOrGone(mSupportItem.mail.isNotEmpty())
        // Clearing before setting means that a repeat call leaves exactly one listener on each
        // view.
        cardPhone.setOnClickListener(null)
        cardPhone.setOnClickListener {
            cardPhoneClick()
        }
        txtEmail.text = ObjectEx.run { mSupportItem.mail.coalesce() { "" } }
        txtPhone.text = ObjectEx.run { mSupportItem.phone.coalesce() { "" } }
        lytEmail.visibleOrGone(mSupportItem.mail.isNotEmpty())
        cardEmail.setOnClickListener(null)
        cardEmail.setOnClickListener {
            cardEmailClick()
        }
        // The button is hidden when url is empty, but its click handler still re-checks the url at
        // click time.
        btnResellersNearToYou.visibleOrGone(mSupportItem.url.isNotEmpty())
        btnResellersNearToYou.setOnClickListener(null)
        btnResellersNearToYou.setOnClickListener {
            btnResellersNearToYouClick()
        }
    }

    private fun btnResellersNearToYouClick() {
        // The url is read from the model when the button is clicked. A null or empty url shows a
        // warning disclaimer instead of opening anything.
        var urlMapCAT = mModel.supportItem?.url
        if (urlMapCAT.isNullOrEmpty()) {
            FragmentActivityBase.messageBox.showDisclaimer(this,
            getString(R.string.warning),
            getString(R.string.technicalAssistanceNoCATBody_Dialog),
            getString(R.string.close))
        } else openUrl(urlMapCAT)
    }

    /**
     * Order matters here: lytRacold is revealed, the shared contact views inside it are filled
     * with show=false, and then lytAppProduct is hidden explicitly. The WhatsApp card appears only
     * when the number is non-empty. The two advantage texts are built by formatMe from string
     * resources and the brand.
     */
    private fun valorizeRacold(mSupportItem: WheSupportItem) {
        lytRacold.visibleOrGone(true)
        valorizeApp(mSupportItem, false)
        lytAppProduct.visibleOrGone(false)
        cardWhatsApp.visibleOrGone(mSupportItem.whatsAppNumber.isNotEmpty())
        findViewById<TextView>(R.id.tvRacoldNetAdvantages).text = formatMe(getString(R.string.recoldNetAdvantages), appSettings.brand)
        findViewById<TextView>(R.id.tvRacoldNetDiscover).text = formatMe(getString(R.string.discoverRecoldNetApp), appSettings.brand)
        cardDiscoverRacold.setOnClickListener {
            cardDiscoverRacoldClick()
        }
        cardContactOption.setOnClickListener {
            cardContactOptionClick()
        }
        cardRegister.setOnClickListener {
            cardRegisterClick()
        }
        cardVideoProduct.setOnClickListener {
            cardVideoProductClick()
        }
        cardVideoTutorial.setOnClickListener {
            cardVideoTutorialClick()
        }
        cardWhatsApp.setOnClickListener {
            cardWhatsAppClick()
        }
    }

    override val checkBlockingErrorsOnStart = false
    override val ignoreOperationFailed = true

    private fun cardWhatsAppClick() {
        var mSupportItem = mModel.supportItem
        handleWhatsAppClick(mSupportItem)
    }

    /**
     * Each URL card reads its field when clicked. A missing item or field passes "" on to openUrl.
     */
    private fun cardVideoTutorialClick() {
        mModel.supportItem?.videoTutorialUrl
        openUrl(mModel.supportItem?.videoTutorialUrl ?: "")
    }

    private fun cardVideoProductClick() {
        mModel.supportItem?.videoProductUrl
        var url = mModel.supportItem?.videoProductUrl
        openUrl(url ?: "")
    }

    private fun cardRegisterClick() {
        mModel.supportItem?.complainsUrl
        var url = mModel.supportItem?.complainsUrl
        openUrl(url ?: "")
    }

    private fun cardContactOptionClick() {
        mModel.supportItem?.moreContactOptionsUrl
        var url = mModel.supportItem?.moreContactOptionsUrl
        openUrl(url ?: "")
    }

    private fun cardDiscoverRacoldClick() {
        mModel.supportItem?.discoverAppUrl
        var url = mModel.supportItem?.discoverAppUrl
        openUrl(url ?: "")
    }

    /**
     * Every URL card and the reseller button open their link through
     * WebViewActivity.startMeForSupport.
     */
    private fun openUrl(url: String) {
        WebViewActivity.startMeForSupport(this, url)
    }

    private fun cardEmailClick() {
        try {
            // Returns early when the item or the mail is missing or blank. Otherwise it logs the
            // analytics event and starts ACTION_SENDTO with a mailto: URI, also putting the
            // address in EXTRA_EMAIL. Exceptions, such as having no mail app, are logged.
            val mailTo = mModel.supportItem?.mail ?: return
            if (mailTo.isBlank()) return

            AnalyticsService.current?.logEvent("tech_assistance_email_click", emptyMap(), false)
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:${mModel.supportItem?.mail}")
                putExtra(Intent.EXTRA_EMAIL, arrayOf(mModel.supportItem?.mail))
            }
            startActivity(intent)
        } catch (exception: Exception) {
            LoggerUtils.error("AssistanceWheActivity", "Exception in cardEmailClick: ${exception.message}")
        }
    }

    private fun cardPhoneClick() {
        // A null or empty phone does nothing. Otherwise the event is logged, and ACTION_DIAL opens
        // the dialer with the number filled in; it does not place the call.
        val phNo = mModel.supportItem?.phone
        phNo?.let {
            if (it.isNotEmpty()) {
                AnalyticsService.current?.logEvent("tech_assistance_telephone_click", emptyMap(), false)
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse("tel:${mModel.supportItem?.phone}")
                }
                startActivity(intent)
            }
        }
    }
}
