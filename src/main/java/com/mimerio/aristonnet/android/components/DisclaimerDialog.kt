/*
 * Shows a modal alert built from a layout binding, with an optional title, an optional message, a
 * close button and an optional "never show" button. The secondary constructor stores the texts in
 * fields. onCreate runs when the dialog is first shown, copies those texts into the inflated
 * views, hides the empty ones, and wires each button to run its caller-supplied callback and then
 * dismiss. The create helpers each build and return a separate cancelable instance rather than
 * configuring the receiver.
 */
package com.mimerio.aristonnet.android.components

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.mimerio.aristonnet.android.databinding.DisclaimerBinding

class DisclaimerDialog(context: Context) : AlertDialog(context) {
    lateinit var binding: DisclaimerBinding;

    private lateinit var mTitle :String
    private lateinit var mMessage :String
    private lateinit var mCloseText :String
    private var mNeverShowText :String? =null

    /**
     * Read only when a button is tapped, so it can be set at any time before then. If null, the
     * button just dismisses.
     */
    var closeClick: (() -> Unit)? = null
    var neverShowClick: (() -> Unit)? = null

    constructor(
        context: Context,
        title: String,
        message: String,
        closeText: String,
        neverShowText: String? = null
    )
            : this(context) {
        mTitle = title
        mMessage = message
        mCloseText = closeText
        mNeverShowText = neverShowText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DisclaimerBinding.inflate(LayoutInflater.from(context));
        this.setContentView(binding.root)

        // A blank title, empty or whitespace only, is hidden with GONE so it takes no layout
        // space.
        if (mTitle.isNullOrBlank()) {
            binding.txtTitle.visibility = View.GONE
        } else {
            binding.txtTitle.text = mTitle
        }

        if (mMessage.isNullOrBlank()) {
            binding.txtMessage.visibility = View.GONE
        }else {
            binding.txtMessage.text = mMessage
        }

        binding.btnClose.text = mCloseText
        binding.btnClose.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still showing.
            closeClick?.invoke()
            dismiss();
        }

        // The "never show" button is only offered when a label was supplied
        if(!mNeverShowText.isNullOrEmpty())
        {
            binding.btnNeverShow.text = mNeverShowText
            binding.btnNeverShow.setOnClickListener {
                neverShowClick?.invoke()
                dismiss();
            }
        }
        else
        {
            binding.btnNeverShow.visibility = View.GONE
        }
    }


    /**
     * Returns a new dialog and leaves the receiver unchanged. It can be closed with back or an
     * outside touch.
     */
    public fun create(context: Context, title: String, message: String,  closeText: String, neverShowText: String):DisclaimerDialog
    {
        val dd =DisclaimerDialog(context, title, message, closeText, neverShowText )
        dd.setCancelable(true);
        dd.setCanceledOnTouchOutside(true);
        return dd;
    }

    public fun createNoMsg(context: Context, title: String,   closeText: String, neverShowText: String):DisclaimerDialog
    {
        // Passes an empty message, so onCreate hides the message view.
        val dd =DisclaimerDialog(context, title, "", closeText, neverShowText )
        dd.setCancelable(true);
        dd.setCanceledOnTouchOutside(true);
        return dd;
    }

    public fun create(context: Context, title: String, message: String,  closeText: String):DisclaimerDialog
    {
        // Leaves neverShowText null, so the "never show" button is hidden.
        val dd =DisclaimerDialog(context, title, message, closeText )
        dd.setCancelable(true);
        dd.setCanceledOnTouchOutside(true);
        return dd;
    }
}
