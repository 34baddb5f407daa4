/*
 * Shows a message dialog with a title and OK and cancel buttons, laid out either in a horizontal
 * row or a vertical stack. The constructor only stores texts and flags; onCreate inflates the
 * binding and init applies visibility and labels first, then the click listeners. A null title or
 * null button texts fall back to string resources. createInfoDialog is the factory: it rejects an
 * empty message, stacks the buttons vertically by default and sets the cancel behaviour.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.InfoDialogBinding

class InfoDialog : AlertDialog {
    /**
     * Assigned in onCreate; initView and initListener rely on it being inflated first.
     */
    private lateinit var binding: InfoDialogBinding
    /**
     * Holds the constructor's context, used for inflating and for resolving fallback strings.
     */
    private val context: Context
    private val title: String?
    private val message: String
    private val okText: String?
    private val cancelText: String?
    private val stackButtonsVertical: Boolean
    private val hideCancelButton: Boolean


    constructor(
        context: Context,
        title: String?,
        message: String,
        okText: String?,
        cancelText: String?,
        stackButtonsVertical: Boolean,
        hideCancelButton: Boolean
    ) : super(context) {
        this.context = context
        this.title = title
        this.message = message
        this.okText = okText
        this.cancelText = cancelText
        this.stackButtonsVertical = stackButtonsVertical
        this.hideCancelButton = hideCancelButton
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
        // Exactly one of the two button containers is visible, so only one set of buttons can be
        // tapped.
        if (stackButtonsVertical) {
            binding.buttonsHorizontal.visibility = View.GONE
            binding.buttonsVertical.visibility = View.VISIBLE
        } else {
            binding.buttonsHorizontal.visibility = View.VISIBLE
            binding.buttonsVertical.visibility = View.GONE
        }

        // Hides the cancel button in both layouts, so switching layouts cannot bring it back.
        if (hideCancelButton) {
            binding.btnCancel.visibility = View.GONE
            binding.btnCancelVertical.visibility = View.GONE
        }

        binding.txtMessage.text = message
        binding.txtTitle.text = title ?: context.getString(R.string.infoMsgBoxTitle)
        binding.btnOk.text = okText ?: context.getString(R.string.ok)
        // btnOkExtended copies btnOk's resolved label, so both show the same text.
        binding.btnOkExtended.text = binding.btnOk.text
        binding.btnOkVertical.text = okText ?: context.getString(R.string.ok)
        binding.btnCancel.text = cancelText ?: context.getString(R.string.cancel)
        binding.btnCancelVertical.text = binding.btnCancel.text
    }

    private fun initListener() {
        // The OK buttons dismiss the dialog and the cancel buttons cancel it.
        binding.btnOk.setOnClickListener {
            dismiss()
        }
        binding.btnOkVertical.setOnClickListener {
            dismiss()
        }
        binding.btnOkExtended.setOnClickListener {
            dismiss()
        }
        binding.btnCancel.setOnClickListener {
            cancel()
        }
        binding.btnCancelVertical.setOnClickListener {
            cancel()
        }
    }

    companion object {
        internal fun createInfoDialog(
            context: Context,
            title: String? = null,
            message: String,
            okText: String? = null,
            cancelText: String? = null,
            hideCancelButton: Boolean = false,
            stackButtonsVertical: Boolean = true,
        ): InfoDialog {
            // Only an empty string is rejected; a blank message such as " " still passes.
            if (message.isEmpty()) throw IllegalStateException("Message must not be empty")
            return InfoDialog(
                context,
                title,
                message,
                okText,
                cancelText,
                stackButtonsVertical,
                hideCancelButton
            ).apply {
                // setCancelable(false) comes before setCanceledOnTouchOutside(true); the
                // platform's outside-touch setter with true also turns cancelable back on, so
                // after this pair back press can also cancel.
                setCancelable(false)
                setCanceledOnTouchOutside(true)
            }
        }

    }
}
