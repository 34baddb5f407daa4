/*
 * Shows the technical assistance contacts for the current gateway, using either a drawer layout or
 * a plain toolbar layout depending on an intent flag. onCreate reads the locally stored CAT
 * profile, renders it at once, and starts a background profile request. While the activity is
 * started, database add and change events for a CatProfile of the current gateway re-run refresh.
 * refresh decides which panels and rows are visible and fills the text fields, and the phone and
 * e-mail click handlers act only on the text refresh left there. Elco plants in Denmark or
 * Switzerland skip the CAT profile and show the stored support item instead.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.CatProfile
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.services.cache_policies.CacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.interfaces.ICatService
import com.mimerio.aristonnet.helpers.LoggerUtils
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class AssistanceActivity :ActivityWithDrawerBase(), IDatastore.EntityChangeListener {

    override val screenName: String get() = screenClassName.assistance
    object IntentKeys {
        const val withDrawer = "withDrawer"
    }
    companion object {
        /**
         * When withDrawer is true, CLEAR_TOP together with SINGLE_TOP reuses an existing instance
         * already on the back stack instead of stacking a new one. The flag is also passed as an
         * extra so onCreate can pick the layout.
         */
        fun startMe(context: Activity, withDrawer: Boolean){
            var intent = Intent(context, AssistanceActivity::class.java)

            if (withDrawer){
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            intent.putExtra(IntentKeys.withDrawer, withDrawer)
            context.startActivity(intent)
        }

    }

    private  val catService: ICatService by inject()
    /**
     * Each access calls findViewById again, so these getters work only after setContentView in
     * onCreate, and both layouts must contain every one of these ids.
     */
    private val btnResellersNearToYou: Button
        get() = findViewById(R.id.btnResellersNearToYou)
    private val lytNoAssistance: ViewGroup
        get() = findViewById(R.id.lytNoAssistance)
    private val lytCatAssistance: ViewGroup
        get() = findViewById(R.id.lytCatAssistance)
    private val txtPhone: TextView
        get() = findViewById(R.id.txtPhone)
    private val lytPhone: ViewGroup
        get() = findViewById(R.id.lytPhone)
    private val txtEMail: TextView
        get() = findViewById(R.id.txtEMail)
    private val lytEmail: ViewGroup
        get() = findViewById(R.id.lytEmail)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default is true, so a launch without the extra gets the drawer layout.
        if (intent.getBooleanExtra(IntentKeys.withDrawer, true)){
            setContentView(R.layout.assistance_activity_with_drawer)
            setToolbarWithDrawer()
            setAndShowToolbarTitle(getString(R.string.techAssistPagetitle))

        }else{
            setContentView(R.layout.assistance_activity)

            setToolbarAsActionBar(findViewById(R.id.toolbar))
            setActionBarTitle(getString(R.string.techAssistPagetitle))
        }

        // The stored profile is read before the fetch so the screen shows local data immediately.
        // It may be null, which refresh shows as the no-assistance panel.
        var catProfile = database.catProfileRealm[appState.currentGatewayId]
        lifecycleScope.launch{
            catService.getProfile(appState.authToken, appState.currentGatewayId, CacheExpirationPolicy.default)
        }

        lytPhone.setOnClickListener {
            handlePhoneClick()
        }

        lytEmail.setOnClickListener {
            handleMailClick()
        }

        btnResellersNearToYou.setOnClickListener {
            handleBtnResellerNearToYouClick()
        }

        refresh(catProfile)
    }

    private  fun handleBtnResellerNearToYouClick(){
        val url = appSettings.contactAssistanceUrl(appState.appOptions, appState.currentGatewayId)
        // A blank URL shows the warning dialog instead of opening the web view.
        if (!url.isBlank()){
            WebViewActivity.startMe(this, url)
        }else{
            messageBox.showDisclaimer(this, getString(R.string.warning),
                getString(R.string.technicalAssistanceNoCATBody_Dialog), getString(R.string.close))
        }
    }

    private fun handleMailClick() {
        // The check uses the displayed text, so an empty field makes the click do nothing,
        // including the analytics event.
        if (!txtEMail.text.isNullOrBlank()) {
            AnalyticsService.current?.logEvent(
                "tech_assistance_email_click",
                mapOf(),
                false
            )
            try {
                val intent: Intent =
                    Intent(Intent(Intent.ACTION_SENDTO)).apply {
                        // The trimmed address is put both in the mailto URI and in EXTRA_EMAIL.
                        // Any exception thrown here, for example when no app handles the intent,
                        // is only logged.
                        data = Uri.parse("mailto:${txtEMail.text.trim()}")
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(txtEMail.text.trim().toString()))
                    }
                startActivity(intent)
            } catch (ex: Exception) {
                LoggerUtils.error(
                    "AssistanceActivity",
                    "handleMailClick exception: ${ex.message}"
                )
            }
        }
    }

     private fun handlePhoneClick() {
        if (!txtPhone.text.isNullOrBlank()){
            AnalyticsService.current?.logEvent("tech_assistance_telephone_click", mapOf(),false)
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            val dialIntent = Intent(Intent.ACTION_DIAL)
            dialIntent.data = Uri.parse("tel:${txtPhone.text}")
            startActivity(dialIntent)
        }
    }

    private fun handleEntityChanged(entity: IEntity ){
        if (entity is CatProfile) {
            // Profiles for other gateways are ignored, so an update for another plant never
            // overwrites this screen.
            if (entity.gatewayId == appState.currentGatewayId) {
                refresh(entity)
            }
        }
    }

    private fun refresh(catProfile: CatProfile?){


        var countryCode = getCountryCode()
        // Elco plants in Denmark and Switzerland show the stored support contacts instead of the CAT profile
        if (appSettings.brand == eBrand.Elco && (countryCode == "dk" || countryCode == "ch")){
            lytNoAssistance.visibleOrGone(false)
            lytCatAssistance.visibleOrGone(true)

            // The support item may be null, in which case the fields are set to null and appear
            // empty.
            var supportItem = database.supportItemRealm[appState.currentGatewayId]
            // For dk only the e-mail row is shown. For ch both the e-mail and phone rows are
            // shown.
            if (countryCode =="dk"){
                lytEmail.visibleOrGone(true)
                lytPhone.visibleOrGone(false)
                txtEMail.setText(supportItem?.mail)

            }else if (countryCode =="ch"){
                lytEmail.visibleOrGone(true)
                lytPhone.visibleOrGone(true)
                txtEMail.setText((supportItem?.mail))
                txtPhone.setText((supportItem?.phone))
            }
            // Returning here means the catProfile argument is never used for these plants.
            return
        }

        // A profile whose name is the "__NULL__" marker counts as absent, just like null, and
        // shows the no-assistance panel.
        val show = catProfile != null && catProfile.name != "__NULL__"
        lytNoAssistance.visibleOrGone(!show)
        lytCatAssistance.visibleOrGone(show)
        if (show) {


            txtPhone.setText(catProfile?.phone ?: "")
            txtEMail.setText(catProfile?.email)
            // The phone row is hidden when the phone is blank. For example, phone "" with an
            // e-mail set hides the phone row and leaves the e-mail row unchanged. The e-mail row's
            // visibility is not set on this path.
            lytPhone.visibleOrGone(!txtPhone.text.isNullOrBlank())
        }
    }

    /**
     * Any exception during the lookup, or a missing plant or location, yields "", which matches
     * neither "dk" nor "ch", so refresh uses the CAT profile path.
     */
    private fun getCountryCode():String {
       try{
           return database.plantRealm[appState.currentGatewayId]?.location?.countryCode?.lowercase() ?: ""

       }catch (ex: Exception){}
        return  "";
    }

    override fun onStart() {
        super.onStart()

        // The listener is registered only between onStart and onStop, so database changes that
        // happen while the activity is stopped are not delivered to it.
        database.addEntityChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        database.removeEntityChangeListener(this)
    }

    override fun onEntityAdded(entity: IEntity) {
        super.onEntityAdded(entity)
        handleEntityChanged(entity)
    }

    override fun onEntityChanged(entity: IEntity) {
        super.onEntityChanged(entity)
        handleEntityChanged(entity)
    }

    override val ignoreOperationFailed: Boolean
        get() = true
    override val checkBlockingErrorsOnStart: Boolean
        get() = false
}
