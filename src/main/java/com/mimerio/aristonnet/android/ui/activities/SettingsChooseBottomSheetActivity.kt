/*
 * Lets the user pick one integer from an evenly spaced range and hands it back to the caller. A
 * caller fills ChooseBottomSheetIntentParams and builds the Intent with intentFor. In onCreate,
 * IntentValues reads the same IntentKeys back, the texts are shown, and updateRange fills values.
 * Tapping the card opens a GenericBottomSheetDialog that lists every value and marks the current
 * one; choosing an option updates currentValue and the card text. OK returns currentValue with
 * RESULT_OK, while Cancel finishes without setting a result.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SettingsChooseBottomSheetActivityBinding
import com.mimerio.aristonnet.android.helper.DrawingHelper
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter
import com.mimerio.aristonnet.infrastructures.TemperatureFormatter.formatWithDecimals

class SettingsChooseBottomSheetActivity : FragmentActivityBase() {
    private lateinit var binding: SettingsChooseBottomSheetActivityBinding
    private lateinit var intentValues: IntentValues
    /**
     * Holds the selectable values in ascending order. updateRange fills it once, at the end of
     * onCreate, so it is empty before then.
     */
    private val values: MutableList<Int> = mutableListOf()
    /**
     * The value returned on OK. It starts from startValue and then follows each option the user
     * chooses.
     */
    private var currentValue: Int = 0

    private val txtTitle: android.widget.TextView
        get() = binding.txtTitle

    private val txtDescription: android.widget.TextView
        get() = binding.txtDescription

    private val lytCard: View
        get() = binding.cardLayout.root

    private val txtCardTitle: android.widget.TextView
        get() = binding.cardLayout.tvSelectorHeaeder

    private val txtCardValue: android.widget.TextView
        get() = binding.cardLayout.tvSelectorValue

    private val btnCancel: android.widget.Button
        get() = binding.btnCancel

    private val btnOk: android.widget.Button
        get() = binding.btnConfirm

    /**
     * Holds the arguments that intentFor copies into extras. minValue and maxValue are step
     * counts, not values, because IntentValues multiplies them by stepValue.
     */
    class ChooseBottomSheetIntentParams {
        var pageTitle: String = ""
        var title: String = ""
        var description: String = ""
        var cardTitle: String = ""
        var startValue: Int = 0
        var maxValue: Int = 0
        var minValue: Int = 0
        var stepValue: Int = 0
        var decimals: Int = 0
        var unit: String = ""        
    }

    override val screenName: String
        get() = screenClassName.settingsSeekbar

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.settings_choose_bottom_sheet_activity)

        super.onCreate(savedInstanceState)

        intentValues = IntentValues(intent)

        setToolbarAsActionBar(binding.toolbar.toolbar)
    
        setActionBarTitle(intentValues.pageTitle ?: "")

        txtTitle.text = intentValues.title
        txtDescription.text = intentValues.description 
        txtCardTitle.text = intentValues.cardTitle

        lytCard.setOnClickListener { lytCardClick() }
        btnOk.setOnClickListener { handleOkClick() }
        btnCancel.setOnClickListener { handleCancelClick() }
        
        // Unlike min and max, startValue is not scaled by stepValue, so it is used as an actual
        // value.
        setCurrentValue(intentValues.startValue.toDouble())
        setTextMinWidth()

        val maxValue = intentValues.maxValue
        val minValue = intentValues.minValue
        val stepValue = intentValues.stepValue

        updateRange(maxValue, minValue, stepValue)
    }

    private fun lytCardClick() {
        // Each option captures its own value. The selected flag is computed when the dialog opens,
        // so it reflects the choice at that moment.
        val options = values.map { createOption(it.toDouble()) }
        GenericBottomSheetDialog("", "", options).show(supportFragmentManager, "GenericBottomSheetDialog")
    }

    private fun handleOkClick() {
        val resultIntent : Intent = Intent()
        // The result is an Int stored under ResultIntentKey.result, and onBackPressed then closes
        // the screen with this result set.
        resultIntent.putExtra(ResultIntentKey.result, currentValue)
        setResult(Activity.RESULT_OK, resultIntent)
        onBackPressed()
    }

    private fun handleCancelClick() {
        // No result is set here, so the caller receives RESULT_CANCELED.
        finish();
    }

    /**
     * Shows the value formatted with the configured decimals and unit, and stores its integer
     * part. Option values come from Ints, so toInt loses nothing.
     */
    private fun setCurrentValue(value: Double) {
        txtCardValue.text = value.formatWithDecimals(intentValues.decimals, intentValues.unit)
        currentValue = value.toInt()
    }

    /**
     * Sets the value label's minimum width from the formatted maximum plus 10%, so the label does
     * not shrink when a shorter value is chosen. For example, a measured 100 px gives a minimum
     * width of 110 px.
     */
    private fun setTextMinWidth() {
        val str = intentValues.maxValue.toDouble().formatWithDecimals(intentValues.decimals, intentValues.unit)
        val width = DrawingHelper(this).measureTextWidthAsPx(str, txtCardValue.typeface, txtCardValue.textSize)
        txtCardValue.minWidth = (width * 1.1).toInt()
    }

    /**
     * Adds values from min up to max inclusive, in steps of step. For example, min 10, max 30 and
     * step 5 give 10, 15, 20, 25 and 30, while max 28 stops at 25. If min is greater than max, the
     * list stays empty.
     */
    private fun updateRange(max: Int, min: Int, step: Int) {
        var value = min

        while  (value <= max) {
            values.add(value)
            value += step
        }
    }
    
    /**
     * An option is marked selected only when it equals currentValue exactly, and its action
     * updates both currentValue and the card text.
     */
    private fun createOption(value: Double): GenericBottomSheetDialog.GenericBottomSheetDataItem {
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(
            value.formatWithDecimals(intentValues.decimals, intentValues.unit),
            value == currentValue.toDouble(),
            { setCurrentValue(value) }
        )
    }

    /**
     * These extra names are shared by intentFor, which writes them, and IntentValues, which reads
     * them, so both sides must use the same keys.
     */
    object IntentKeys {
        const val pageTitle = "pageTitle"
        const val title = "title"
        const val description = "description"
        const val cardTitle = "cardTitle"
        const val startValue = "startValue"
        const val maxValue = "maxValue"
        const val unit = "unit"
        const val decimals = "decimals"
        const val minValue = "minValue"
        const val stepValue = "stepValue"
    }

    object ResultIntentKey {
        const val result = "result"
    }

    /**
     * Snapshot of the launching Intent's extras. Missing strings stay null, except unit, which
     * falls back to an empty string; missing numbers read as 0.
     */
    private class IntentValues {
        val pageTitle: String?
        val title: String?
        val description: String?
        val cardTitle : String?
        val startValue: Int
        val maxValue: Int
        val minValue: Int
        val stepValue: Int
        val unit: String
        val decimals : Int

        constructor(intent: Intent) {
            pageTitle = intent.getStringExtra(IntentKeys.pageTitle)
            title = intent.getStringExtra(IntentKeys.title)
            description = intent.getStringExtra(IntentKeys.description)
            cardTitle = intent.getStringExtra(IntentKeys.cardTitle)

            // Min and max are passed as step counts and scaled to values here
            stepValue = intent.getIntExtra(IntentKeys.stepValue, 0) 
            // For example, extras of minValue 2, maxValue 6 and stepValue 5 give a range from 10
            // to 30.
            minValue = intent.getIntExtra(IntentKeys.minValue, 0) * stepValue
            maxValue = intent.getIntExtra(IntentKeys.maxValue, 0) * stepValue
            startValue = intent.getIntExtra(IntentKeys.startValue, 0)

            unit = intent.getStringExtra(IntentKeys.unit) ?: ""
            decimals = intent.getIntExtra(IntentKeys.decimals, 0)
        }
    }

    companion object {
        /**
         * Values are copied as given, so min and max stay step counts until IntentValues scales
         * them.
         */
        fun intentFor(context: Context, intentParams: ChooseBottomSheetIntentParams): Intent {
            val intent = Intent(context, SettingsChooseBottomSheetActivity::class.java)

            intent.putExtra(IntentKeys.pageTitle, intentParams.pageTitle)
            intent.putExtra(IntentKeys.title, intentParams.title)
            intent.putExtra(IntentKeys.description, intentParams.description)
            intent.putExtra(IntentKeys.cardTitle, intentParams.cardTitle)
            intent.putExtra(IntentKeys.startValue, intentParams.startValue)
            intent.putExtra(IntentKeys.maxValue, intentParams.maxValue)
            intent.putExtra(IntentKeys.minValue, intentParams.minValue)  
            intent.putExtra(IntentKeys.stepValue, intentParams.stepValue)
            intent.putExtra(IntentKeys.decimals, intentParams.decimals)
            intent.putExtra(IntentKeys.unit, intentParams.unit)

            return intent
        }
    }
}
