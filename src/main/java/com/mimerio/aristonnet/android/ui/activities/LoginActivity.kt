/*
 * Runs the sign-in screen: on creation it pre-fills the username from the most recent stored login
 * (skipping demo users) and the password only when opened after an authentication failure. Tapping
 * the login button validates both fields, shows a wait dialog and calls the login workflow inside
 * a coroutine. The workflow result then decides the next screen. Messages are shown for results
 * that need the user to act, other screens are started for special account types or gateway
 * errors, and a successful login opens the home screen that matches the product type. The wait
 * dialog is created once in onCreate and shown and dismissed around each login attempt.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.LoginActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBaseWithState
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiGdprTermCondActivity
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import com.mimerio.aristonnet.data.remote.services.interfaces.IZoneService
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import com.mimerio.aristonnet.domain.models.eLoginWorkflowResult
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.launch
import org.koin.core.component.inject
import java.util.concurrent.CancellationException

/**
 * The state type's class is passed to the base constructor, and state.runOnce is read back in
 * onStart.
 */
class LoginActivity : FragmentActivityBaseWithState<LoginActivity.MyState>(MyState::class) {

    /**
     * Extra names for intents that target this activity; FromAuthFailed is read in onCreate to
     * decide whether the stored password is restored.
     */
    object IntentKeys {
        const val StartActivityIntent = "StartActivityIntent"
        const val FromAuthFailed = "FromAuthFailed"
    }

