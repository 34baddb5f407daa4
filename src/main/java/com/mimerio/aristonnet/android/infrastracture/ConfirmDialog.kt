/*
 * Builds a confirm dialog from a layout that holds both a horizontal and a vertical button row.
 * The factory rejects an empty message and sets the cancel flags. Then onCreate inflates the
 * binding, initView picks the visible row and fills in the texts, and initListener wires the
 * clicks. The binding exists only after inflation, so init must run after setContentView.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.InfoDialogBinding

class ConfirmDialog(
    private val context: Context,
    private val title: String?,
    private val message: String,
    private val okText: String?,
    private val cancelText: String?,
    private val stackButtonsVertical: Boolean,
    private val hideCancelButton: Boolean,
    private val onConfirm: () -> Unit
) : AlertDialog(context) {

    /**
     * Assigned in onCreate; reading it before the dialog is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: InfoDialogBinding

    companion object {
        internal fun createConfirmDialog(
            context: Context,
            title: String? = null,
            message: String,
            okText: String? = null,
            cancelText: String? = null,
            hideCancelButton: Boolean = false,
            stackButtonsVertical: Boolean = true,
            onConfirm: () -> Unit
        ): ConfirmDialog {
            // An empty message throws IllegalStateException, while whitespace-only text passes
            // because only the length is checked.
            if (message.length <= 0) throw IllegalStateException("Message must not be empty")
            val dlg = ConfirmDialog(
                context, title, message, okText, cancelText,
                stackButtonsVertical, hideCancelButton, onConfirm
            )
            dlg.setCancelable(false)
            dlg.setCanceledOnTouchOutside(true)
            return dlg
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InfoDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        init()
    }

    private fun init() {
        initView()
        initListener()

    }

    private fun initView() {
        // Only one row is shown: true shows the vertical row and hides the horizontal one, and
        // false does the reverse.
        if (stackButtonsVertical) {
            binding.buttonsHorizontal.visibility = View.GONE
            binding.buttonsVertical.visibility = View.VISIBLE
        } else {
            binding.buttonsHorizontal.visibility = View.VISIBLE
            binding.buttonsVertical.visibility = View.GONE
        }
        // Cancel is hidden in both rows; when the flag is false, visibility is left as the layout
        // defines it.
        if (hideCancelButton) {
            binding.btnCancel.visibility = View.GONE
            binding.btnCancelVertical.visibility = View.GONE
        }
        binding.txtMessage.text = message
        // A null title, OK text or cancel text falls back to a string resource.
        binding.txtTitle.text = title ?: context.getString(R.string.infoMsgBoxTitle)
        binding.btnOk.text = okText ?: context.getString(R.string.ok)
        // The extended OK and vertical cancel buttons copy their text from the horizontal buttons,
        // so these lines must come after the ones that set btnOk and btnCancel.
        binding.btnOkExtended.text = binding.btnOk.text
        binding.btnOkVertical.text = okText ?: context.getString(R.string.ok)
        binding.btnCancel.text = cancelText ?: context.getString(R.string.cancel)
        binding.btnCancelVertical.text = binding.btnCancel.text
    }

    private fun initListener() {
        // onConfirm runs before dismiss, so if it throws, the dialog stays open.
        binding.btnOk.setOnClickListener {
            onConfirm()
            dismiss()
        }
        // This button and btnOk run onConfirm, before the dialog is dismissed; the extended OK
        // button just dismisses.
        binding.btnOkVertical.setOnClickListener {
            onConfirm()
            dismiss()
        }
        binding.btnOkExtended.setOnClickListener {
            dismiss()
        }
        // Both cancel buttons only dismiss; no callback reports the cancel to the caller.
        binding.btnCancelVertical.setOnClickListener {
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
    }
}
