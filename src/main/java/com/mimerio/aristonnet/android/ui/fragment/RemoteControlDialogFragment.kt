/*
 * Shows a bottom sheet that asks the user to accept or reject a remote control request. Each
 * button calls the matching method of the host activity's IRemoteControlRequestManager inside a
 * coroutine. The sheet closes only when the response reports success, so after a failure it stays
 * open and the user can try again. If the activity does not implement the interface, the buttons
 * do nothing.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.databinding.AccessControlRequestDialogFragmentBinding
import kotlinx.coroutines.launch

class RemoteControlDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = AccessControlRequestDialogFragmentBinding.inflate(inflater, container, false)
        binding.btnAccept.setOnClickListener {
            (activity as? IRemoteControlRequestManager)?.let {
                // The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the
                // fragment is destroyed before the response arrives.
                lifecycleScope.launch {
                    val response = it.acceptRequest()
                    if (response.success) this@RemoteControlDialogFragment.dismiss()
                }
            }
        }

        binding.btnReject.setOnClickListener {
            (activity as? IRemoteControlRequestManager)?.let {
                lifecycleScope.launch {
                    val response = it.rejectRequest()
                    if (response.success) this@RemoteControlDialogFragment.dismiss()
                }
            }
        }

        return binding.root
    }

    /**
     * This is assigned in onCreateView, and reading it before then throws because it is lateinit.
     */
    private lateinit var binding: AccessControlRequestDialogFragmentBinding

    companion object {
        fun newInstance(): RemoteControlDialogFragment {
            return RemoteControlDialogFragment()
        }
    }
}
