/*
 * Shows a full-screen picker that lets the user choose one number from a list passed in by the
 * caller and returns it as the activity result. The caller launches it with startMe, which packs
 * every input into Intent extras under the IntentKeys names. onCreate reads those extras, and
 * tapping the card opens a bottom-sheet dialog with one option per value. The chosen number is
 * held in currentValue, which is the only mutable state here. Confirm returns that number with
 * RESULT_OK, and cancel returns RESULT_CANCELED with no data.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SimplePopupSelectorLayoutBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.android.infrastracture.GenericBottomSheetDialog
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.helpers.formatDouble
import com.mimerio.aristonnet.helpers.formatMe

class SimpleSpinnerActivity : FragmentActivityBase() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding must be assigned before any of the view getters below are read, because
        // reading an unset lateinit property throws.
        binding = DataBindingUtil.setContentView(this, R.layout.simple_popup_selector_layout)
        super.onCreate(savedInstanceState)

        setToolbarAsActionBar(binding.toolbar.toolbar)
        val text = intent?.getStringExtra(IntentKeys.TEXT) ?: ""
        val title = intent?.getStringExtra(IntentKeys.TITLE) ?: ""
        // If the extra is missing, the selection starts at 0.0. On recreation this line runs
        // again, so the selection resets to the launch value.
        currentValue = intent?.getDoubleExtra(IntentKeys.CURRENTVALUE, 0.0) ?: 0.0

        setActionBarTitle(title)

        tvBody.text = text
        // For eProductType.Hea the value passes through formatDouble. Otherwise it is truncated to
        // an Int, so 21.7 reaches formatMe as 21.
        tvSelectorValue.text = if (appState.productType == eProductType.Hea) formatMe(valueFormat, formatDouble(currentValue)) else formatMe(valueFormat, currentValue.toInt())
        tvSelectorHeader.text = intent.getStringExtra(IntentKeys.HEADER)

        // Only this path sends a value back; picking an option in the dialog never finishes the
        // activity.
        buttonConfirm.setOnClickListener {
            val intent = Intent()
            intent.putExtra(IntentKeys.RESPONSEVALUE, currentValue)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        buttonCancel.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // A new dialog is built on every tap, so the checked option always reflects the current
        // currentValue.
        cardSelector.setOnClickListener {
            val dialogTitle = dialogTitle
            val dialogBody = dialogBody
            val options: List<GenericBottomSheetDialog.GenericBottomSheetDataItem> =
                values.map(this::createOption)
            val dialog = GenericBottomSheetDialog(dialogTitle, dialogBody, options)
            dialog.show(supportFragmentManager, "GenericBottomSheetDialog")
        }

    }

    /**
     * An option is marked selected only when it equals currentValue exactly as a Double. Choosing
     * it updates currentValue and the label with the same formatting rule used in onCreate.
     */
    private fun createOption(value: Double): GenericBottomSheetDialog.GenericBottomSheetDataItem {
        return GenericBottomSheetDialog.GenericBottomSheetDataItem(
            if (appState.productType == eProductType.Hea) formatMe(valueFormat, formatDouble(value)) else formatMe(valueFormat, value.toInt()),
            value == currentValue) {
            currentValue = value
            tvSelectorValue.text = if (appState.productType == eProductType.Hea) formatMe(valueFormat, formatDouble(currentValue)) else formatMe(valueFormat, currentValue.toInt())
        }
    }

    /**
     * Both confirm and cancel go through here, so every exit plays the slide-to-bottom animation
     * that mirrors startMe's entry animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_slide_to_bottom)
    }

    private lateinit var binding: SimplePopupSelectorLayoutBinding
    val tvBody: AppCompatTextView
        get() = binding.tvBody
    val cardSelector: CardView
        get() = binding.cardSelector
    val tvSelectorHeader: AppCompatTextView
        get() = binding.tvSelectorHeaeder
    val tvSelectorValue: AppCompatTextView
        get() = binding.tvSelectorValue
    val buttonConfirm: AppCompatButton
        get() = binding.btnConfirm
    val buttonCancel: AppCompatButton
        get() = binding.btnCancel
    /**
     * The array is re-read from the intent on each access. If the extra is absent, the dialog
     * offers a single 0.0 option.
     */
    private inline val values: DoubleArray
        get() = intent?.getDoubleArrayExtra(IntentKeys.VALUES) ?: doubleArrayOf(0.0)
    private inline val valueFormat: String
        get() = intent.getStringExtra(IntentKeys.VALUEFORMAT) ?: "{0}"
    private inline val dialogTitle: String
        get() = intent.getStringExtra(IntentKeys.DIALOGTITLE) ?: ""
    private inline val dialogBody: String
        get() = intent.getStringExtra(IntentKeys.DIALOGBODY) ?: ""
    /**
     * This value is shared by the option callbacks, which write it, and the confirm button, which
     * reads it.
     */
    private var currentValue = 0.0

    companion object {
        /**
         * The result arrives in the caller's onActivityResult under requestCode, with the chosen
         * Double stored under IntentKeys.RESPONSEVALUE.
         */
        fun startMe(context: Activity, requestCode: Int, title: String, text: String, header: String, dialogTitle: String, dialogBody: String, currentValue: Double,
                    values: DoubleArray, valueFormat: String = "{0}")
        {
            val intent = Intent(context, SimpleSpinnerActivity::class.java)
            intent.putExtra(IntentKeys.TITLE, title)
            intent.putExtra(IntentKeys.TEXT, text)
            intent.putExtra(IntentKeys.HEADER, header)
            intent.putExtra(IntentKeys.DIALOGTITLE, dialogTitle)
            intent.putExtra(IntentKeys.DIALOGBODY, dialogBody)
            intent.putExtra(IntentKeys.VALUEFORMAT, valueFormat)
            intent.putExtra(IntentKeys.VALUES, values)
            intent.putExtra(IntentKeys.CURRENTVALUE, currentValue)
            context.startActivityForResult(intent, requestCode)
            context.overridePendingTransition(R.anim.activity_slide_from_bottom, R.anim.activity_stay)

        }
    }

    /**
     * These names link startMe's extras to the getters above; renaming one side without the other
     * makes the activity fall back to its defaults.
     */
    object IntentKeys {
        const val TITLE = "TITLE"
        const val CURRENTVALUE = "CURRENTVALUE"
        const val TEXT = "TEXT"
        const val HEADER = "HEADER"
        const val DIALOGTITLE = "DIALOGTITLE"
        const val DIALOGBODY = "DIALOGBODY"
        const val VALUES = "VALUES"
        const val VALUEFORMAT = "VALUEFORMAT"
        const val RESPONSEVALUE = "RESPONSEVALUE"
    }

}
