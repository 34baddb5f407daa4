/*
 * Shows a tutorial card with a title, subtitle and icon. newInstance stores these values in the
 * arguments bundle under the IntentKeys names. onCreateView inflates the binding, and
 * onViewCreated reads the arguments back into the views, loading the icon through
 * DroidResourcesHelper with the activity theme.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.HowToCardFragmentBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper

class HowToCardFragment : FragmentBase() {
    companion object {

        fun newInstance(title: String, subtitle: String, iconDesignerId: Int): HowToCardFragment {
            return HowToCardFragment().apply {
                // The empty Bundle must be assigned first, since requireArguments throws while
                // arguments are null.
                arguments = Bundle()
                requireArguments().putString(IntentKeys.title, title)
                requireArguments().putInt(IntentKeys.icon, iconDesignerId)
                requireArguments().putString(IntentKeys.subtitle, subtitle)
            }
        }
    }

    object IntentKeys {
        const val title = "title"
        const val subtitle = "subtitle"
        const val icon = "icon"
    }

    private lateinit var binding: HowToCardFragmentBinding
    /**
     * These getters read binding on every access, so they are usable only after onCreateView has
     * assigned it.
     */
    private val txtTitle get() = binding.txtTitle
    private val icon get() = binding.icon
    private val txtSubtitle get() = binding.txtSubtitle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = HowToCardFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing title or subtitle leaves the text empty, whereas a missing icon key makes
        // getInt return 0.
        txtTitle.text = arguments?.getString(IntentKeys.title)
        txtSubtitle.text = arguments?.getString(IntentKeys.subtitle)

        val iconId = requireArguments().getInt(IntentKeys.icon)

        icon.setImageDrawable(
            DroidResourcesHelper.getDrawable(
                iconId,
                requireActivity().theme,
                requireContext()
            )
        )

        // Every card gets the same content description, whatever its title.
        icon.contentDescription = getString(R.string.tutorialRepresentation)
    }

}
