/*
 * Shows a result dialog with a success or failure image, an optional title, two optional messages
 * and confirm and close buttons. The ToU variant can also show a serial-number field, and the
 * text's length decides whether confirm is enabled. Both constructors only store their arguments;
 * onCreate inflates the binding, picks which views show from mIsUploadSuccess, mIsForTou and
 * mShowTxtPsn, and wires the field's listeners to the private keyboard and button-state helpers.
 * Callers react through confirmClick and closeClick, read the entered serial with getPsn, and
 * normally build the dialog through the companion create functions, which also make it cancelable.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.ImageDialogBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone

class ImageDialog : AlertDialog {
    private var mContext: Context

    private var mTitle: String
    private var mTitleMessage: String
    private var mBodyMessage: String

    private var mConfirmText: String
    private var mCloseText: String

    /**
     * Picks the success image and possible serial field, or the failure image, and also decides
     * whether confirm dismisses in the ToU variant.
     */
    private var mIsUploadSuccess: Boolean
    private var mProductSerialNumber: String? = null
    private var mShowConfirm: Boolean = false
    private var mShowTxtPsn: Boolean = false
    private var mPsnFromPermissions: String? = null
    /**
     * True only when built through the constructor that takes the serial arguments; it allows the
     * serial field and keeps the dialog open after button clicks.
     */
    private var mIsForTou: Boolean = false
    private var dismissOnClickButton: Boolean = false
    /**
     * Assigned in onCreate, so every view getter below and getPsn throw
     * UninitializedPropertyAccessException if used before the dialog has been created.
     */
    lateinit var binding: ImageDialogBinding

    /**
     * These getters read binding on each access rather than caching views, so they only work after
     * onCreate.
     */
    private val txtInputSerialNumber
        get() = binding.txtSerialNumber

    private val textInputLayoutSerialNumber
        get() = binding.textInputSerialNumber


    private val btnConfirm
        get() = binding.btnConfirm

    private val title
        get() = binding.title

    private val bodyMessage
        get() = binding.bodyMessage

    private val bodyMessage2
        get() = binding.bodyMessage2

    private val successImg
        get() = binding.successImg

    private val failureImage
        get() = binding.failureImg

    private val btnClose
        get() = binding.btnClose

    private val titleMessage
        get() = binding.titleMessage

    /**
     * Each callback runs before any dismiss; a null callback leaves only the dismissal behaviour.
     */
    var confirmClick: (() -> Unit)? = null
    var closeClick: (() -> Unit)? = null


    // region Constructors
    constructor(
        context: Context,
        title: String,
        titleMessage: String,
        bodyMessage: String,
        confirmText: String,
        closeText: String,
        isUploadSuccess: Boolean,
        productSerialNumber: String? = null,
        showConfirm: Boolean,
        showTxtPsn: Boolean,
        psnFromPermissions: String? = null
    ) : super(context) {
        mContext = context
        mTitle = title
        mTitleMessage = titleMessage
        mBodyMessage = bodyMessage
        mConfirmText = confirmText
        mCloseText = closeText
        mIsUploadSuccess = isUploadSuccess
        mProductSerialNumber = productSerialNumber
        mShowConfirm = showConfirm
        mShowTxtPsn = showTxtPsn
        mPsnFromPermissions = psnFromPermissions
        // With mIsForTou true, close never dismisses, and confirm dismisses only after a failed
        // upload, so the caller must dismiss the dialog in the other cases.
        mIsForTou = true
        dismissOnClickButton = false
    }

    constructor(
        context: Context,
        title: String,
        titleMessage: String,
        bodyMessage: String,
        confirmText: String,
        closeText: String,
        isUploadSuccess: Boolean,
        showConfirm: Boolean
    ) : super(context) {
        mContext = context
        mTitle = title
        mTitleMessage = titleMessage
        mBodyMessage = bodyMessage
        mConfirmText = confirmText
        mCloseText = closeText
        mIsUploadSuccess = isUploadSuccess
        mShowConfirm = showConfirm
        // In this variant the serial arguments stay null or false, so the serial field stays
        // hidden, and both buttons dismiss after running their callback.
        mIsForTou = false
        dismissOnClickButton = true
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated after super.onCreate; all view setup below depends on this binding.
        binding = ImageDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)

        // Title
        title.text = mTitle
        // A blank title such as "  " hides the title view instead of showing empty space.
        if (mTitle.isBlank()) {
            title.visibleOrGone(false)
        }
        btnConfirm.visibleOrGone(mShowConfirm)
        if (mIsUploadSuccess) {

            // The field and the second body message appear only when the dialog is for ToU and
            // asked to show the serial; otherwise only the success image is shown.
            textInputLayoutSerialNumber.visibleOrGone(mIsForTou && mShowTxtPsn)
            bodyMessage2.visibleOrGone(mIsForTou && mShowTxtPsn)
            successImg.visibleOrGone(true)
            if (mIsForTou && mShowTxtPsn) {
                // Three cases: with neither serial given, the field starts empty and editable;
                // with a product serial, it is shown read-only and wins even if psnFromPermissions
                // is also set; otherwise psnFromPermissions is prefilled and stays editable.
                if (mProductSerialNumber.isNullOrBlank() && mPsnFromPermissions.isNullOrBlank()) {
                    val drawablePenEnd: Drawable? =
                        ContextCompat.getDrawable(context, R.drawable.icon_pencil)
                    // Places the pencil icon at the end of the field, sized to its intrinsic
                    // bounds, as a cue that the text can be edited.
                    txtInputSerialNumber.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawablePenEnd,
                        null
                    )
                    // Only afterTextChanged is used; it recomputes the confirm button state after
                    // every edit.
                    txtInputSerialNumber.addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                txtSerialNumberTextChanged()
                            }
                        }
                    )

                    // Gaining focus shows the cursor and keyboard; losing focus is ignored here,
                    // and the editor action hides them instead.
                    txtInputSerialNumber.onFocusChangeListener =
                        View.OnFocusChangeListener { view, _ ->
                            txtInputSerialNumberFocusChange(view)
                        }

                    txtInputSerialNumber.setOnEditorActionListener { _, actionId, _ ->
                        txtInputSerialNumberOnEditorAction(
                            actionId
                        )
                    }


                } else if (!mProductSerialNumber.isNullOrBlank()) {
                    // No listeners are attached to a disabled field, so its text stays fixed and
                    // the confirm state is decided once below.
                    txtInputSerialNumber.setText(mProductSerialNumber)
                    txtInputSerialNumber.isEnabled = false
                } else {
                    val drawablePenEnd: Drawable? =
                        ContextCompat.getDrawable(context, R.drawable.icon_pencil)
                    txtInputSerialNumber.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawablePenEnd,
                        null
                    )
                    txtInputSerialNumber.addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                txtSerialNumberTextChanged()
                            }
                        }
                    )

                    txtInputSerialNumber.onFocusChangeListener =
                        View.OnFocusChangeListener { view, _ ->
                            txtInputSerialNumberFocusChange(view)
                        }

                    txtInputSerialNumber.setOnEditorActionListener { _, actionId, _ ->
                        txtInputSerialNumberOnEditorAction(
                            actionId
                        )
                    }
                    // The text is set after the watcher is attached, so the watcher runs once for
                    // the prefilled value; for example, a 21-character value enables confirm
                    // straight away.
                    txtInputSerialNumber.setText(mPsnFromPermissions)
                }
            }
        } else {
            // A failed upload never shows the serial field or the second message, whatever
            // mIsForTou and mShowTxtPsn say.
            textInputLayoutSerialNumber.visibleOrGone(false)
            bodyMessage2.visibleOrGone(false)
            failureImage.visibleOrGone(true)
        }
        titleMessage.text = mTitleMessage
        // Blank messages hide their views, like the title above.
        titleMessage.visibleOrGone(!mTitleMessage.isBlank())

        bodyMessage.text = mBodyMessage
        bodyMessage.visibleOrGone(!mBodyMessage.isBlank())

        // The serial number must be exactly 21 characters. For example, 20 or 22 characters leave
        // confirm disabled at 0.4 alpha. Only ToU success dialogs that show the serial field apply
        // this rule.
        if (mIsUploadSuccess && mIsForTou && mShowTxtPsn) {
            btnConfirm.isEnabled =
                !mIsForTou || (txtInputSerialNumber.text != null && txtInputSerialNumber.text?.length == 21)
            if (mIsForTou) {
                btnConfirm.alpha =
                    if (txtInputSerialNumber.text == null || txtInputSerialNumber.text?.length != 21) 0.4F else 1F
            }
        } else {
            // Every other dialog, including failures and dialogs without the serial field, gets an
            // always-enabled, fully opaque confirm button.
            btnConfirm.isEnabled = true
            btnConfirm.alpha = 1F
        }

        btnConfirm.text = mConfirmText
        // The callback runs first so the caller can read getPsn while the views still hold the
        // entered text.
        btnConfirm.setOnClickListener {
            confirmClick?.invoke()
            if (!mIsForTou || !mIsUploadSuccess) {
                dismiss()
            }
        }

        btnClose.text = mCloseText
        // Close dismisses only the non-ToU variant; in the ToU variant closeClick is responsible
        // for closing.
        btnClose.setOnClickListener {
            closeClick?.invoke()
            if (!mIsForTou) {
                dismiss()
            }
        }
    }

    /**
     * Done, Next and Go are consumed (true) and end editing by clearing focus, hiding the cursor
     * and hiding the keyboard; other actions return false so the default handling still runs.
     */
    private fun txtInputSerialNumberOnEditorAction(e: Int): Boolean {
        if (e == EditorInfo.IME_ACTION_DONE || e == EditorInfo.IME_ACTION_NEXT || e == EditorInfo.IME_ACTION_GO) {
            txtInputSerialNumber.clearFocus()
            txtInputSerialNumber.isCursorVisible = false
            hideKeyboard()
            return true
        }
        return false
    }

    private fun txtInputSerialNumberFocusChange(
        view: View
    ) {
        if (view.hasFocus()) {
            txtInputSerialNumber.isCursorVisible = true
            showKeyboard()
            return
        }

    }

    /**
     * Applies the same 21-character rule as onCreate: 21 characters give enabled at alpha 1, while
     * 20 or 22 give disabled at 0.4; the watcher is only attached in the success branch, so the
     * upload-success check holds there.
     */
    private fun txtSerialNumberTextChanged() {
        if (mIsUploadSuccess) {
            btnConfirm.isEnabled =
                txtInputSerialNumber.text != null && txtInputSerialNumber.text?.length == 21
            btnConfirm.alpha =
                if (txtInputSerialNumber.text != null && txtInputSerialNumber.text?.length == 21) 1F else 0.4F
        }

    }

    /**
     * Looks up the input method service through the dialog window's context and casts it to
     * InputMethodManager, then asks it to show the keyboard for the serial field.
     */
    private fun showKeyboard() {
        val service =
            if (window != null && window!!.context != null) window!!.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) else null
        val inputMethodManager: InputMethodManager = service as InputMethodManager
        inputMethodManager.showSoftInput(txtInputSerialNumber, InputMethodManager.SHOW_FORCED)
        inputMethodManager.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }

    /**
     * Hides the keyboard using the serial field's window token.
     */
    private fun hideKeyboard() {
        val service =
            if (window != null && window!!.context != null) window!!.context.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) else null
        val imm = service as InputMethodManager
        imm.hideSoftInputFromWindow(
            txtInputSerialNumber.windowToken, 0
        )
    }


    /**
     * Returns the field's current text as a String; with a read-only product serial this is that
     * serial.
     */
    fun getPsn() = "${txtInputSerialNumber.text}"

    companion object {
        /**
         * Builds the ToU variant, which can show the serial field; back press and outside touch
         * both cancel it.
         */
        fun create(
            context: Context,
            title: String,
            titleMessage: String,
            bodyMessage: String,
            confirmText: String,
            closeText: String,
            isUploadSuccess: Boolean,
            productSerialNumber: String? = null,
            showConfirm: Boolean,
            showTxtPsn: Boolean,
            psnFromPermissions: String? = null
        ) = ImageDialog(
            context,
            title,
            titleMessage,
            bodyMessage,
            confirmText,
            closeText,
            isUploadSuccess, productSerialNumber, showConfirm, showTxtPsn, psnFromPermissions
        ).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }

        /**
         * Builds the plain variant, whose buttons dismiss after their callbacks; back press and
         * outside touch both cancel it.
         */
        fun create(
            context: Context,
            title: String,
            titleMessage: String,
            bodyMessage: String,
            confirmText: String,
            closeText: String,
            isUploadSuccess: Boolean,
            showConfirm: Boolean
        ) = ImageDialog(
            context,
            title,
            titleMessage,
            bodyMessage,
            confirmText,
            closeText,
            isUploadSuccess, showConfirm
        ).apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
        }
    }
}
