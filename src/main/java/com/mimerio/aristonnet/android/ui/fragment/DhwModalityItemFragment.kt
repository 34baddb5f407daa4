/*
 * Shows one selectable row with a title and a radio button, set up from the arguments Bundle built
 * by newInstance. A tap on either the radio button or the whole row reports this item's index to
 * the hosting activity through IEventHandler. The fragment never unchecks itself, so other changes
 * to its state come through the checked property.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.databinding.DhwModalityItemBinding

class DhwModalityItemFragment : FragmentBase() {

    private lateinit var binding: DhwModalityItemBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DhwModalityItemBinding.inflate(inflater, container, false)

        binding.txtTitle.text = requireArguments().getString(DhwModalityItemFragment.ArgumentKeys.title)

        val radioButton = binding.radioButton
        // The button is set only when the argument is true; otherwise it keeps the state the
        // layout gives it.
        if (requireArguments().getBoolean(ArgumentKeys.isChecked))
            radioButton.isChecked = true

        radioButton.setOnClickListener {
            click()
        }

        binding.root.setOnClickListener {
            click()
        }

        return binding.root
    }

    object ArgumentKeys {
        var title: String = "title"
        var isChecked: String = "isChecked"
        var index: String = "index"
    }

    val key : Int
        get() {
            return requireArguments().getInt(ArgumentKeys.index)
        }

    private fun click() {
        // The hosting activity must implement IEventHandler for this cast to succeed.
        val reactor = activity as IEventHandler
        reactor.onClick(key)
    }

    /**
     * Reads and writes the radio button directly, so it can be used only after onCreateView has
     * initialised binding.
     */
    var checked: Boolean
        get() {
            return binding.radioButton.isChecked
        }
        set(value) {
            binding.radioButton.isChecked = value
        }

    interface IEventHandler {
        fun onClick(index: Int)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment DhwModalityItemFragment.
         */
        fun newInstance(index: Int, title: String, isChecked: Boolean) =
            DhwModalityItemFragment()
                .apply {
                    arguments = Bundle().apply {
                        putInt(ArgumentKeys.index, index)
                        putString(ArgumentKeys.title, title)
                        putBoolean(ArgumentKeys.isChecked, isChecked)
                    }
                }
    }
}
