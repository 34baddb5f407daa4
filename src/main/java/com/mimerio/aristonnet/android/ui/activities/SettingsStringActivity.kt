/*
 * Shows a one-line text editor for a single setting and returns the typed text to the caller. The
 * caller builds the launching Intent with intentFor from a StringIntentParameters. onCreate reads
 * the same IntentKeys back to fill the title, subtitle, hint, start text and optional length
 * limit. Both buttons lead into onBackPressed, which sets the result, and the mOkPressed flag
 * chooses between RESULT_OK and RESULT_CANCELED.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SettingsStringActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase

class SettingsStringActivity : FragmentActivityBase() {
    private lateinit var binding : SettingsStringActivityBinding

    private val edtInput : EditText
    get() = binding.edtInput
    private val txtLabel : TextView
        get() = binding.txtSubtitle
    private val btnOk : Button
        get() = binding.btnOk
    private val btnCancel : Button
        get() = binding.btnCancel
    private val txtInputLayout : TextInputLayout
        get() = binding.txtInputLayout

    object IntentKeys {
        const val Title = "Title"
        const val Subtitle = "Subtitle"
        const val StartValue = "StartValue"
        const val Hint = "Hint"
        const val MaxStringSize = "MaxStringSize"
    }

    object ResultIntentKey {
        const val Result = "Result"
    }

    /**
     * Plain holder for the launch values; leaving maxStringSize at 0 means no length limit is
     * applied.
     */
    class StringIntentParameters {
        var title : String? = null
        var subtitle : String? = null
        var startValue : String? = null
        var hint : String? = null
        var maxStringSize : Int = 0
    }
    
    /**
     * Only the OK click sets this, so Cancel and the system back gesture both produce
     * RESULT_CANCELED.
     */
    private var mOkPressed = false
    private var startValue : String = ""

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val resultIntent = Intent()
        // The current text is attached whatever the result code, so a cancelled result still
        // carries edited text and callers can tell OK from cancel only by the code.
        resultIntent.putExtra(ResultIntentKey.Result, edtInput.text.toString())
        @Suppress("DEPRECATION")
        setResult(if (mOkPressed) RESULT_OK else RESULT_CANCELED, resultIntent)
        super.onBackPressed()
    }

    override val screenName: String
        get() = screenClassName.settingsString

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.settings_string_activity)

        setToolbarAsActionBar(findViewById(R.id.toolbar), false)
        setActionBarTitle(intent.getStringExtra(IntentKeys.Title).orEmpty())

        // A missing start value becomes an empty string, so the editor opens empty instead of
        // holding null.
        startValue = intent.getStringExtra(IntentKeys.StartValue).orEmpty()

        val maxStringSize = intent.getIntExtra(IntentKeys.MaxStringSize, 0)

        txtLabel.text = intent.getStringExtra(IntentKeys.Subtitle)
        txtInputLayout.hint = intent.getStringExtra(IntentKeys.Hint)
        val edtInput = edtInput
        edtInput.setText(startValue)

        // Zero, which is the default when the extra is absent, or a negative size skips the
        // filter; with 20 typing stops at 20 characters. The filter is installed after setText, so
        // a longer start value is not cut.
        if (maxStringSize > 0)
            edtInput.filters = arrayOf(InputFilter.LengthFilter(maxStringSize))

        edtInput.requestFocus()

        btnCancel.setOnClickListener {
            onBackPressed()
        }
        btnOk.setOnClickListener {
            // This must be set before onBackPressed runs, because that call reads it to pick
            // RESULT_OK.
            mOkPressed = true
            onBackPressed()
        }

        // SetContentDescription
        btnOk.contentDescription = getString(R.string.popupConfirmManagement)
        btnCancel.contentDescription = getString(R.string.popupCancelManagement)

        // Reuses the hint extra as the accessibility description, which is null when no hint was
        // passed.
        txtInputLayout.contentDescription= intent.getStringExtra(IntentKeys.Hint)

    }

    companion object {
        /**
         * Each parameter is stored under its IntentKeys name. Null texts come back as null:
         * onCreate turns the title and start value into empty strings and passes the subtitle and
         * hint through as null.
         */
        fun intentFor(context: Context, intentParams : StringIntentParameters) : Intent
        {
            val intent = Intent(context, SettingsStringActivity::class.java)
            intent.putExtra(IntentKeys.Title, intentParams.title)
            intent.putExtra(IntentKeys.Subtitle, intentParams.subtitle)
            intent.putExtra(IntentKeys.StartValue, intentParams.startValue)
            intent.putExtra(IntentKeys.Hint, intentParams.hint)
            intent.putExtra(IntentKeys.MaxStringSize, intentParams.maxStringSize)
            return intent
        }
    }
}
