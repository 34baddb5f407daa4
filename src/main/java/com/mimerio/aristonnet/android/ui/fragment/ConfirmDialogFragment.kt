/*
 * Shows a bottom-sheet confirmation whose title, optional subtitle and two button labels come from
 * its arguments bundle. newInstance packs the four strings into that bundle. toConfirmMessage
 * wraps the fragment in an IConfirmMessage whose show first stores the confirm and cancel
 * callbacks on the fragment and then displays it. Either button runs its callback, if one is set,
 * and then dismisses the sheet.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.mimerio.aristonnet.android.databinding.ConfirmDialogFragmentBinding
import com.mimerio.aristonnet.android.infrastracture.BottomSheetDialogFragmentBase
import com.mimerio.aristonnet.domain.patterns_mvvm.interfaces.IConfirmMessage

class ConfirmDialogFragment : BottomSheetDialogFragmentBase() {

    /**
     * These callbacks live only in memory and are never put in the arguments bundle, so a fragment
     * instance the system recreates starts with both of them null.
     */
    private var mConfirm: (() -> Unit)? = null
    private var mCancel: (() -> Unit)? = null
    private lateinit var binding: ConfirmDialogFragmentBinding

    object BundleKeys {
        const val Title = "Title"
        const val SubTitle = "SubTitle"
        const val Ok = "Ok"
        const val Cancel = "Cancel"
    }

    companion object {
        fun newInstance(title: String, subTitle: String, ok: String, cancel: String): ConfirmDialogFragment {
            val bundle = bundleOf(
                BundleKeys.Title to title,
                BundleKeys.SubTitle to subTitle,
                BundleKeys.Ok to ok,
                BundleKeys.Cancel to cancel
            )
            val fragment = ConfirmDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    class ConfirmMessage(private val mFragmentManager: FragmentManager, private val confirmDialogFragment: ConfirmDialogFragment) : IConfirmMessage {

        /**
         * The callbacks are assigned before show so they are already in place when the click
         * listeners set up in onCreateView fire.
         */
        override fun show(onConfirm: () -> Unit, onCancel: () -> Unit) {
            confirmDialogFragment.mConfirm = onConfirm
            confirmDialogFragment.mCancel = onCancel
            confirmDialogFragment.show(mFragmentManager, "confirm_dialog_fragment")
        }
    }

    fun toConfirmMessage(fragmentManager: FragmentManager): IConfirmMessage {
        return ConfirmMessage(fragmentManager, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ConfirmDialogFragmentBinding.inflate(inflater, container, false)
        binding.txtTitle.text = arguments?.getString(BundleKeys.Title)
        val subTitle = arguments?.getString(BundleKeys.SubTitle)
        // A null, empty or whitespace-only subtitle sets the view to GONE, so the layout collapses
        // instead of leaving a blank line.
        if (!subTitle.isNullOrBlank())
            binding.txtSubtitle.text = subTitle
        else
            binding.txtSubtitle.visibility = View.GONE
        binding.btnOk.text = arguments?.getString(BundleKeys.Ok)
        binding.btnCancel.text = arguments?.getString(BundleKeys.Cancel)


        // The confirm callback runs before dismiss, and with no callback set a tap only closes the
        // sheet.
        binding.btnOk.setOnClickListener {
            mConfirm?.invoke()
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            mCancel?.invoke()
            dismiss()
        }

        return  binding.root
    }
}
