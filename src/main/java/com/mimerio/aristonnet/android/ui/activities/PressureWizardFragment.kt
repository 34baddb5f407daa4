/*
 * Shows one wizard page with a title, a subtitle and an icon. The factory packs these three values
 * into the fragment's arguments bundle. onCreateView inflates the view binding, and onViewCreated
 * reads the values back out of the arguments and puts them on the views. The view getters depend
 * on binding, so they can be used only after onCreateView has run.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.mimerio.aristonnet.android.databinding.PressurePredWizardFragmentBinding
import com.mimerio.aristonnet.android.helper.DroidResourcesHelper
import com.mimerio.aristonnet.android.ui.fragment.FragmentBase

class PressureWizardFragment : FragmentBase() {

    /* Static object */

    companion object {

        /**
         * Creates a new wizard page showing the given title, subtitle and icon.
         */
        fun newInstance(
            title: String,
            subtitle: String,
            iconDesignerId: Int
        ): PressureWizardFragment =
            PressureWizardFragment().apply {
                // The values go into arguments rather than fields because the framework restores
                // arguments when it recreates the fragment through its no-argument constructor.
                val bundle = Bundle().apply {
                    putString(IntentKeys.Title, title)
                    putInt(IntentKeys.Icon, iconDesignerId)
                    putString(IntentKeys.Subtitle, subtitle)
                }

                arguments = bundle
            }
    }

    /* Keys for intent parameters */

    private object IntentKeys {
        const val Title = "Title"
        const val Subtitle = "Subtitle"
        const val Icon = "Icon"
    }

    /* Properties */

    lateinit var binding: PressurePredWizardFragmentBinding

    /**
     * Each of these getters reads through binding, so it works only after onCreateView has
     * assigned it; earlier access throws UninitializedPropertyAccessException.
     */
    private val txtTitle: TextView
        get() = binding.txtTitle

    private val icon: ImageView
        get() = binding.icon

    private val txtSubtitle: TextView
        get() = binding.txtSubtitle

    /* Lifecycle methods */

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = PressurePredWizardFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Set labels */

        txtTitle.text = arguments?.getString(IntentKeys.Title)
        // If the fragment has no arguments, both labels are set to null and show empty text.
        txtSubtitle.text = arguments?.getString(IntentKeys.Subtitle)

        /* Get parameters */

        arguments?.apply {

            /* Retrieve icon */

            val iconId = getInt(IntentKeys.Icon)
            // getInt returns 0 when the Icon key is absent, and that 0 is passed on as the
            // drawable id.
            val iconDrawable =
                DroidResourcesHelper.getDrawable(iconId, requireActivity().theme, requireContext())
            icon.setImageDrawable(iconDrawable)
        }
    }
}
