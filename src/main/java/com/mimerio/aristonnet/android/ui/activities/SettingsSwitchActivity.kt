/*
 * Shows one on/off setting with a title, a description and a label that mirrors the switch, and
 * hands the final switch state back to the caller. intentFor packs a SwitchIntentParameters under
 * IntentKeys, and onCreate unpacks them once through IntentValues. A change listener keeps the
 * on/off label in step with the switch. Leaving through onBackPressed always reports RESULT_OK
 * with the current state, so there is no cancelled result.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SettingsSwitchActivityBinding
import com.mimerio.aristonnet.android.helper.toOnOff
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class SettingsSwitchActivity : FragmentActivityBase() {
    private lateinit var binding : SettingsSwitchActivityBinding

    private val txtTitle : TextView
        get() = binding.txtTitle
    private val txtDescription : TextView
        get() = binding.txtDescription
    private val txtSwitchValue : TextView
        get() = binding.txtSwitchValue
    private val switchValue : SwitchCompat
        get() = binding.switchValue

    object IntentKeys {
        const val PageTitle = "PageTitle"
        const val Title = "Title"
        const val Description = "Description"
        const val StartValue = "StartValue"
    }
    object ResultIntentKey {
        const val Result = "Result"
    }

    private class IntentValues(intent : Intent) {
        val pageTitle = intent.getStringExtra(IntentKeys.PageTitle)
        val title = intent.getStringExtra(IntentKeys.Title)
        val description = intent.getStringExtra(IntentKeys.Description)
        /**
         * A missing StartValue extra defaults to false, so the switch then starts off.
         */
        val startValue = intent.getBooleanExtra(IntentKeys.StartValue, false)
    }
    private lateinit var intentValues : IntentValues

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val resultIntent = Intent()
        resultIntent.putExtra(ResultIntentKey.Result, switchValue.isChecked)
        // The code is always RESULT_OK, so the caller receives whatever state the switch shows,
        // even if the user did not change it.
        setResult(RESULT_OK, resultIntent)
        super.onBackPressed()
    }

    override val screenName: String
        get() = screenClassName.settingsSwitch

    override fun onCreate(savedInstanceState: Bundle?) {
        // Content is set before super.onCreate, so the binding is already initialised while the
        // base onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.settings_switch_activity)

        super.onCreate(savedInstanceState)

        intentValues = IntentValues(intent)

        setToolbarAsActionBar(binding.toolbarEmpty.toolbar, true)
        setActionBarTitle(intentValues.pageTitle.orEmpty())

        txtTitle.text = intentValues.title
        txtDescription.text = intentValues.description
        switchValue.isChecked = intentValues.startValue
        // The label is set by hand here because the listener is attached only on the next line, so
        // setting isChecked above does not fire it.
        txtSwitchValue.text = intentValues.startValue.toOnOff(this)
        // From now on each toggle rewrites the label; turning the switch on shows the text toOnOff
        // gives for true.
        switchValue.setOnCheckedChangeListener { _, isChecked -> txtSwitchValue.text = isChecked.toOnOff(this) }
    }

    companion object {
        fun intentFor(context: Context, intentParams: SwitchIntentParameters) : Intent
        {
            val intent = Intent(context, SettingsSwitchActivity::class.java)
            intent.putExtra(IntentKeys.PageTitle, intentParams.pageTitle)
            intent.putExtra(IntentKeys.Title, intentParams.title)
            intent.putExtra(IntentKeys.Description, intentParams.description)
            // Stored as a boolean extra, matching getBooleanExtra in IntentValues.
            intent.putExtra(IntentKeys.StartValue, intentParams.startValue)
            return intent
        }
    }

    /**
     * The start value is required, unlike the nullable texts; a null page title leaves the toolbar
     * title empty.
     */
    class SwitchIntentParameters(var pageTitle: String?, var title: String?, var  description: String?, var  startValue: Boolean)
}
