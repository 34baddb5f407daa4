/*
 * Shows the demand-response (external control) status of the current plant and offers buttons to
 * disable it or reinsert data, plus links to the terms and privacy documents. onCreate binds the
 * layout, starts collecting the view model's matrixDemandResponse flow and only then calls
 * refresh. Each emitted pair of a Boolean flag and an eOptStatus drives both the status card and
 * the reinsert button. The two links download PDFs using a country code taken from the latest
 * login, then from the plant location, then from a fixed fallback. disableExternalControl performs
 * the opt-out itself and restarts the app at SplashScreenActivity on success.
 */
package com.mimerio.aristonnet.android.ui.activities.demand_response

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.DemandResponseLayoutBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.DownloadFileService
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.MyClickableSpan
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.data.local.models.eOptStatus
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.OptInViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class DemandResponseActivity : FragmentActivityBase() {
    companion object {
         /**
          * Starts the screen with a plain intent that carries no extras; the plant shown is the
          * one in appState.currentGatewayId.
          */
         fun startMe(context: Activity) {
             val intent = Intent(context, DemandResponseActivity::class.java)
             context.startActivity(intent)
         }
    }

    override val screenName: String get() {
        return screenClassName.drManagementPageActivity
    }
    private lateinit var binding: DemandResponseLayoutBinding
    /**
     * Created directly rather than injected, so each activity instance gets a fresh view model and
     * its own flow.
     */
    private val model: OptInViewModel = OptInViewModel()
    private val appInfo: IAppInfo by inject()

    /**
     * These getters read binding on every access, so they may only be used after onCreate has
     * assigned it; the lateinit property throws before then.
     */
    private val btnReinsertData: AppCompatButton
        get() = binding.btnReinsertTheData
    private val btnDisable: AppCompatButton
        get() = binding.btnDisable
    private val cardDemandStatus: CardView
        get() = binding.cardDemandStatus
    private val txtDemandStatus: AppCompatTextView
        get() = binding.txtDemandStatus
    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is bound before super.onCreate, so the content view already exists when the
        // base class's onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.demand_response_layout)
        super.onCreate(savedInstanceState)


        this.setToolbarAsActionBar(binding.toolbar.toolbar)
        this.setActionBarTitle(getString(R.string.demandResponseEnergyCardTitle))
        // Hidden at start and shown only once an emitted status calls for it.
        btnReinsertData.visibleOrGone(false)
        // collectLatest cancels the previous handler when a newer value arrives, and the
        // collection ends with the activity's lifecycleScope.
        lifecycleScope.launch {
            model.matrixDemandResponse.mutableFlow.collectLatest {
                if(it?.first != null && it.second != null) {
                    updateDemandStatus(it)
                    // Requires a plant record for the current gateway id; the !! throws if none is
                    // stored.
                    val plant = database.whePlantRealm.get(appState.currentGatewayId)!!
                    // Shown only for SmartPlug or DrV2 plants with a Rejected, NotValid,
                    // InvalidGatewayId or ConsentNotFound status; for example, SmartPlug with
                    // Rejected shows it, while DrV2 with Ok or any other plant kind hides it.
                    btnReinsertData.visibleOrGone((plant.demandResponseType == eDemandResponseKind.SmartPlug || plant.demandResponseType == eDemandResponseKind.DrV2)  &&
                        (it.second == eOptStatus.Rejected ||
                                it.second == eOptStatus.NotValid ||
                                it.second == eOptStatus.InvalidGatewayId ||
                                it.second == eOptStatus.ConsentNotFound))
                }
            }
        }

        model.refresh()



        btnReinsertData.setOnClickListener {
            btnReinsertDataClick()
        }
        // btnDisableClick is a suspend function, so the click handler has to start a coroutine to
        // call it.
        btnDisable.setOnClickListener {
            lifecycleScope.launch {
                btnDisableClick()
            }
        }
        // This plain text is replaced by the spannable version that addTextViewPrivacyTermsOptIn
        // sets three lines below.
        val text = getString(R.string.viewWithPlaceholer).formatMe(getString(R.string.termsAndCond), getString(R.string.privacyPolicy))
        binding.termsConds.text = text
        binding.tvExternalControlAuthorizeFollowingApps.text = getString(R.string.enablingExternalControlAuthorizeFollowingApps).formatMe(appSettings.brand)
        addTextViewPrivacyTermsOptIn()

    }
    /**
     * Searches from index 0 and ignores case, so a tag whose case differs from the formatted
     * sentence is still found.
     */
    private fun String.indexOf(search: String): Int {
        return this.indexOf(search, 0, true)
    }
    private fun addTextViewPrivacyTermsOptIn() {
        val formatted = getString(R.string.viewWithPlaceholer).formatMe(getString(R.string.termsAndCond), getString(R.string.privacyPolicy))
        val tag1 = getString(R.string.termsAndCond)
        val tag2 = getString(R.string.privacyPolicy)
        val spannable = SpannableString(formatted)
        // Both links get a separate span object, because one span instance cannot carry two
        // different click handlers.
        val clickableSpan1 = MyClickableSpan(true)
        val clickableSpan2 = MyClickableSpan(true)

        clickableSpan1.click = {
            launchTermConds()
        }

        clickableSpan2.click = {
            launchPrivacyPolicy()
        }

        // With a formatted text of "Read Terms or Policy" and tag1 "Terms", the start is 5 and
        // colour, underline and click cover indices 5 to 10.
        val startIndexOfLink1 = formatted.indexOf(tag1)
        // indexOf returns -1 when the tag is absent, and in that case the text stays plain.
        if(startIndexOfLink1 >= 0) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), startIndexOfLink1, startIndexOfLink1 + tag1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(UnderlineSpan(), startIndexOfLink1, startIndexOfLink1 + tag1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(clickableSpan1, startIndexOfLink1, startIndexOfLink1 + tag1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val startIndexOfLink2 = formatted.indexOf(tag2)
        if(startIndexOfLink2 >= 0) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), startIndexOfLink2, startIndexOfLink2 + tag2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(UnderlineSpan(), startIndexOfLink2, startIndexOfLink2 + tag2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(clickableSpan2, startIndexOfLink2, startIndexOfLink2 + tag2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Without LinkMovementMethod the TextView does not pass touches to the clickable spans, so
        // the links would not react.
        binding.termsConds.movementMethod = LinkMovementMethod.getInstance()
        binding.termsConds.text = spannable
    }
    /**
     * The country code comes from the latest login if it is not blank. Otherwise it comes from the
     * plant's location, and it is "IT" when the plant or its location is missing. A location with
     * a null code leaves null, which the URL call turns into "en".
     */
    private fun launchTermConds() {
        var countryCode = database.loginRealm.tryGetMostRecent()?.countryCode
        if (countryCode.isNullOrBlank()) {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            countryCode = if(plant?.location != null)
                plant.location?.countryCode
            else
                "IT"
        }
        val url = appSettings.r2D2TermsAndConditionsUrl(appState.appOptions, countryCode ?: "en", appState.authToken(), appInfo.appId )
        DownloadFileService.download(this, url,"TermsAndConditions.pdf")
    }

    private fun launchPrivacyPolicy() {
        var countryCode = database.loginRealm.tryGetMostRecent()?.countryCode
        if (countryCode.isNullOrBlank()) {
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            countryCode = if(plant?.location != null)
                plant.location?.countryCode
            else
                "IT"
        }
        // Unlike the terms link, a null country code here falls back to an empty string instead of
        // "en".
        val url = appSettings.r2D2PrivacyPolicyUrl(appState.appOptions, countryCode ?: "", appState.authToken(), appInfo.appId )
        DownloadFileService.download(this, url,"PrivacyPolicy.pdf")
    }

    /**
     * A wait dialog covers the call. Plants that are not smart plugs use
     * disableAndDeactiveOptInAsync, and smart plugs use performOptOutFr. Success restarts the app
     * at SplashScreenActivity as the root for the current gateway, and failure shows the server
     * error message.
     */
    private fun disableExternalControl(isSmartPlug: Boolean) {

        val dialog = messageBox.showWait(this, CancellationTokenSource())
        dialog.show()
        if(!isSmartPlug) {
            lifecycleScope.launch {
                val result = model.disableAndDeactiveOptInAsync(appState.currentGatewayId)
                dialog.dismiss()

                if (result) {
                    SplashScreenActivity.startAsRoot(
                        this@DemandResponseActivity,
                        appState.currentGatewayId
                    )
                } else {
                    dialog.dismiss()
                    messageBox.showError(this@DemandResponseActivity, getString(R.string.msgServerError))
                }
            }
        } else {
            lifecycleScope.launch {
                val optedOut = model.performOptOutFr(appState.currentGatewayId)
                if(optedOut) {

                    dialog.dismiss()
                    // The plant preference record must exist, because of the !!. Comparing with
                    // true treats a null flag the same as false, which sends the user to the
                    // splash restart.
                    val statusOptThermovault = database.whePlantPreferenceRealm.get(appState.currentGatewayId)!!.optInThermovaultActive
                    if (statusOptThermovault == true) {
                        manageOptTermovaultStatus()
                    } else {
                        SplashScreenActivity.startAsRoot(this@DemandResponseActivity, appState.currentGatewayId)
                    }
                } else {
                       dialog.dismiss()
                    messageBox.showError(this@DemandResponseActivity, getString(R.string.msgServerError))
                }
            }
        }

    }

    /**
     * A missing preference record or a null flag gives isActive false, and a missing login country
     * code falls back to "en".
     */
    private fun manageOptTermovaultStatus() {
        val optThermovaulStatus = database.whePlantPreferenceRealm.get(appState.currentGatewayId)?.optInThermovaultActive
        val countryCode = database.loginRealm.tryGetMostRecent()?.countryCode ?: "en"

        val isActive = optThermovaulStatus ?: false
        OptFrWebViewActivity.startMe(this, countryCode, isActive)
    }


    /**
     * The analytics event is logged in its own coroutine, so opening DrOptOutActivity does not
     * wait for it.
     */
    private suspend fun btnDisableClick() {
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent("dr_management_page_disable_button", emptyMap())
        }
        DrOptOutActivity.startMe(this)
    }

    private fun btnReinsertDataClick() {
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent("dr_management_reinsert_data_button", emptyMap())
        }
        // Reinserting data opens the web view with the active flag always false, whatever the
        // stored preference says.
        val countryCode = database.loginRealm.tryGetMostRecent()?.countryCode ?: "en"
        OptFrWebViewActivity.startMe(this, countryCode, false)
    }

    /**
     * Returns without changes unless the pair and both of its parts are present. For SmartPlug or
     * DrV2 plants the flag selects between cancellation texts and status texts. Any other plant
     * kind, or a missing plant, always shows the approved text.
     */
    private fun updateDemandStatus(x: Pair<Boolean?, eOptStatus?>? ) {

        if(x == null) return
        if(x.first == null) return
        if(x.second == null) return

        var plant = database.whePlantRealm.get(appState.currentGatewayId)
        if (plant?.demandResponseType == eDemandResponseKind.SmartPlug || plant?.demandResponseType == eDemandResponseKind.DrV2) {
            // When the flag is false, Ok and InReview both show the cancellation-pending text and
            // every other status shows a blank.
            if(!x.first!!) {
                when(x.second) {
                    eOptStatus.Ok -> getString(R.string.demandResponseCancellationToBeCompleted)
                    eOptStatus.InReview ->getString(R.string.demandResponseCancellationToBeCompleted)
                    eOptStatus.Rejected -> ""
                    eOptStatus.ConsentNotFound ->  ""
                    eOptStatus.InvalidGatewayId ->  ""
                    else -> ""
                }.also { txtDemandStatus.text = it; }
                // a pending cancellation leaves the card colour unchanged
                return
            }else {
                when (x.second) {
                    eOptStatus.Ok -> getString(R.string.demandResponseStatusApproved)
                    eOptStatus.InReview -> getString(R.string.demandResponseStatusPending)
                    eOptStatus.Rejected -> getString(R.string.demandResponseStatusReinsertData)
                    eOptStatus.ConsentNotFound -> getString(R.string.demandResponseEnergyCardSubtitleApplicationToComplete)
                    eOptStatus.InvalidGatewayId -> ""
                    else -> ""
                 }.also { txtDemandStatus.text = it; }
            }
        }
        else
            txtDemandStatus.text = getString(R.string.demandResponseStatusApproved)
        // The approved colour needs the flag to be true and either status Ok or a plant kind other
        // than SmartPlug or DrV2. For example, SmartPlug with InReview gets the rejected colour,
        // while another plant kind with any status and a true flag gets the approved colour.
        if(x.first == true &&
            (x.second == eOptStatus.Ok ||
                    (plant?.demandResponseType != eDemandResponseKind.SmartPlug &&
                            plant?.demandResponseType != eDemandResponseKind.DrV2)))
            cardDemandStatus.setCardBackgroundColor(ContextCompat.getColor(this, R.color.demand_approved_color))
        else
            cardDemandStatus.setCardBackgroundColor(ContextCompat.getColor(this, R.color.demand_rejected_color))
    }

}
