/*
 * Makes the user accept two conditions before continuing. The companion's check launches this
 * screen only when the injected privacy service says acceptance is still required, and it reports
 * to the caller whether the screen was launched. Inside the screen, the next button does nothing
 * until both checkboxes are ticked. It then sends the acceptance to the service. On success it
 * restarts from the splash screen as root, and on failure it shows a server error.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.PrivacyUserActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.remote.services.interfaces.IPrivacyUserService

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

//-----------------------------------------------------------------------------------------------------
// Class: PrivacyUserActivity
//-----------------------------------------------------------------------------------------------------

class PrivacyUserActivity : FragmentActivityBase() {

    /* Static methods */

    companion object : KoinComponent {
        fun checkIfStartMe(context: Activity): Boolean {
            // The service is resolved from Koin lazily, on its first use in the condition below.
            val privacyUserService: IPrivacyUserService by inject()
            if (privacyUserService.userMustAcceptConditions()) {
                context.startActivity(Intent(context, PrivacyUserActivity::class.java))
                // true means this screen was launched; false means nothing was started.
                return true
            }
            return false
        }
    }

    /* Services */

    private lateinit var binding: PrivacyUserActivityBinding

    private val privacyUserService: IPrivacyUserService by inject()

    private val chkbox1: CheckBox
        get() = binding.checkBox1
    private val chkbox2: CheckBox
        get() = binding.checkBox2
    private val btnNext: Button
        get() = binding.btnNext

    /* Lifecycle methods */

    public override fun onBackPressed() {
        // finish runs after super, so the activity closes even when the default back handling only
        // pops a fragment back stack.
        super.onBackPressed()

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This returns the binding, which must be set before the click handler reads the
        // checkboxes through the getters.
        binding = DataBindingUtil.setContentView(this, R.layout.privacy_user_activity)

        btnNext.setOnClickListener { btnNextClick() }
    }

    /* Event handlers */

    private fun btnNextClick() {
        // The coroutine is bound to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            // If either box is unchecked, the click is silently ignored.
            if (chkbox1.isChecked && chkbox2.isChecked) {
                if (privacyUserService.sendUserAcceptedConditions()) {
                    SplashScreenActivity.startAsRoot(
                        this@PrivacyUserActivity,
                        true
                    )
                } else {
                    // The error message is posted to the UI thread before it is shown.
                    runOnUiThread { messageBox.showError(this@PrivacyUserActivity, getString(R.string.msgServerError)) }
                }
            }
        }
    }
}
