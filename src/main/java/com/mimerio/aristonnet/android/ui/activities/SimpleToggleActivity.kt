/*
 * Shows a single on/off switch screen that another activity opens for a result, then hands the
 * chosen state back. startMe packs the title, body, starting state and optional status labels into
 * the Intent. onCreate reads them back through IntentValues, fills the views and keeps the status
 * label in step with the switch. Confirm returns RESULT_OK with the switch state under
 * RESPONSESTATUS, while Cancel returns RESULT_CANCELED with no data.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SimpleToggleLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class SimpleToggleActivity : FragmentActivityBase() {

    companion object {
        /**
         * Labels passed as null are left out of the Intent, so IntentValues falls back to its own
         * defaults for them.
         */
        fun startMe(context: Activity, requestCode: Int, title: String, text: String, currentStatus: Boolean, onStatus: String? = null, offStatus: String? = null) {
            val intent = Intent(context, SimpleToggleActivity::class.java)
            intent.putExtra(IntentKeys.TITLE, title)
            intent.putExtra(IntentKeys.TEXT, text)
            intent.putExtra(IntentKeys.CURRENTSTATUS, currentStatus)
            if (onStatus != null)
                intent.putExtra(IntentKeys.ONSTATUS, onStatus)
            if (offStatus != null)
                intent.putExtra(IntentKeys.OFFSTATUS, offStatus)

            // The caller matches this requestCode in its onActivityResult to pick up the reply.
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)
        }
    }

    private class IntentValues(intent: Intent) {
        /**
         * Missing extras fall back: the labels to "ON" or "OFF", text and title to empty, and the
         * status to false.
         */
        val onStatus = intent.getStringExtra(IntentKeys.ONSTATUS) ?: "ON"
        val offStatus = intent.getStringExtra(IntentKeys.OFFSTATUS) ?: "OFF"
        val text = intent.getStringExtra(IntentKeys.TEXT) ?: ""
        val title = intent.getStringExtra(IntentKeys.TITLE) ?: ""
        val currentStatus = intent.getBooleanExtra(IntentKeys.CURRENTSTATUS, false)
    }

    /**
     * These keys are shared by startMe, IntentValues and the caller that reads RESPONSESTATUS from
     * the result.
     */
    object IntentKeys {
        const val TITLE = "TITLE"
        const val TEXT = "TEXT"
        const val CURRENTSTATUS = "CURRENTSTATUS"
        const val RESPONSESTATUS = "RESPONSESTATUS"
        const val ONSTATUS = "ONSTATUS"
        const val OFFSTATUS = "OFFSTATUS"
    }

    override val screenName: String
        get() = this.screenClassName.settingsSwitch

    private lateinit var binding: SimpleToggleLayoutBinding
    private lateinit var intentValues: IntentValues

    /**
     * These lazy views read binding on first access, so nothing may touch them before onCreate
     * assigns binding.
     */
    val tvBody: AppCompatTextView by lazy {
        binding.tvBody
    }
    val btnConfirm: AppCompatButton by lazy {
        binding.btnConfirmButton
    }
    val btnCancel: AppCompatButton by lazy {
        binding.btnCancel
    }
    val tvStatus: AppCompatTextView by lazy {
        binding.tvStatus
    }
    val switchCompat: SwitchCompat by lazy {
        binding.switchStatus
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.simple_toggle_layout)
        intentValues = IntentValues(intent)

        val text = intentValues.text
        val title = intentValues.title


        // Binding custom toolbar
        setToolbarAsActionBar(binding.toolbar.toolbar)
        setActionBarTitle(title)

        tvBody.text = text
        // The switch is set before its listener is attached, so the starting state does not fire
        // switchCompatCheckedChange.
        switchCompat.isChecked = intentValues.currentStatus
        // For example, currentStatus true with no onStatus passed shows "ON".
        tvStatus.text = if (switchCompat.isChecked) intentValues.onStatus else intentValues.offStatus

        switchCompat.setOnCheckedChangeListener { _, isChecked ->
            switchCompatCheckedChange(isChecked)
        }

        btnConfirm.setOnClickListener {
            val responseIntent = Intent()
            // The caller gets the switch state at the moment of confirming, not the starting
            // value.
            responseIntent.putExtra(IntentKeys.RESPONSESTATUS, switchCompat.isChecked)
            setResult(Activity.RESULT_OK, responseIntent)
            finish()
        }

        btnCancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }


    /**
     * This only relabels the status; the result itself is decided when Confirm is pressed.
     */
    private fun switchCompatCheckedChange(isChecked: Boolean) {
        tvStatus.text = if (isChecked) intentValues.onStatus else intentValues.offStatus
    }
}
