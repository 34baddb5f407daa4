/*
 * Shows one guest entry whose title and body come from the arguments bundle written by
 * newInstance. Tapping the item opens GuestRemoveActivity with the same two strings.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.databinding.GuestItemBinding
import com.mimerio.aristonnet.android.ui.activities.GuestRemoveActivity

class GuestItemFragment : FragmentBase() {

    /**
     * Keys shared by the writes in newInstance and the reads in onCreateView and handleClick.
     */
    class BundleKeys {
        companion object {
            const val body = "body"
            const val title = "title"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = GuestItemBinding.inflate(inflater, container, false)
        binding.lytGuestItem.setOnClickListener { handleClick() }
        // A missing bundle gives null and a missing key gives "", so the text ends up empty either
        // way.
        binding.txtTitle.text = arguments?.getString(BundleKeys.title, "")
        binding.txtBody.text = arguments?.getString(BundleKeys.body, "")
        return binding.root
    }

    private fun handleClick() {
        // Passes body before title, then false; absent values become empty strings.
        GuestRemoveActivity.startMe(
            requireActivity(),
            arguments?.getString(BundleKeys.body) ?: "",
            arguments?.getString(BundleKeys.title) ?: "",
            false
        )
    }


    companion object {

        /**
         * Values go into arguments, so they survive the system recreating the fragment.
         */
        fun newInstance(title: String, body: String): GuestItemFragment {
            val fragment = GuestItemFragment()
            fragment.arguments = Bundle().apply {
                putString(BundleKeys.title, title)
                putString(BundleKeys.body, body)
            }
            return fragment
        }
    }
}
