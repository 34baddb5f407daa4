/*
 * Shows a bottom sheet for an error that does not block the user, carrying a fault code and a
 * description. newInstance stores both values in the arguments bundle, and every later read takes
 * them from there. Pressing OK passes both values to the hosting activity if it implements
 * IErrorViewer, then closes the sheet. Cancel only closes it.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.databinding.NotBlockingErrorDialogFragmentBinding

class NotBlockingErrorDialogFragment : BottomSheetDialogFragment() {

    /**
     * The host activity implements this to show the error in full once the user presses OK.
     */
    interface IErrorViewer {
        fun showError(faultCode:String, errorDescription:String)
    }

    companion object {
        fun newInstance(faultCode:String, errorDescription:String): NotBlockingErrorDialogFragment {

            val fragment = NotBlockingErrorDialogFragment()

            val args = Bundle()
            args.putString("faultCode", faultCode)
            args.putString("errorDescription", errorDescription)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: NotBlockingErrorDialogFragmentBinding

    /**
     * Returns an empty string when the key is absent, and throws if no arguments were set.
     */
    fun faultCode():String {
        return requireArguments().getString("faultCode", "")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotBlockingErrorDialogFragmentBinding.inflate(inflater, container, false)
        binding.btnOk.setOnClickListener {
            // If the host activity does not implement IErrorViewer, the sheet closes without
            // showing anything.
            val mainActivity = activity as? IErrorViewer
            mainActivity?.showError(
                requireArguments().getString("faultCode") ?: "",
                requireArguments().getString("errorDescription") ?: "")
            dismiss()
        }
        binding.btnCancel.setOnClickListener { dismiss() }

        return binding.root
    }
}
