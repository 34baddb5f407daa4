/*
 * Lets the user step a number up or down within bounds supplied by the starting intent, and
 * returns the chosen value to the caller. onCreate reads the title, step, bounds, start value and
 * decimal count, and builds the display format. The arrow buttons add or subtract the step, clamp
 * the result to the range and redraw the text. Save returns the value as an activity result with
 * RESULT_OK. Cancel returns RESULT_CANCELED with no data. IntentKeys names the extras that callers
 * and this popup must share.
 */
package com.mimerio.aristonnet.android.ui.activities.atag_diagnostics

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.AtagNumericUpDownPopupActivityBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.helpers.Range
import java.util.Locale
import org.koin.core.component.KoinComponent

class AtagNumericUpDownPopupActivity : FragmentActivityBase(), KoinComponent {
    private lateinit var binding: AtagNumericUpDownPopupActivityBinding

    private var mValue: Double = 0.0
    private var mRange: Range<Double> = Range(0.0, 0.0)
    private var mStep: Double = 0.0
    private var mNumOfDecimals = 0
    // Filled with the number of decimals to give the value's display format
    private var mStringFormat = "%%.%df"

    override val screenName: String get() = screenClassName.numericUpDownPopup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this,R.layout.atag_numeric_up_down_popup_activity)
        binding.labelPopup.setText(intent.getStringExtra(IntentKeys.title))
        // If an extra is missing, the defaults apply: step 1.0, range 0.0 to 30.0, a start value
        // equal to the lower bound, and 0 decimals.
        mStep = intent.getDoubleExtra(IntentKeys.step, 1.0)
        mRange = Range(
            intent.getDoubleExtra(IntentKeys.lowerBound, 0.0),
            intent.getDoubleExtra(IntentKeys.upperBound, 30.0)
        )
        // The start value is taken as given. Clamping to the range happens only inside the arrow
        // handlers.
        mValue = intent.getDoubleExtra(IntentKeys.inputValue, mRange.lowerBound)
        mNumOfDecimals = intent.getIntExtra(IntentKeys.decimals, 0)
        // The escaped %% becomes a literal %. With 2 decimals, the template "%%.%df" becomes
        // "%.2f", so this substitution has to run before any value is formatted.
        mStringFormat = String.format(mStringFormat, mNumOfDecimals)
        // The device locale sets the decimal separator. For example, 21.5 with 1 decimal shows as
        // "21,5" in a comma locale.
        binding.setValue.valuePopup.setText(String.format(Locale.getDefault(), mStringFormat, mValue))

        binding.btnSave.setOnClickListener{ handleBtnOkClick() }
        binding.btnCancel.setOnClickListener{ handleBtnCancelClick() }

        initSettingValueBar()
    }

    private fun initSettingValueBar(){
        val settingValue = binding.setValue
        settingValue.valuePopup.setText(String.format(Locale.getDefault(), mStringFormat, mValue))
        settingValue.arrowTop.setOnClickListener { handleAddValue(settingValue.arrowTop) }
        settingValue.arrowDown.setOnClickListener { handleSubValue(settingValue.arrowDown) }
    }

    private fun handleBtnCancelClick() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleBtnOkClick() {
        val returnIntent = Intent()
        // The raw Double is returned, not the rounded display text. The caller reads it under the
        // outPutValue key.
        returnIntent.putExtra(IntentKeys.outPutValue, mValue)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun handleAddValue(sender: View) {
        if (sender is Button) {
            // Walks two LinearLayout parents up from the arrow to reach the row holding
            // value_popup. The casts fail if that nesting changes.
            val mainView = (sender.parent as LinearLayout).parent as LinearLayout
            // Example: value 29.5, step 1.0, upper bound 30.0 gives 30.5, which is clamped to
            // 30.0.
            mValue += this.mStep
            if (mValue > mRange.upperBound){
                mValue = mRange.upperBound
            }
            (mainView.findViewById<View>(R.id.value_popup) as TextView).text = String.format(Locale.getDefault(), mStringFormat, mValue)
        }
    }

    private fun handleSubValue(sender: View) {
        if (sender is Button) {
            val mainView = (sender.parent as LinearLayout).parent as LinearLayout
            mValue -= this.mStep
            // Example: value 0.5, step 1.0, lower bound 0.0 gives -0.5, which is clamped to 0.0.
            if (mValue < mRange.lowerBound){
                mValue = mRange.lowerBound
            }
            (mainView.findViewById<View>(R.id.value_popup) as TextView).text = String.format(Locale.getDefault(), mStringFormat, mValue)
        }
    }
    /**
     * The caller must use these same strings when filling the starting intent and reading the
     * result. The decimals key is the string "numOfDecimals".
     */
    class IntentKeys {

        companion object {
            val title = "title"
            val step = "step"
            val upperBound = "upperBound"
            val lowerBound = "lowerBound"
            val inputValue = "inputValue"
            val outPutValue = "outPutValue"
            val decimals = "numOfDecimals"
        }
    }
}