    companion object {
        /**
         * CLEAR_TOP with SINGLE_TOP removes any activities above an existing instance in the task
         * and hands the intent to that instance instead of creating a second login screen.
         */
        fun startMe(context: Activity) {
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            })
        }
    }

    /**
     * Koin resolves these services lazily, on first access rather than at construction.
     */
    private val loginWorkFlow: ILoginWorkflowService by inject()
    private val demoEnvironment: IDemoEnvironment by inject()
    private val appInfo: IAppInfo by inject()
    private val zoneService: IZoneService by inject()

    private lateinit var binding: LoginActivityBinding
    /**
     * Tap counter for onRootViewClick; only the exact value 3 triggers the fill, so later taps do
     * nothing.
     */
    private var rootViewClick = 0
    /**
     * Assigned in onCreate, so handleBtnLoginClick must not run before onCreate has completed.
     */
    private lateinit var waitDialog: WaitDialog

    /**
     * Base-class switches for this screen: no blocking-error check on start, no data
     * synchronization, and failed operations are ignored.
     */
    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override val dataSynchronizationEnabled: Boolean
        get() = false

    override val ignoreOperationFailed: Boolean
        get() = true
    override val screenName: String
        get() = screenClassName.login

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.login_activity)

        binding.btnForgotPassword.setOnClickListener { handleBtnForgotPasswordClick() }
        binding.checkShowPassword.setOnCheckedChangeListener { _, isChecked ->
            checkBoxPasswordCheckedChange(
                isChecked
            )
        }

        // lifecycleScope lets the suspend handler run without blocking the UI, and the coroutine
        // is cancelled when the activity is destroyed.
        binding.btnLogin.setOnClickListener {
            lifecycleScope.launch {
                handleBtnLoginClick()
            }
        }

        // The stored username is shown only for a non-demo user; a null username is treated as
        // empty for both the demo check and the field.
        val mostRecentLogin = database.loginRealm.tryGetMostRecent()
        if (mostRecentLogin != null && !demoEnvironment.isDemoUser(mostRecentLogin.username ?: "")) {
            binding.txtUserName.setText(mostRecentLogin.username ?: "")

            // The stored password is restored only when the caller set FromAuthFailed to true;
            // otherwise the field stays empty.
            if (intent.getBooleanExtra(IntentKeys.FromAuthFailed, false)) {
                binding.txtPassword.setText(mostRecentLogin.password ?: "")
            }
        }

        waitDialog = messageBox.showWait(this@LoginActivity, CancellationTokenSource(), "")

        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(getString(R.string.loginTitle))
    }

    /** Counts taps on the root view; on the third tap the username and password fields are filled in automatically. **/
    private fun onRootViewClick(view: View) {
        rootViewClick++
        if (rootViewClick == 3)
            enterUserAndPassword(binding.txtUserName, binding.txtPassword)
    }

    private fun enterUserAndPassword(txtUserName: TextInputEditText, txtPassword: EditText) {
        txtUserName.setText("demo_user@example.com")
        txtPassword.setText("PASSWORD_PLACEHOLDER")
    }

    /** Opens the password recovery page. **/
    private fun handleBtnForgotPasswordClick() {
        /* The options are derived from the most recent login, if any */
        val mostRecentLogin = database.loginRealm.tryGetMostRecent()
        // Without any stored login the recovery URL is built from AppOptions.none instead of
        // user-derived options.
        val options = if (mostRecentLogin != null)
            AppOptions.fromUser(mostRecentLogin.username)
        else
            AppOptions.none

        var passwordRecoveryUrl = appSettings.passwordRecoveryUrl(options)
        WebViewActivity.startMe(this, passwordRecoveryUrl)
    }

    override fun onStart() {
        super.onStart()
        if (state.runOnce) {
            state.runOnce = true
        }
    }

    private fun checkBoxPasswordCheckedChange(isChecked: Boolean) {
        // A null transformation shows the password as plain text and PasswordTransformationMethod
        // masks it again; either way the cursor is moved to the end of the text.
        if (isChecked) {
            binding.txtPassword.setTransformationMethod(null)
            binding.txtPassword.setSelection(binding.txtPassword.length())
        } else {
            binding.txtPassword.setTransformationMethod(PasswordTransformationMethod())
            binding.txtPassword.setSelection(binding.txtPassword.length())
        }
    }

    /**
     * Reads the trimmed credentials, validates them, runs the login workflow and routes on its
     * result; every exit path after the dialog is shown dismisses it again.
     */
    suspend fun handleBtnLoginClick() {
        val username = binding.txtUserName.text?.trim().toString()
        val password = binding.txtPassword.text?.trim().toString()

        // Validation fails before the dialog is shown, so no dismiss is needed on this path.
        if (!checkIfUsernamePasswordValid()) return

        runOnUiThread {
            waitDialog.show()
        }

        // The installed app's version name is sent with the login request.
        val pInfo = packageManager.getPackageInfo(packageName, 0)
        val versionName = pInfo.versionName

        try {
            val appId = appInfo.appId
            val res = loginWorkFlow.login(username, password, versionName!!, appId, true)

            // The dialog is dismissed before any routing, so it is never left open over the next
            // screen.
            runOnUiThread {
                waitDialog.dismiss()
            }

            LoggerUtils.debug("LoginActivity", "LoginWorkflow returned: $res")

            // The privacy check comes first: when it returns true this activity finishes and the
            // workflow result is not routed at all.
            if (PrivacyUserActivity.checkIfStartMe(this))
                finish()
            else {
                // AppRequiresUpgrade and AuthFailed only show a message and keep this screen open
                // for another attempt; most other results start a different screen and finish this
                // one.
                when (res.result) {
                    eLoginWorkflowResult.Success -> {}

                    eLoginWorkflowResult.AppRequiresUpgrade -> messageBox.showInfo(
                        this@LoginActivity,
                        getString(R.string.msgAppRequiresUpgrade)
                    )
                    eLoginWorkflowResult.AuthFailed -> messageBox.showInfo(
                        this@LoginActivity,
                        getString(R.string.msgAuthFailed)
                    )
                    eLoginWorkflowResult.UserIsTou -> {
                        SetupTimeOfUseActivity.startMe(this)
                        finish()
                    }
                    // The neverShowWelcomeNoPlantsTour preference skips the guide and goes
                    // straight to Wi-Fi configuration; a missing gateway id is passed to the guide
                    // as empty.
                    eLoginWorkflowResult.NoPlants -> {
                        if (database.preferenceRealm.getDefault().neverShowWelcomeNoPlantsTour) {
                            WifiCfgLandingPageActivity.startMe(this)
                            finish()
                        } else {
                            GuideActivity.startMe(
                                this,
                                res.gatewayId ?: "",
                                false,
                                true
                            )
                            finish()
                        }
                    }
                    eLoginWorkflowResult.UserIsCat -> {
                        WifiCfgLandingPageActivity.startMe(this)
                        finish()
                    }
                    eLoginWorkflowResult.UserIsComm -> {
                        // A missing stored login counts as not having accepted the GDPR terms, so
                        // the terms screen is opened.
                        val mostRecentLogin = database.loginRealm.tryGetMostRecent()
                        if (mostRecentLogin?.acceptTermsAndCondsOfGdpr == true)
                            WifiCfgLandingPageActivity.startMe(this)
                        else
                            WifiGdprTermCondActivity.startMe(this)
                        finish()
                    }
                    // These three results all map to the same ServerError type on the
                    // communication error screen.
                    eLoginWorkflowResult.NoZones,
                    eLoginWorkflowResult.ServerError,
                    eLoginWorkflowResult.BusAccessError -> {
                        CommunicationErrorActivity.startMe(
                            this,
                            res.gatewayId ?: "", res.gatewaySerial,
                            CommunicationErrorActivity.eErrorType.ServerError
                        )
                        finish()
                    }
                    eLoginWorkflowResult.GatewayOffline48H -> {
                        CommunicationErrorActivity.startMe(
                            this,
                            res.gatewayId ?: "", res.gatewaySerial,
                            CommunicationErrorActivity.eErrorType.Offline48H
                        )
                        finish()
                    }
                    eLoginWorkflowResult.GatewayOffline -> {
                        CommunicationErrorActivity.startMe(
                            this,
                            res.gatewayId ?: "", res.gatewaySerial,
                            CommunicationErrorActivity.eErrorType.Offline
                        )
                        finish()
                    }
                    // The guide is opened with the app state's current gateway, and this activity
                    // is not finished.
                    eLoginWorkflowResult.ShowGuide -> {
                        GuideActivity.startMe(this, appState.currentGatewayId, true)
                    }
                    else -> throw IllegalArgumentException()
                }

                // Only Success continues past here; for example ShowGuide starts the guide and
                // then returns, so no home screen is opened on top of it.
                if (res.result != eLoginWorkflowResult.Success)
                    return

                // Whe products open the Velis home; other products first pre-initialize the home
                // screen's state with the zone service and the same gateway id, then start it.
                if (res.productType == eProductType.Whe) {
                    HomeVelisActivity.startMe(this, res.gatewayId ?: "")
                } else {
                    val gatewayId = res.gatewayId ?: ""
                    HomeActivity.preInitialize(appState, gatewayId, zoneService)
                    HomeActivity.startMe(this, gatewayId)
                }
            }
        }
        catch (e: CancellationException) {
            // A cancelled login closes the dialog and tells the user that the operation was
            // aborted.
            runOnUiThread {
                waitDialog.dismiss()
            }
            messageBox.showInfo(this, getString(R.string.msgOperationAborted))
        }
        catch (e: InternetUnreachableException) {
            // An unreachable network only closes the dialog; no message is shown from this
            // handler.
            runOnUiThread {
                waitDialog.dismiss()
            }
        }
        catch (e: Exception) {
            // Any other exception, including the IllegalArgumentException thrown for an unhandled
            // result, is logged with its stack trace and reported as a server error.
            LoggerUtils.error("LoginActivity", "Exception in handleBtnLoginClick: ${e.stackTraceToString()}")

            runOnUiThread {
                waitDialog.dismiss()
            }

            messageBox.showInfo(this, getString(R.string.msgServerError))
        }
    }

    /**
     * Checks the username before the password and stops at the first empty field, marking it with
     * an error, showing a message and focusing it. For example, with both fields empty only the
     * username error appears. A field that passes has its error cleared.
     */
    private fun checkIfUsernamePasswordValid(): Boolean {
        val username = binding.txtUserName.text?.trim().toString()
        val password = binding.txtPassword.text.trim().toString()

        if (username.isEmpty()) {
            binding.textInputUsername.isErrorEnabled = true
            binding.textInputUsername.error = getString(R.string.msgInvalidUser)
            messageBox.showInfo(this, getString(R.string.msgInvalidUser))

            binding.textInputUsername.requestFocus()
            return false
        }
        binding.textInputUsername.isErrorEnabled = false

        if (password.isEmpty()) {
            binding.textInputPassword.isErrorEnabled = true
            binding.textInputPassword.error = getString(R.string.msgInvalidPwd)
            messageBox.showInfo(this, getString(R.string.msgInvalidPwd))

            binding.textInputPassword.requestFocus()
            return false
        }
        binding.textInputPassword.isErrorEnabled = false

        return true
    }

    /**
     * Screen state whose class is handed to the base class; runOnce starts false.
     */
    class MyState() {
        var runOnce: Boolean = false
    }
}
