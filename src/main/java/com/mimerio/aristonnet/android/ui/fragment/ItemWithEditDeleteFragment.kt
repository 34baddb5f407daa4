/*
 * Shows one list item as a title, an optional subtitle and optional edit and delete buttons, all
 * set from the arguments bundle that newInstance builds. onCreateView reads that bundle and binds
 * the views. A button click reads the stored id back from the same bundle and passes it, with an
 * eActionType, to the host activity if that activity implements IItemClickListener. Create
 * instances through newInstance so every key the view reads is present.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.databinding.ItemWithEditDeleteBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone

class ItemWithEditDeleteFragment : FragmentBase() {

    /**
     * Bundle keys shared by newInstance, which writes them, and by onCreateView and btnClick,
     * which read them.
     */
    object IntentKey {
        var id = "id"
        var title = "title"
        var subtitle = "subtitle"
        var showEdit = "showEdit"
        var showDelete = "showDelete"
    }

    enum class eActionType {
        Edit,
        Delete
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding =
            ItemWithEditDeleteBinding.inflate(inflater, container, false)
        super.onCreateView(inflater, container, savedInstanceState)

        // requireArguments throws if the fragment was created without a bundle, and a missing
        // boolean key reads as false, which hides its button.
        val title = this.requireArguments().getString(IntentKey.title)
        val subtitle = this.requireArguments().getString(IntentKey.subtitle)
        val showEdit = this.requireArguments().getBoolean(IntentKey.showEdit)
        val showDelete = this.requireArguments().getBoolean(IntentKey.showDelete)

        binding.txtTitle.text = title
        binding.txtSubtitle.apply {
            // A null or blank subtitle hides the view, but the text is still assigned afterwards.
            if (subtitle.isNullOrBlank()) {
                visibleOrGone(false)
            }
            text = subtitle
        }
        binding.btnEdit.apply {
            visibility = if (showEdit) View.VISIBLE else View.GONE
            setOnClickListener { handleBtnEditClick() }
        }
        binding.btnDelete.apply {
            visibility = if (showDelete) View.VISIBLE else View.GONE
            setOnClickListener { handleBtnDeleteClick() }
        }
        return binding.root
    }

    val onClick: (() -> Unit)? = null

    private fun handleBtnDeleteClick() {
        btnClick(eActionType.Delete)
    }

    private fun handleBtnEditClick() {
        btnClick(eActionType.Edit)
    }

    private fun btnClick(actionType: eActionType) {
        // The click is dropped when the fragment has no activity or the activity does not
        // implement IItemClickListener, and a missing id key reads as 0.
        val listener = activity as? IItemClickListener
        listener?.onClick(this.requireArguments().getInt(IntentKey.id), actionType)
    }

    // Optionally implemented by the host activity to receive edit/delete clicks
    interface IItemClickListener {
        fun onClick(itemId: Int, actionType: eActionType)
    }

    companion object {
        fun newInstance(
            id: Int,
            title: String,
            subtitle: String?,
            showEdit: Boolean,
            showDelete: Boolean
        ): ItemWithEditDeleteFragment {
            val fragment = ItemWithEditDeleteFragment()
            val args = Bundle()
            args.putInt(IntentKey.id, id)
            args.putString(IntentKey.title, title)
            args.putString(IntentKey.subtitle, subtitle)
            args.putBoolean(IntentKey.showEdit, showEdit)
            args.putBoolean(IntentKey.showDelete, showDelete)
            fragment.arguments =
                args
            return fragment
        }
    }
}
