/*
 * Shows one selectable card in a list of operative modes. newInstance puts the mode name, title,
 * subtitle, checked flag and a content-description tag into the arguments, and the getters read
 * them back from there. A show or hide request made before the view exists is kept in the base
 * class state object and applied in onCreateView. After that, the request toggles the root view
 * directly. A tap on the card or its radio button reports the mode to the host activity, and the
 * fragment does not change its own checked state.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.OperativeModeItemFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.presentation.OperativeModeViewModel.eOperMode

class OperativeModeItemFragment: FragmentBaseWithState<OperativeModeItemFragment.MyState>(MyState::class) {

    interface IItemClickListener  {
        fun onItemClick(opMode: eOperMode)
    }

    private var mSubtitle: String? = null
    private var rootView: View? = null
    private lateinit var binding: OperativeModeItemFragmentBinding
    private lateinit var context: Context

    companion object {

        fun newInstance(
            opMode: eOperMode,
            title: String,
            description: String,
            isChecked:Boolean): OperativeModeItemFragment {
            val fragment = OperativeModeItemFragment()
            val args = Bundle()

            // The mode is stored by enum name, and the operation getter turns it back with
            // valueOf.
            args.putString(IntentKeys.operation, opMode.name)
            args.putString(IntentKeys.title, title)
            args.putString(IntentKeys.contentDescription, operModeToContentDescr(opMode))
            args.putString(IntentKeys.subtitle, description)
            args.putBoolean(IntentKeys.isChecked, isChecked)
            fragment.arguments = args
            return fragment
        }

        /**
         * Each listed mode maps to a fixed tag. Any other mode gives an empty string.
         */
        private fun operModeToContentDescr(opMode: eOperMode): String {
            return when(opMode) {
                eOperMode.Cooling -> "btn-cooling"
                eOperMode.Heating -> "btn-only-heating"
                eOperMode.Winter -> "btn-winter"
                eOperMode.Summer -> "btn-summer"
                eOperMode.Off -> "btn-off"
                eOperMode.Holiday -> "btn-vacancy"
                else -> ""

            }
        }
    }

    /**
     * A missing key falls back to Off. A stored name that is not an eOperMode value makes valueOf
     * throw IllegalArgumentException.
     */
    val operation: eOperMode
        get() {
            return eOperMode.valueOf(
                requireArguments().getString(IntentKeys.operation)
                    ?: eOperMode.Off.name
            )
        }

    val title: String
        get() {
            return requireArguments().getString(IntentKeys.title, "")
        }


    val contentDescription: String
        get() {
            return requireArguments().getString(IntentKeys.contentDescription, "")
        }


    /**
     * The getter always returns the original argument. Before the view exists, the setter keeps
     * the value in mSubtitle, and onViewCreated shows it in place of the argument. After that, the
     * setter writes straight to the text view.
     */
    var subtitle: String
        get() {
            return requireArguments().getString(IntentKeys.subtitle, "")
        }
        set(value) {
            if (rootView == null) {
                mSubtitle = value
            }
            else {
                binding.txtSubtitle.text = value
            }
        }

    /**
     * The getter only reports the initial argument, so setting this does not change what it
     * returns. The setter uses the lateinit binding, so it works only after onCreateView.
     */
    var isChecked: Boolean
        get() {
            return requireArguments().getBoolean(IntentKeys.isChecked, false)
        }
        set(value) {
             binding.radioButton.isChecked = value
        }

    /**
     * With no view yet, the request is only remembered, and onCreateView replays it.
     */
    fun show() {
        if (rootView == null) {
            state.isVisible = true
        }
        else {
            rootView?.visibleOrGone(true)
        }
    }

    fun hide() {
        if (rootView == null) {
            state.isVisible = false
        }
        else {
            rootView?.visibleOrGone(false)
        }
    }

    fun showOrHide(isCh01Visible: Boolean) {
        if (isCh01Visible) {
            show()
        } else {
            hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = OperativeModeItemFragmentBinding.inflate(inflater, container, false)
        context = inflater.context
        // From here on, a non-null rootView tells show, hide and the subtitle setter to act on the
        // view directly.
        rootView = binding.root

        binding.radioButton.contentDescription = getString(R.string.genericRadioManagement)

        // A null isVisible means no show or hide came before the view existed, so the layout's
        // default visibility stays.
        with(state) {
            isVisible?.let {
                showOrHide(it)
            }
        }

        // Only a checked state is applied. An unchecked card keeps the layout default.
        if (isChecked) {
            binding.radioButton.isChecked = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.txtTitle.text = title
        binding.txtSubtitle.text = mSubtitle ?: subtitle

        binding.lytOperationModeCard.setOnClickListener {
            onRadioButtonClick()
        }

        binding.radioButton.setOnClickListener {
            onRadioButtonClick()
        }
    }

    /**
     * For example, tapping the Heating card calls onItemClick(Heating). Nothing happens if the
     * activity does not implement IItemClickListener.
     */
    private fun onRadioButtonClick() {
        (requireActivity() as? IItemClickListener)?.let {
            it.onItemClick(operation)
        }
    }

    object IntentKeys {
        var operation = "operation"
        var title = "title"
        var subtitle = "subtitle"
        var isChecked = "isChecked"
        var contentDescription = "contentDescription"
    }

    /**
     * Holds the visibility requested before the view exists. Null means no request was made.
     */
    class MyState {
        var isVisible: Boolean? = null
    }
}
