/*
 * Shows the demand-response opt-in screen for the gateway held in appState, with the text chosen
 * by the stored plant's demand-response kind. onCreate binds the layout and reads the plant once
 * to set isSmartPlug. It then builds the terms text, where two clickable phrases download PDF
 * documents. Next opts in through the view model inside a coroutine and then routes to the splash
 * screen or the web view screen. Enable later skips opt-in and restarts at the splash screen.
 */
package com.mimerio.aristonnet.android.ui.activities.demand_response

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.OptInLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.DownloadFileService
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.MyClickableSpan
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.WhePlant
import com.mimerio.aristonnet.data.local.models.eDemandResponseKind
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.OptInViewModel

import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * No intent extras are read; every gateway lookup goes through appState.currentGatewayId.
 */
class OptInActivity : FragmentActivityBase() {
    override val screenName: String
        get() = screenClassName.drOptinPageActivity

    private lateinit var binding: OptInLayoutBinding
    /**
     * Stays false when no plant is stored, which selects the Italia strings throughout.
     */
    private var isSmartPlug: Boolean = false
    private val appInfo: IAppInfo by inject()
    internal val viewModel: OptInViewModel = OptInViewModel()


    override fun onCreate(savedInstanceState: Bundle?) {

        // binding is lateinit, so the binding-backed getters below throw if read before this
        // assignment.
        binding = DataBindingUtil.setContentView<OptInLayoutBinding>(
                this,
                R.layout.opt_in_layout
        )
        super.onCreate(savedInstanceState)

        // The plant must be read before the text is built, because both text builders branch on
        // isSmartPlug.
        val whePlant: WhePlant? = database.whePlantRealm.get(
                appState.currentGatewayId
        ) as WhePlant?
        if (whePlant != null) {
            // Both SmartPlug and DrV2 take the France texts; for enum values, identity comparison
            // gives the same result as equality.
            isSmartPlug = (whePlant.demandResponseType === eDemandResponseKind.SmartPlug
                    || whePlant.demandResponseType === eDemandResponseKind.DrV2)
        }

        textViewPageTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
        textViewPageBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tvTermsConds.setTextColor(ContextCompat.getColor(this, R.color.body_color))

        // Same string choice as in addTextViewPrivacyTermsOptIn, which replaces this plain text
        // with the span-styled version at the end of onCreate.
        val htmlText: CharSequence =
                if (isSmartPlug) getString(R.string.demandResponseDeclarationFranceCheckBox1).formatMe(
                    getString(
                            R.string.demandResponseTermsAndConditionsLink1France
                    )
            )
            else getString(R.string.demandResponseDeclarationItaliaCheckBox).formatMe(
                    getString(R.string.demandResponseTermsAndConditionsLink1Italia)
            )
        tvTermsConds.text = htmlText

        btnNext.setOnClickListener {
            // btnNextClick is a suspend function, so it needs a coroutine; lifecycleScope cancels
            // it if the activity is destroyed.
            lifecycleScope.launch { btnNextClick() }
        }

        btnEnableLater.setOnClickListener { this.btnEnableLaterClick() }
        addTextViewPrivacyTermsOptIn()

    }

    private val textViewPageTitle: AppCompatTextView
        get() = binding.tvHeader

    private val textViewPageBody: AppCompatTextView
        get() = binding.tvBody

    private val tvTermsConds: TextView
        get() = binding.tvTermsConds

    private val btnNext: AppCompatButton
        get() = binding.btnNext

    private val btnEnableLater: AppCompatButton
        get() = binding.btnEnableLater

    private fun btnEnableLaterClick() {
        lifecycleScope.launch {
            AnalyticsService.current?.logEvent(
                    "dr_optin_enable_later_button",
                    mapOf()
            )
        }
        // The splash screen is started right after this call, without waiting on any result from
        // it.
        viewModel.skipOptIn(appState.currentGatewayId)
        SplashScreenActivity.startAsRoot(this, appState.currentGatewayId, true, true)
    }

    private suspend fun btnNextClick() {
        // Logging runs in its own coroutine, so it does not delay the wait dialog or the opt-in
        // call.
        lifecycleScope.launch { AnalyticsService.current?.logEvent(
                "dr_optin_next_button",
                mapOf()
        ) }

        val dlgWait: WaitDialog =
                messageBox.showWait(this, CancellationTokenSource(), "")
        dlgWait.show()
        val gatewayId: String = appState.currentGatewayId
        // The wait dialog stays on screen until this call returns.
        viewModel.enableAndActiveOptInAsync(gatewayId)

        dlgWait.dismiss()
        // The plant is read again after opt-in. The !! throws NullPointerException if no plant is
        // stored for the gateway.
        val whePlant: WhePlant? = database.whePlantRealm.get(
                appState.currentGatewayId
        ) as WhePlant?
        val startWithNotifLocation =
                whePlant!!.demandResponseType != eDemandResponseKind.SmartPlug
                        && whePlant.demandResponseType !== eDemandResponseKind.DrV2
        if (startWithNotifLocation) {
            SplashScreenActivity.startAsRoot(this, appState.currentGatewayId, true, true)
        } else {
            // Only an exact lowercase "fr" becomes an empty string. Any other code, such as "it"
            // or "FR", is passed through unchanged.
            val countryCodes: String =
                    if (viewModel.getCountryCode() == "fr") "" else viewModel.getCountryCode()
            OptFrWebViewActivity.startMe(this, countryCodes, false)
        }
    }

