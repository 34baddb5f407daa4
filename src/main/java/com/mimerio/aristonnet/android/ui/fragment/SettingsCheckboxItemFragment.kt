/*
 * Shows one selectable settings row with a title, an optional subtitle and a radio button, and
 * reports taps to the hosting activity. The companion newInstance packs the row's index, texts and
 * checked flag into the fragment arguments under the IntentKeys names. onCreateView unpacks them
 * once into IntentValues and fills the bound views. Tapping either the row or the radio button
 * sends the stored index to the activity, which must implement IEventHandler.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SettingsCheckboxItemBinding

class SettingsCheckboxItemFragment : FragmentBase() {
    /**
     * Argument keys used by newInstance when writing and by IntentValues when reading; both sides
     * must use the same key for a value to arrive.
     */
    object IntentKeys {
        var title = "Title"
        var subTitle = "SubTitle"
        var isChecked = "IsChecked"
        var index = "Index" //Indice del radiobutton
        var hasAccessibility = "HasAccessibility"
        var accessibilityPrefix = "AccessibilityPrefix"
    }

    /**
     * Reads every argument once; a missing key yields null for strings, false for booleans and 0
     * for the index.
     */
    private class IntentValues(arguments: Bundle) {
        val title = arguments.getString(IntentKeys.title)
        val subTitle = arguments.getString(IntentKeys.subTitle)
        val isChecked = arguments.getBoolean(IntentKeys.isChecked)
        val index = arguments.getInt(IntentKeys.index)
        val hasAccessibility = arguments.getBoolean(IntentKeys.hasAccessibility)
        val accessibilityPrefix = arguments.getString(IntentKeys.accessibilityPrefix)
    }

    interface IEventHandler {
        fun onClick(index: Int)
    }

    /**
     * Assigned in onCreateView; touching them earlier, for example through setChecked, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: SettingsCheckboxItemBinding
    private lateinit var mView : View
    private lateinit var mTitle : TextView
    private lateinit var mSubTitle : TextView
    private lateinit var mRadioButton : RadioButton

    private lateinit var mIntentValues: IntentValues

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SettingsCheckboxItemBinding.inflate(inflater, container, false)

        findLayoutElements(binding.root)

        mIntentValues = IntentValues(requireArguments())

        mTitle.text = mIntentValues.title
        val subTitle = mIntentValues.subTitle
        // A null or empty subtitle collapses its view with GONE, so the row takes no space for it.
        if (subTitle.isNullOrEmpty())
            mSubTitle.visibility = View.GONE
        else
            mSubTitle.text = mIntentValues.subTitle

        mRadioButton.isChecked = mIntentValues.isChecked
        // Spoken label is the generic radio text, a space, then the title and the prefix joined
        // with no separator, e.g. title "Sound" and prefix "" give "<generic text> Sound".
        mRadioButton.contentDescription = getString(R.string.genericRadioManagement) + " " + mIntentValues.title + mIntentValues.accessibilityPrefix

        mRadioButton.setOnClickListener {
            click()
        }

        mView.setOnClickListener {
            click()
        }

        return mView
    }

    private fun findLayoutElements(view: View) {
        mView = view
        mTitle = binding.txtTitle
        mSubTitle = binding.txtSubTitle
        mRadioButton = binding.radioButton
    }

    private fun click() {
        // Throws if the host activity is missing or does not implement IEventHandler.
        val handler = activity as IEventHandler
        handler.onClick(mIntentValues.index)
    }

    /**
     * Changes only the radio state and does not notify the handler.
     */
    fun setChecked(isChecked: Boolean) { mRadioButton.isChecked = isChecked }

    companion object {
        fun newInstance(index: Int, title:String, subTitle: String, isChecked: Boolean,
                        hasAccessibility: Boolean = false, accessibilityPrefix: String = ""): SettingsCheckboxItemFragment {
            val frag = SettingsCheckboxItemFragment()
            frag.arguments = Bundle()
            frag.arguments?.putInt(IntentKeys.index, index)
            frag.arguments?.putString(IntentKeys.title, title)
            frag.arguments?.putString(IntentKeys.subTitle, subTitle)
            frag.arguments?.putBoolean(IntentKeys.isChecked, isChecked)
            frag.arguments?.putBoolean(IntentKeys.hasAccessibility, hasAccessibility)
            frag.arguments?.putString(IntentKeys.accessibilityPrefix, accessibilityPrefix)

            return frag
        }
    }
}
