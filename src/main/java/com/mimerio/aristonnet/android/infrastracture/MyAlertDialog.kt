/*
 * Alert dialog whose content is replaced by the simple dialog layout. The secondary constructors
 * only store texts and flags. onCreate, which runs when the dialog is first created, applies them
 * to the views and falls back to string resources for any text left null. The button flags choose
 * between a horizontal row, a vertical row, or a single extended OK button. Every OK button runs
 * okClick and then dismisses; the cancel buttons only dismiss. The create methods are instance
 * members that return a new dialog, not the receiver.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.SimpleDialogBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone

class MyAlertDialog(context: Context) : AlertDialog(context) {
    /**
     * Read when a button is clicked, not when it is bound, so setting it after show still takes
     * effect.
     */
    var okClick: (() -> Unit)? = null
    /**
     * Nullable, but it is only compared with true, so null behaves like false.
     */
    private var mHideCancelButton: Boolean? = false
    private var mTitle: String? = null
    private var mMessage: String? = null
    private var mCancelText: String? = null
    private var mOkText: String? = null
    /**
     * Only the six-argument constructor sets this flag.
     */
    private var mStackButtonsVertically: Boolean = false

    constructor(context: Context, mTitle: String, mMessage: String, mOkText: String, mCancelText: String) : this(
        context
    ) {
        this.mTitle = mTitle
        this.mMessage = mMessage
        this.mOkText = mOkText
        this.mCancelText = mCancelText
        this.mHideCancelButton = false
    }

    constructor(context: Context, mTitle: String, mMessage: String, mOkText: String, mCancelText: String, mStackButtonsVertically: Boolean) : this(
        context
    ) {
        this.mTitle = mTitle
        this.mMessage = mMessage
        this.mOkText = mOkText
        this.mCancelText = mCancelText
        this.mHideCancelButton = false
        this.mStackButtonsVertically = mStackButtonsVertically
    }

    /**
     * Single-button form: the hide flag makes onCreate swap the OK/Cancel pair for the extended OK
     * button.
     */
    constructor(context: Context, mTitle: String, mMessage: String, mOkText: String): this(
        context
    ) {
        this.mTitle = mTitle
        this.mMessage = mMessage
        this.mOkText = mOkText
        this.mCancelText = ""
        this.mHideCancelButton = true
    }

    /**
     * A null title becomes "", so the header is empty rather than the default info title. The OK
     * text stays null and falls back to the ok resource.
     */
    constructor(context: Context, mTitle: String? = null, mMessage: String) : this(
        context
    ) {
        this.mTitle = mTitle ?: ""
        this.mMessage = mMessage
        this.mCancelText = context.getString(R.string.cancel)
        this.mHideCancelButton = false
    }

    /**
     * The title stays null here, so onCreate shows the default info title.
     */
    constructor(context: Context, mMessage: String, mHideCancelButton: Boolean = false) : this(context) {
        this.mMessage = mMessage
        this.mHideCancelButton = mHideCancelButton
    }

    /**
     * The message stays null, which hides the message view in onCreate.
     */
    constructor(context: Context, mTitle: String) : this(context) {
        this.mTitle = mTitle
        this.mHideCancelButton = false

    }

    lateinit var binding: SimpleDialogBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding exists only from here on, so reading it before the dialog is created throws
        // an uninitialized-property error.
        binding = SimpleDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        binding.btnOk.contentDescription = context.getString(R.string.popupConfirmManagement)
        binding.btnCancel.contentDescription = context.getString(R.string.popupCancelManagement)
        if (mStackButtonsVertically) {
            binding.buttonsHorizontal.visibleOrGone(false)
            binding.buttonsVertical.visibleOrGone(true)
        } else {
            binding.buttonsHorizontal.visibleOrGone(true)
            binding.buttonsVertical.visibleOrGone(false)
        }
        // Only the horizontal pair is hidden and the extended OK button shown. No constructor sets
        // this flag together with vertical stacking.
        if (mHideCancelButton == true) {
            with(binding) {
                binding.btnCancel.visibleOrGone(false)
                binding.btnOk.visibleOrGone(false)
                binding.btnOkExtended.visibleOrGone(true)
            }

        }

        binding.txtMessage.text = mMessage
        binding.txtMessage.visibleOrGone(mMessage != null)
        // A null title falls back to the info title, but an empty title stays empty.
        binding.txtTitle.text = mTitle ?: context.resources.getString(R.string.infoMsgBoxTitle)
        binding.btnOk.text = mOkText ?: context.resources.getString(R.string.ok)
        // Copies the text already resolved for btnOk, so both buttons match.
        binding.btnOkExtended.text = binding.btnOk.text
        binding.btnOkVertical.text = mOkText ?: context.resources.getString(R.string.ok)
        binding.btnCancel.text = mCancelText ?: context.resources.getString(R.string.cancel)
        binding.btnCancelVertical.text = mCancelText ?: context.resources.getString(R.string.cancel)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnCancelVertical.setOnClickListener {
            dismiss()
        }
        binding.btnOk.setOnClickListener {
            okClick?.invoke()
            dismiss()
        }
        binding.btnOkVertical.setOnClickListener {
            okClick?.invoke()
            dismiss()
        }
        binding.btnOkExtended.setOnClickListener {
            okClick?.invoke()
            dismiss()
        }
    }

    /**
     * Each factory builds a new instance and sets non-cancelable plus canceled-on-outside-touch.
     * mHideCancelButton must be non-null, because the !! throws on null.
     */
    fun create(context: Context, mMessage: String, mHideCancelButton: Boolean? = false): MyAlertDialog {
        val x = MyAlertDialog(context, mMessage, mHideCancelButton!!)
        x.setCancelable(false)
        x.setCanceledOnTouchOutside(true)
        return x
    }
    /**
     * Argument order differs from the constructor: the message comes before the optional title.
     */
    fun createConfirm(context: Context, mMessage: String, mTitle: String? = null): MyAlertDialog {
        val x = MyAlertDialog(context, mTitle, mMessage)
        x.setCancelable(false)
        x.setCanceledOnTouchOutside(true)
        return x
    }

    fun create(context: Context, mTitle: String, mMessage: String, mOkText: String, mCancelText: String): MyAlertDialog {
        val x = MyAlertDialog(context, mTitle, mMessage, mOkText, mCancelText)
        x.setCancelable(false)
        x.setCanceledOnTouchOutside(true)
        return x
    }

    fun create(context: Context, mTitle: String, mMessage: String, mOkText: String, mCancelText: String, mStackButtonsVertically : Boolean): MyAlertDialog {
        val x = MyAlertDialog(context, mTitle, mMessage, mOkText, mCancelText, mStackButtonsVertically)
        x.setCancelable(false)
        x.setCanceledOnTouchOutside(true)
        return x
    }

    fun create(context: Context, mTitle: String, mMessage: String, mOkText: String): MyAlertDialog {
        val x = MyAlertDialog(context, mTitle, mMessage, mOkText)
        x.setCancelable(false)
        x.setCanceledOnTouchOutside(true)
        return x
    }

    fun create(context: Context, mTitle: String, mMessage: String): MyAlertDialog {
        // The cast to String? matches the constructor that takes a nullable title followed by a
        // message.
        val x = MyAlertDialog(context, mTitle as String?, mMessage)
        x.setCancelable(false)
        x.setCanceledOnTouchOutside(true)
        return x
    }
}
