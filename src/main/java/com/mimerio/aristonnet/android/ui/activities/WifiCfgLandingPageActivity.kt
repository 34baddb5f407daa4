/*
 * Shows a welcome screen whose layout and texts depend on the most recent stored login. The
 * add-device button asks PermissionsService for location access, passing a lambda that opens the
 * WiFi configuration wizard as both callback arguments. The activity is also the result callback
 * given to that service, and it forwards every result back to the same PermissionsService
 * instance. That instance is created in onCreate, so it must exist before any result is delivered.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.ResultCallback
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.PermissionsService
import com.mimerio.aristonnet.android.ui.wi_fi_configuration.WifiConfigWizardActivity
import com.mimerio.aristonnet.helpers.formatMe

class WifiCfgLandingPageActivity: ActivityWithDrawerBase(), ResultCallback<Result> {

    override var reallyHasDrawer: Boolean = true
    private lateinit var permissionsService: PermissionsService
    override val checkBlockingErrorsOnStart: Boolean = false

    override val ignoreOperationFailed: Boolean = true

    /**
     * These getters call findViewById on every access, so they work only after setContentView has
     * run.
     */
    private val btnLandingAddDevice: Button
        get() = findViewById(R.id.btnLandingAddDevice)
    private val txtVwLandingTitle: TextView
        get() = findViewById(R.id.lblLandingTitle)
    private val txtVwLandingSubtTitle: TextView
        get() = findViewById(R.id.lblLandingSubtitle)

    override fun onCreate(savedInstanceState: Bundle?) {
        val login = database.loginRealm.tryGetMostRecent()
        // A login for which isCat() is true gets the assistance layout, and no title text is set.
        // Any other login, or none, gets the landing layout.
        if (login != null && login.isCat())
        { setContentView(R.layout.wificfg_assistance_page_activity) }
        else {
            setContentView(R.layout.wificfg_landing_page_activity)
            if (login != null && login.isCommUser())
            {
                // A null first name is formatted as an empty string, so the title still renders.
                txtVwLandingTitle.text = getString( R.string.commUserWelcomeDescription).formatMe(
                    login?.firstName ?: "")
                txtVwLandingSubtTitle.text =  getString(R.string.commUserWelcomeDescription2)
            }
          else
            { txtVwLandingTitle.text  = getString(R.string.wificfgLandingPageTitle).formatMe( login?.firstName ?: "") }
        }

        super.onCreate(savedInstanceState)


        setToolbarWithDrawer()


        permissionsService = PermissionsService(this)
        // Both layouts are reached here, so each of them must contain a view with the id
        // btnLandingAddDevice.
        btnLandingAddDevice.setOnClickListener {
            permissionsService.askLocalizationAndExecute(next(), next(), this)
        }
    }

    companion object{

        fun startMe(context: Context) {
            context.startActivity(Intent(context, WifiCfgLandingPageActivity::class.java))
        }

        fun startAsRoot(context: Context) {
            val intent = Intent(context, WifiCfgLandingPageActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the existing task, so this screen becomes
            // its only activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)

        }
    }


        /**
         * Each call builds a new lambda that captures this activity and starts the wizard from it.
         */
        private fun next(): () -> Unit {
            val config = {
                WifiConfigWizardActivity.startMe(this)
            }
            return config;
        }

    /**
     * If a result arrived before onCreate, the lateinit permissionsService would throw
     * UninitializedPropertyAccessException.
     */
    override fun onResult(p0: Result) {
        permissionsService.onResult(p0)
    }


}
