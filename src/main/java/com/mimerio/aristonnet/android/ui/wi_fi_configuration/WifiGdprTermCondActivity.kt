/*
 * Shows the GDPR terms step of Wi-Fi setup, where Continue stays disabled until the consent
 * checkbox is ticked. The checkbox label joins two string resources and turns the acceptance part
 * into a coloured, underlined link that downloads the terms PDF. Continue sends the acceptance
 * with the stored auth token and, on success, opens the Wi-Fi landing page and finishes this
 * screen. On API level 33 and below it also requests external storage access at creation.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgGdprTermCondActivityBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.DownloadFileService
import com.mimerio.aristonnet.android.infrastracture.MyClickableSpan
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.launch

class WifiGdprTermCondActivity : ActivityWithDrawerBase() {

    private lateinit var binding: WificfgGdprTermCondActivityBinding;
    private val cbCommUserTermsAndCondCheckBox get() = binding.cbCommUserTermsAndCondCheckBox

    private val btnContinue get() = binding.btnContinue

    /**
     * Request code sent with the storage permission request to identify its result.
     */
    private val requestPermissionCode: Int = 123;
    private val cts = CancellationTokenSource()
    /**
     * Blocks a second acceptance request while one is running; reset only when the request fails.
     */
    private var isAccepting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.wificfg_gdpr_term_cond_activity)
        super.onCreate(savedInstanceState)
        //Events
        btnContinue.setOnClickListener {
            btnContinueOnClick()
        }

        //initStyles
        setStyles()

        //Texts
        setSpannableText()


        // Devices above API level 33 skip the storage permission request.
        if(Build.VERSION.SDK_INT <=  33) {
            requestPermissions();
        }
    }

    override fun onResume() {
        super.onResume()
    // Attached on each resume, replacing any earlier listener.
    cbCommUserTermsAndCondCheckBox.setOnCheckedChangeListener { element, isChecked ->
            cbCommUserTermsAndCondCheckBoxOnCheckedChange(element);
        }
    }

    /**
     * Checked enables Continue at full opacity; unchecked disables it and dims it to 30%.
     */
    private fun cbCommUserTermsAndCondCheckBoxOnCheckedChange(e : CompoundButton) {
        when (e.isChecked) {
            true -> {
                btnContinue.isEnabled = true
                btnContinue.alpha = 1.0f;
            }
            false -> {
            btnContinue.isEnabled = false
            btnContinue.alpha = 0.3f;
            }
        }
    }

    private fun btnContinueOnClick() {
        if(cbCommUserTermsAndCondCheckBox.isChecked) {
            launchWifiCfg();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the listeners stops the views holding lambdas that refer to this activity.
        btnContinue.setOnClickListener(null)
        cbCommUserTermsAndCondCheckBox.setOnCheckedChangeListener(null)
    }

    private fun indexOf(s : String, search : String) : Int {
        // Case-insensitive search from the start; -1 when not found.
        return s.indexOf(search, 0, true);
    }

    private fun setSpannableText() {
        val commUserTermsAndCondCheckBox = getString(R.string.commUserTermsAndCondCheckBox);
        val commUserTermsAndCondAcceptance = getString(R.string.commUserTermsAndCondAcceptance);

        // Joined by one space, so a 7-character checkbox text puts the acceptance text at index 8.
        val text = "$commUserTermsAndCondCheckBox $commUserTermsAndCondAcceptance";

        val spannable = SpannableString(text);

        val clickableSpan = MyClickableSpan(true);
        clickableSpan.click = {
            launchTermsAndConditions();
        }


        val index = indexOf(text, commUserTermsAndCondAcceptance);

        // Spans apply only to a match past index 0; -1 leaves the label as plain text. The match
        // is the first case-insensitive one, so the styled range could begin inside the checkbox
        // text.
        if(index > 0) {
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), index, index + commUserTermsAndCondAcceptance.length, 0);
            spannable.setSpan(UnderlineSpan(), index, index + commUserTermsAndCondAcceptance.length, 0);
            spannable.setSpan(clickableSpan, index, index + commUserTermsAndCondAcceptance.length, 0);
        }

        // LinkMovementMethod lets the clickable span receive taps in the checkbox label.
        cbCommUserTermsAndCondCheckBox.setMovementMethod(LinkMovementMethod());
        cbCommUserTermsAndCondCheckBox.setText(spannable);
    }

    private fun setStyles()
    {
        cbCommUserTermsAndCondCheckBox.setTextColor(DroidResourcesHelper.getColor(R.color.body_color, theme, this));
        cbCommUserTermsAndCondCheckBox.textSize = 15.toFloat();

        // Starts Continue disabled and dimmed unless the box is already checked.
        if(!cbCommUserTermsAndCondCheckBox.isChecked)
        {
            btnContinue.isEnabled = false;
            btnContinue.alpha = 0.3f;
        }
    }

    private fun launchTermsAndConditions() {
        // The URL depends on the current app options; the file is handed to DownloadFileService
        // under a fixed name.
        val tcUrl = appSettings.myTermsAndConditionsUrl(appState.appOptions);

        DownloadFileService.download(this, tcUrl, "TermsAndConditions.pdf")
    }

    private fun launchWifiCfg() {
        if (isAccepting) return
        isAccepting = true
        lifecycleScope.launch {
            val authService: IAuthService = this@WifiGdprTermCondActivity.authService;
            val authToken = appState.authToken;
            val response = authService.acceptGdprTermsAndConds(authToken);

            // On success isAccepting stays set because this activity finishes; on failure clearing
            // it lets Continue retry.
            if(response.success)
            {
                WifiCfgLandingPageActivity.startMe(this@WifiGdprTermCondActivity);
                finish();
            }
            else
            {
                isAccepting = false
            }
        }
    }

    private fun requestPermissions() {
        // Requests both permissions together if either is denied; no request is made when both are
        // granted.
        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED ||
                ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED ) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), requestPermissionCode);
        }
    }

    companion object {
        /**
         * Opens this screen from any context with no extras.
         */
        fun startMe(context: Context) {
            context.startActivity(Intent(context, WifiGdprTermCondActivity::class.java))
        }

    }
}
