/*
 * Renders a single tappable row with a title and an optional subtitle, built from the arguments
 * that newInstance sets. onCreateView reads those arguments, hides the subtitle when it is blank,
 * and can set a content description that joins a string resource with the item id. It also wires
 * the row's click. A click reaches the hosting activity, with the item id, only if that activity
 * implements IItemClickListener.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ItemWithArrowBinding

class ItemWithArrowFragment : FragmentBase() {

    object IntentKeys {
        var id = "id"
        var title = "title"
        var subtitle = "subtitle"
        var hasZoneContentDesc: String = "hasZoneContentDesc"
    }

    companion object {
        fun newInstance(
            itemId: Int,
            title: String,
            subtitle: String?,
            hasZoneContentDesc: Boolean = false
        ): ItemWithArrowFragment {
            val fragment = ItemWithArrowFragment()

            val bundle = Bundle()
            bundle.putInt(IntentKeys.id, itemId)
            bundle.putString(IntentKeys.title, title)
            // The subtitle may be null; onCreateView reads null as empty and hides the subtitle
            // view.
            bundle.putString(IntentKeys.subtitle, subtitle)
            bundle.putBoolean(IntentKeys.hasZoneContentDesc, hasZoneContentDesc)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Implemented by the host activity to receive the clicked row's id.
     */
    interface IItemClickListener {
        fun onClick(itemId: Int)
    }

    private lateinit var binding: ItemWithArrowBinding

    var onClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ItemWithArrowBinding.inflate(inflater, container, false)

        val bundle = requireArguments()
        val id = bundle.getInt(IntentKeys.id)
        val title =
            bundle.getString(IntentKeys.title) ?: ""
        val subTitle = bundle.getString(IntentKeys.subtitle) ?: ""
        val hasZoneContentDesc: Boolean = bundle.getBoolean(IntentKeys.hasZoneContentDesc, false)

        binding.txtTitle.text = title
        binding.txtSubtitle.apply {
            // Blank includes whitespace, so "  " also hides the line; the hidden view still gets
            // its text below.
            if (subTitle.isBlank()) visibility = View.GONE

            if (hasZoneContentDesc) {
                // For id 3 the description is the resource text followed by " 3", and it is set on
                // the root view, not on the subtitle.
                binding.root.contentDescription = getString(R.string.renameZoneManagement) + " " + id
            }
            text = subTitle
        }

        binding.lytItem.setOnClickListener {
            handleLyiItemClick()
        }

        return binding.root
    }

    private fun handleLyiItemClick() {
        // If the host activity does not implement IItemClickListener, the safe cast yields null
        // and the click is ignored; the id is read again from the arguments at click time.
        with(activity as? IItemClickListener) {
            this?.onClick(requireArguments().getInt(IntentKeys.id))
        }
    }
}