    private fun indexOf(target: String, find: String): Int {
        // The search is case-insensitive from the start and returns the first match index, or -1
        // if there is none.
        return target.indexOf(find, 0, true)
    }

    private fun addTextViewPrivacyTermsOptIn() {
        val htmlText: String =
                if (this.isSmartPlug) getString(R.string.demandResponseDeclarationFranceCheckBox1).formatMe(
                    getString(
                            R.string.demandResponseTermsAndConditionsLink1France
                    )
            )
                else getString(R.string.demandResponseDeclarationItaliaCheckBox).formatMe(
                        getString(R.string.demandResponseTermsAndConditionsLink1Italia)
                )
        // The phrase from R.string.termsAndCond gets tcClick, which opens launchTermConds. The
        // Link2 phrase gets tcpClick, which opens launchPrivacyPolicy.
        val privacyPolicy: String = getString(R.string.termsAndCond)
        val termsAndCond: String =
                if (this.isSmartPlug) getString(R.string.demandResponseTermsAndConditionsLink2France)
                else getString(R.string.demandResponseTermsAndConditionsLink2Italia)

        val tc: SpannableString = SpannableString(htmlText)
        val tcClick: MyClickableSpan = MyClickableSpan(true)
        val tcpClick: MyClickableSpan = MyClickableSpan(true)
        tcClick.click = { this.launchTermConds() }
        tcpClick.click = { this.launchPrivacyPolicy() }
        // Only the first occurrence is styled. For example, a 20-character phrase found at index
        // 11 gets spans from 11 up to 31, with the end excluded. Because the match ignores case,
        // its length equals the phrase length.
        val privacyPolicyIndexOf: Int = indexOf(htmlText, privacyPolicy)
        // A missing match (-1) gets no styling or click handler.
        if (privacyPolicyIndexOf >= 0) {
            tc.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                                this,
                                R.color.primary
                        )
                    ),
                    privacyPolicyIndexOf,
                    privacyPolicyIndexOf + privacyPolicy.length,
                    0
            )
            tc.setSpan(
                    UnderlineSpan(),
                    privacyPolicyIndexOf,
                    privacyPolicyIndexOf + privacyPolicy.length,
                    0
            )
            tc.setSpan(
                    tcClick,
                    privacyPolicyIndexOf,
                    privacyPolicyIndexOf + privacyPolicy.length,
                    0
            )
        }

        // Each phrase is matched independently, so either one can be styled while the other is
        // left plain.
        val termsAndCondIndexOf: Int = indexOf(htmlText, termsAndCond)
        if (termsAndCondIndexOf >= 0) {
            tc.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                                this,
                                R.color.primary
                        )
                    ),
                    termsAndCondIndexOf,
                    termsAndCondIndexOf + termsAndCond.length,
                    0
            )
            tc.setSpan(
                    UnderlineSpan(),
                    termsAndCondIndexOf,
                    termsAndCondIndexOf + termsAndCond.length,
                    0
            )
            tc.setSpan(
                    tcpClick,
                    termsAndCondIndexOf,
                    termsAndCondIndexOf + termsAndCond.length,
                    0
            )
        }

        // Without LinkMovementMethod, taps on the text would not reach the clickable spans.
        tvTermsConds.movementMethod = LinkMovementMethod()
        tvTermsConds.text = tc
    }

    private fun launchTermConds() {
        val countryCode: String = viewModel.getCountryCode()
        // The URL carries the current auth token and app id, so it is built fresh on each tap.
        val url: String = appSettings.r2D2TermsAndConditionsUrl(
            appState.appOptions,
                countryCode, appState.authToken(), appInfo.appId
        )
        // The file name is fixed, so every download of the terms uses the same name.
        DownloadFileService.download(this, url, "TermsAndConditions.pdf")
    }

    private fun launchPrivacyPolicy() {
        val countryCode: String = viewModel.getCountryCode()
        val url: String = appSettings.r2D2PrivacyPolicyUrl(
            appState.appOptions,
                countryCode, appState.authToken(), appInfo.appId
        )
        // The file name is fixed, so every privacy-policy download uses the same name.
        DownloadFileService.download(this, url, "PrivacyPolicy.pdf")
    }

    companion object {
        fun startMe(context: Activity) {
            // The intent has no extras or flags, so the new screen is pushed on top of the caller.
            val intent = Intent(context, OptInActivity::class.java)
            context.startActivity(intent)
        }
    }
}
