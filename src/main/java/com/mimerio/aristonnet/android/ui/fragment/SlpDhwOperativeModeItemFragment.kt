/*
 * Shows one operating-mode option as a card with a title, a subtitle and a radio button, and
 * passes the chosen eSlpOperMode to the hosting activity. newInstance stores the mode name, texts
 * and checked flag in the arguments, and the getters read them back from the arguments on every
 * access. Show and hide requests made before the view exists are kept in state.isVisible and
 * applied in onCreateView; later requests toggle the root view directly. The hosting activity must
 * implement IItemClickListener.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mimerio.aristonnet.android.databinding.OperativeModeItemFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.data.local.models.eSlpOperMode

class SlpDhwOperativeModeItemFragment:
    FragmentBaseWithState<SlpDhwOperativeModeItemFragment.MyState>(MyState::class) {
    object IntentKeys {
        const val operativeMode = "operativeMode"
        const val title = "title"
        const val subtitle = "subtitle"
        const val isChecked = "isChecked"
    }

    interface IItemClickListener {
        fun onItemClick(opMode: eSlpOperMode)
    }

    private var binding: OperativeModeItemFragmentBinding? = null
    private var rootView: View? = null
    private var mSubtitle: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = OperativeModeItemFragmentBinding.inflate(inflater, container, false)
        rootView = binding?.root

        state.isVisible?.let { showOrHide(it) }
        // Only a true flag is applied; false leaves the radio button as the layout defines it.
        if (isChecked) {
            binding?.radioButton?.isChecked = true
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.txtTitle?.text = title
        // A non-null mSubtitle takes precedence over the subtitle argument.
        binding?.txtSubtitle?.text = mSubtitle ?: subtitle
        binding?.lytOperationModeCard?.setOnClickListener { onRadioButtonClick() }
        binding?.radioButton?.setOnClickListener { onRadioButtonClick() }
    }

    private fun onRadioButtonClick() {
        // Throws if the host activity is missing or does not implement IItemClickListener.
        val listener = activity as IItemClickListener
        listener.onItemClick(operativeMode)
    }

    /**
     * A missing argument falls back to the Green constant; a stored name that matches no constant
     * makes valueOf throw IllegalArgumentException. newInstance stores opMode.name, so its values
     * round-trip.
     */
    val operativeMode: eSlpOperMode
        get() = eSlpOperMode.valueOf(
            requireArguments().getString(IntentKeys.operativeMode, "Green")
        )

    val title: String
        get() = requireArguments().getString(IntentKeys.title, "")

    val subtitle: String
        get() = requireArguments().getString(IntentKeys.subtitle, "")

    val isChecked: Boolean
        get() = requireArguments().getBoolean(IntentKeys.isChecked, false)

    fun setChecked(value: Boolean) {
        binding?.radioButton?.isChecked = value
    }

    class MyState {
        var isVisible: Boolean? = null
    }

    /**
     * Before onCreateView the request is remembered in state; afterwards only the view changes and
     * state.isVisible keeps its earlier value.
     */
    fun show() {
        if (rootView == null)
            state.isVisible = true
        else
            rootView?.visibleOrGone(true)
    }

    fun hide() {
        if (rootView == null)
            state.isVisible = false
        else
            rootView?.visibleOrGone(false)
    }

    fun showOrHide(show: Boolean) {
        if (show)
            show()
        else
            hide()
    }


    companion object {
        fun newInstance(opMode: eSlpOperMode, title: String, description: String, isChecked: Boolean): SlpDhwOperativeModeItemFragment {
            val frag = SlpDhwOperativeModeItemFragment()
            frag.arguments = Bundle()
            frag.arguments?.putString(IntentKeys.operativeMode, opMode.name)
            frag.arguments?.putString(IntentKeys.title, title)
            frag.arguments?.putString(IntentKeys.subtitle, description)
            frag.arguments?.putBoolean(IntentKeys.isChecked, isChecked)

            return frag
        }
    }
}
