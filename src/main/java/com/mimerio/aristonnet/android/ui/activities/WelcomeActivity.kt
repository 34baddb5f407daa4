/*
 * Welcome screen shown before sign-in, offering the login link, account registration in a web view
 * and a demo login, and showing the installed version name. Each start resets the app state and,
 * when DroidVersion reports Tiramisu or above, asks for notification permission if it is not yet
 * granted. The demo login runs in the lifecycle coroutine scope behind a cancellable wait dialog,
 * then opens the home screen matching the returned product type and finishes this activity.
 * startAsRoot replaces the whole task with this screen.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WelcomeActivityBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.AppState
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.services.interfaces.ILoginWorkflowService
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.DroidVersion
import com.mimerio.aristonnet.operations.CancellationTokenSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelcomeActivity : FragmentActivityBase(), KoinComponent {

    private lateinit var binding: WelcomeActivityBinding
    override val dataSynchronizationEnabled = false
    override val ignoreOperationFailed = true
    override val checkBlockingErrorsOnStart = false
    override val screenName
        get() = screenClassName.welcome
    private val appInfo by inject<IAppInfo>()
    private val loginWorkflow by inject<ILoginWorkflowService>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WelcomeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.txtLogin.setOnClickListener { LoginActivity.startMe(this) }

        binding.btnNewAccount.setOnClickListener { handleBtnNewAccountClick() }
        binding.btnDemo.setOnClickListener { handleBtnDemoClick() }
        // The demo button is gone for the Calorex brand and visible for every other brand.
        binding.btnDemo.visibleOrGone(appSettings.brand != eBrand.Calorex)

        binding.appVersion.text = packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun onStart() {
        super.onStart()

        (appState as AppState).reset()
        requestPermission()
    }

    private fun handleBtnNewAccountClick() {
        // The most recently stored login, if any, is passed to the registration URL through
        // AppOptions.fromUser with its username; with no stored login, AppOptions.none is used.
        val loginEntity = database.loginRealm.tryGetMostRecent()
        val loginInfoEntity = if (loginEntity != null) AppOptions.fromUser(loginEntity.username) else AppOptions.none
        WebViewActivity.startMe(this, appSettings.userRegistrationUrl(loginInfoEntity))
    }

    /**
     * loginDemo is handed to showInfo as its callback, so the demo notice is shown before any
     * login attempt.
     */
    private fun handleBtnDemoClick() =
        messageBox.showInfo(this, getString(R.string.msgDemoIsNotRappresentativeOfAllProduct), getString(R.string.info), getString(R.string.ok)) { loginDemo(this) }

    private fun loginDemo(activity: WelcomeActivity) {
        lifecycleScope.launch {
            val cancellationTokenSource = CancellationTokenSource()
            // The wait dialog receives the token source, and a TaskCanceledException from the
            // login is reported as an aborted operation.
            val dialog = messageBox.showWait(activity, cancellationTokenSource)
            dialog.show()
            // Only the login link is disabled while the demo login runs; the registration and demo
            // buttons stay active.
            enableControls(false)

            try {
                // Fixed demo credentials are sent along with the app version and id from IAppInfo.
                val info = loginWorkflow.login("demo", "demo", appInfo.appVersion, appInfo.appId)
                // Hea opens HomeActivity and Whe opens HomeVelisActivity, with a missing gateway
                // id passed as an empty string; any other product type opens nothing, yet this
                // activity still finishes.
                if (info.productType == eProductType.Hea) HomeActivity.startMe(activity, info.gatewayId ?: "")
                else if (info.productType == eProductType.Whe) HomeVelisActivity.startMe(activity, info.gatewayId ?: "")
                activity.finish()
            } catch (tce: TaskCanceledException) {
                messageBox.showInfo(activity, getString(R.string.msgOperationAborted))
                dialog.dismiss()
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                // Other login errors fall through so the dialog is dismissed and controls restored.
            }

            // Reached after a successful login, a cancellation or a failed login, re-enabling the
            // login link disabled above.
            enableControls(true)
            dialog.dismiss()
        }
    }

    private fun enableControls(enabled: Boolean) {
        binding.txtLogin.isEnabled = enabled
    }

    private fun requestPermission() {
        // Below Tiramisu, notifications need no runtime permission, so nothing is requested.
        if (!DroidVersion.isAndroidTiramisuOrAbove) return
        val permissions = arrayOf(
            Manifest.permission.POST_NOTIFICATIONS,
        )

        val permissionsToRequest = ArrayList<String>()
        for (permission in permissions) {
            // Only permissions not yet granted are collected, so a repeat start with everything
            // granted shows no system dialog.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) permissionsToRequest.add(permission)
        }

        if (permissionsToRequest.isNotEmpty()) ActivityCompat.requestPermissions(
            this,
            permissionsToRequest.toTypedArray(),
            101
        )
    }

    companion object {
        fun startAsRoot(context: Activity) {
            val intent = Intent(context, WelcomeActivity::class.java)
            // NEW_TASK combined with CLEAR_TASK removes every activity in the existing task, so
            // Back cannot return to screens opened before the welcome screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }
}
