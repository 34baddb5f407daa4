/*
 * Shows the signed-in user's profile screen, with the user's name, the app version and a set of
 * rows that open web pages or other screens. onCreate sets up the data-binding layout before
 * calling the base class. It then reads the most recent stored login and uses it to decide which
 * rows are visible. Each row's click handler stops in demo mode with an info dialog; otherwise it
 * builds a URL from appSettings and appState.appOptions and opens it in WebViewActivity. Logout
 * runs the sign-out call in lifecycleScope behind a wait dialog.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ProfileActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.cryptography.ICryptographyProvider
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.inject

class ProfileActivity : ActivityWithDrawerBase() {
    private lateinit var binding: ProfileActivityBinding
    /**
     * These getters read through the lateinit binding on every access, so touching any of them
     * before onCreate assigns binding throws.
     */
    private val txtUserName get() = binding.txtUserName
    private val lblVersion get() = binding.lblVersion
    private val lblVersionChina get() = binding.lblVersionChina
    private val lytAppLinked get() = binding.lytAppLinked
    private val lytChangeData get() = binding.lytChangeData
    private val lytManagePlants get() = binding.lytManagePlants
    private val lytTermsCondition get() = binding.lytTermsCondition
    private val lytPrivacy get() = binding.lytPrivacy
    private val btnLogout get() = binding.btnLogout
    private val appInfo: IAppInfo by inject()
    private val cryptoProvider: ICryptographyProvider by inject()

    /**
     * This is re-evaluated on every read: the Hea product type reports the profile screen name,
     * and every other type reports userProfile.
     */
    override val screenName: String
        get() = when(appState.productType) {
            eProductType.Hea -> screenClassName.profile
            else -> screenClassName.userProfile
        }

    override val checkBlockingErrorsOnStart get() = false
    override val ignoreOperationFailed get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The content view and binding are assigned before super.onCreate, so the view getters
        // above are usable from that call onward.
        binding = DataBindingUtil.setContentView(this, R.layout.profile_activity)
        super.onCreate(savedInstanceState)

        // login may be null. The name then shows as null text, and the isCat checks below fall
        // back to false, which leaves their rows visible.
        val login = database.loginRealm.tryGetMostRecent()
        txtUserName.text = login?.userDisplayName()

        lblVersion.text = getString(R.string.appVersionFormatted).formatMe(appInfo.appVersion)
        if(appSettings.isChina){
            // China ICP registration label, underlined and clickable
             val versionChinaText = SpannableString("苏ICP备11009677号-8A")
            versionChinaText.setSpan(UnderlineSpan(), 0, versionChinaText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            lblVersionChina.setText(versionChinaText, TextView.BufferType.SPANNABLE)
            lblVersionChina.visibility = View.VISIBLE
            lblVersionChina.setOnClickListener { lblVersionChinaOnClick() }
        }

        setToolbarWithDrawer()
        setAndShowToolbarTitle(getString(R.string.profileManagementPageTitle))

        lytChangeData.setOnClickListener { lytChangeDataOnClick() }
        lytManagePlants.setOnClickListener { lytManagePlantsOnClick() }
        lytAppLinked.setOnClickListener { lytAppLinkedOnClick() }

        btnLogout.setOnClickListener { handleLogoutClick() }
        lytTermsCondition.setOnClickListener { handleTermsConditionClick() }
        lytPrivacy.setOnClickListener{ handlePrivacyClick() }

        // For example, a login whose isCat() is true gives !true = false and hides the row, while
        // a null login gives !(null ?: false) = true and shows it.
        lytTermsCondition.visibleOrGone(!(login?.isCat() ?: false))
        lytPrivacy.visibleOrGone(!(login?.isCat() ?: false))
        lytAppLinked.visibleOrGone(!(login?.isCat() ?: false))

        // This runs after the isCat rules, so it overrides them. A comm user ends up with terms
        // and conditions visible, but manage plants, privacy and linked apps hidden, even if
        // isCat() is also true.
        login?.let {
            if(it.isCommUser()){
                lytManagePlants.visibleOrGone(false)
                lytTermsCondition.visibleOrGone(true)
                lytPrivacy.visibleOrGone(false)
                lytAppLinked.visibleOrGone(false)
            }
        }
    }

    private fun lblVersionChinaOnClick(){
        val url = appSettings.chinaLink
        WebViewActivity.startMe(this, url)
    }

    private fun lytAppLinkedOnClick(){
        // The same demo-mode guard, with the same message, title and button, is repeated in four
        // row handlers, and each returns before any URL is built.
        if(appState.demoMode) {
            messageBox.showInfo(this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok))
            return
        }
        // Like the terms, privacy and change-data handlers, the target URL comes from appSettings
        // and depends on the current appState.appOptions.
        val url = appSettings.grantedThirdPartyAppListUrl(appState.appOptions)
        WebViewActivity.startMe(this, url)
    }

    private fun handleLogoutClick() {

        // The wait dialog is created on the click and shown from inside the coroutine, and every
        // handled outcome below dismisses it before showing anything else.
        val waitDialog = messageBox.showWait(this, CancellationTokenSource())
        lifecycleScope.launch {
            waitDialog.show()
            try {
                val ret = authService.signOut(true)
                // If the result is unsuccessful, the user stays on this screen and sees a server
                // error. If it succeeds, WelcomeActivity is started as the root.
                if(!ret.success){
                    waitDialog.dismiss()
                    messageBox.showError(this@ProfileActivity, getString(R.string.msgServerError))
                }else{
                    waitDialog.dismiss()
                    WelcomeActivity.startAsRoot(this@ProfileActivity)
                }
            }
            catch (e: TaskCanceledException) {
                waitDialog.dismiss()
                runOnUiThread { messageBox.showInfo(this@ProfileActivity, getString(R.string.msgOperationAborted)) }
            }
            catch(e: InternetUnreachableException) {
                waitDialog.dismiss()
                runOnUiThread { messageBox.showInfo(this@ProfileActivity, getString(R.string.msgInternetUnreachable)) }
            }
        }
    }

    private fun handleTermsConditionClick(){
        if(appState.demoMode) {
            messageBox.showInfo(this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok))
            return
        }
        val url = appSettings.myTermsAndConditionsUrl(appState.appOptions)
        WebViewActivity.startMe(this, url)
    }

    private fun handlePrivacyClick(){
        if(appState.demoMode) {
            messageBox.showInfo(this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok))
            return
        }
        val url = appSettings.getPrivacyPolicyUrl(appState.appOptions)
        WebViewActivity.startMe(this, url)
    }

    private fun lytChangeDataOnClick(){
        if(appState.demoMode) {
            messageBox.showInfo(this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok))
            return
        }
        val url = appSettings.manageAccountUrl(appState.appOptions)
        WebViewActivity.startMe(this, url)
    }

    private fun lytManagePlantsOnClick(){

        if (appState.demoMode) {
            messageBox.showInfo(this,
                getString(R.string.msgFuntionalityNotSupportedInDemoMode),
                getString(R.string.profileManagementPageTitle),
                getString(R.string.ok))
            return
        }

        // Without a stored login, the tap does nothing.
        val login = database.loginRealm.tryGetMostRecent() ?: return
        // Both plant lists keep only the entries whose owner equals the current login's username.
        val currentUserPlants = database.plantRealm.getAll().filter { it.owner == login.username }
        val currentUserWhePlants = database.whePlantRealm.getAll().filter { it.owner == login.username }

        // With no plants in either list, the Wi-Fi configuration wizard opens. Otherwise both
        // lists are JSON-encoded and passed on. For example, 0 plants and 2 whe plants still go to
        // PlantManagementActivity, with the first list encoded as [].
        if(currentUserPlants.isEmpty() && currentUserWhePlants.isEmpty())
            WifiConfigWizardActivity.startMe(this)
        else
            PlantManagementActivity.startMe(this,
                Json.encodeToString(currentUserPlants),
                Json.encodeToString(currentUserWhePlants)
            )
    }
}
