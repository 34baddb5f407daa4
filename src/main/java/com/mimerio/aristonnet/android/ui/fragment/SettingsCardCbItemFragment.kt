package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.mimerio.aristonnet.android.databinding.SettingsCardCbItemBinding

class SettingsCardCbItemFragment : FragmentBase() {


    //region R E F E R E N C E S

    interface IEventHandler {
        fun onClick(index: Int)
    }

    //endregion


    //region F I E L D S

    private lateinit var binding: SettingsCardCbItemBinding

    /** Layout elements */
    private lateinit var mView: View
    private lateinit var mTitle: TextView
    private lateinit var mSubtitle: TextView
    private lateinit var mRadioButton: RadioButton

    private object IntentKeys {
        var title: String = "title"
        var subTitle: String = "subTitle"
        var isChecked: String = "isChecked"
        var index: String = "index"
        var hasAccessibility: String = "hasAccessibility"
        var accessibilityPrefix: String = "accessibilityPrefix"
    }

    /** Fragment parameters */
    private class IntentValues(arguments: Bundle) {
        /**
         * Missing strings fall back to "", so the text views are never set to null.
         */
        val title: String = arguments.getString(IntentKeys.title, "")
        val subtitle: String = arguments.getString(IntentKeys.subTitle, "")
        val isChecked: Boolean = arguments.getBoolean(IntentKeys.isChecked, false)
        /**
         * A missing index reads as 0, which is indistinguishable from a real first item.
         */
        val index: Int = arguments.getInt(IntentKeys.index)
        val hasAccessibility: Boolean = arguments.getBoolean(IntentKeys.hasAccessibility)
        var accessibilityPrefix: String = arguments.getString(IntentKeys.accessibilityPrefix, "")
    }

    private lateinit var mIntentValues: IntentValues

    //endregion


    //region C O N S T R U C T O R

    companion object {
        fun newInstance(
            index : Int,
            title: String,
            subtitle: String,
            isChecked: Boolean,
            hasAccessibility: Boolean = false,
            accessibilityPrefix: String = ""): SettingsCardCbItemFragment {

            val fragment = SettingsCardCbItemFragment()

            // L'indice consente di sapere, dopo il click, quale elemento è stato scelto
            fragment.arguments = Bundle()

            fragment.arguments?.putInt(IntentKeys.index, index)

            // Titolo del fragment
            fragment.arguments?.putString(IntentKeys.title, title)

            // Sottotitolo del fragment
            fragment.arguments?.putString(IntentKeys.subTitle, subtitle)

            // L'elemento è checked?
            fragment.arguments?.putBoolean(IntentKeys.isChecked, isChecked)

            // Ha l'accessibility?
            fragment.arguments?.putBoolean(IntentKeys.hasAccessibility, hasAccessibility)

            // Prefisso da aggiungere all'elemento testuale dell'accessibility
            fragment.arguments?.putString(IntentKeys.accessibilityPrefix, accessibilityPrefix)

            return fragment
        }
    }

    //endregion


    //region O V E R R I D E    F R A G M E N T    M E T H O D S


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        /** Inizio caricamento del fragment */

        binding = SettingsCardCbItemBinding.inflate(inflater, container, false)
        // This must run before the fields below are used, since it assigns the lateinit views.
        findLayoutElements(binding)


        /** Carico i parametri del fragment*/

        mIntentValues = IntentValues(requireArguments())


        /** Inizializzo il fragment */

        mTitle.text = mIntentValues.title
        mSubtitle.text = mIntentValues.subtitle
        mRadioButton.isChecked = mIntentValues.isChecked
        if (mIntentValues.hasAccessibility) {
            // For example, prefix "Option: " and title "Eco" give "Option: Eco". Without the flag,
            // the layout's description is kept.
            mRadioButton.contentDescription = mIntentValues.accessibilityPrefix + mIntentValues.title
        }

        mRadioButton.setOnClickListener { click() }
        // Tapping either the radio button or anywhere on the card reports the same index.
        mView.setOnClickListener { click() }


        return binding.root

    }

    //endregion


    //region P R I V A T E    M E T H O D S


    private fun findLayoutElements(binding: SettingsCardCbItemBinding) {
        this.mView = binding.root
        this.mTitle = binding.txtTitle
        this.mSubtitle = binding.txtSubtitle
        this.mRadioButton = binding.radioButton
    }

    private fun click() {
        // The host activity must implement IEventHandler, or this cast throws when the item is
        // tapped.
        val handler = activity as IEventHandler
        handler.onClick(mIntentValues.index)
    }

    //endregion







    /**
     *  P U B L I C    M E T H O D S
     *  */


    fun setChecked(isChecked: Boolean) {
        // Only valid after onCreateView has run; before that the lateinit button is unset and
        // access throws. The value is not written back to the arguments, so a recreated view shows
        // the original isChecked again.
        mRadioButton.isChecked = isChecked
    }


}
