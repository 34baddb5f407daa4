/*
 * A non-cancellable AlertDialog that shows a wait message over a transparent window. It is built
 * through create, which turns off both back-press and outside-touch cancelling. The caller's
 * ICancellable is therefore the user's only way out. On API 33 and later, a back callback
 * registered in onStart calls its cancel, and onStop removes that callback so a restarted dialog
 * registers a new one. The message is applied in onCreate after the binding is inflated; a blank
 * message leaves the layout's own text.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import com.mimerio.aristonnet.android.databinding.WaitDialogBinding

class WaitDialog : AlertDialog {

    interface ICancellable {
        fun cancel()
    }

    companion object {

        internal fun create(context: Context, cancellable: ICancellable, msg : String) : WaitDialog {
            val wd = WaitDialog(context, msg, cancellable)
            wd.setCancelable(false)
            wd.setCanceledOnTouchOutside(false)
            return wd
        }
    }

    private lateinit var mMsg : String
    private lateinit var mCancellable : ICancellable
    private lateinit var binding : WaitDialogBinding
    private var mBackCallback : OnBackInvokedCallback? = null

    /**
     * Only the three-argument constructor sets mMsg and mCancellable. onCreate reads mMsg, so the
     * dialog must be built with that constructor or with create.
     */
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, msg : String, cancellable: ICancellable) : this(context) {
        mMsg = msg
        mCancellable = cancellable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WaitDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding.root)
        init()
    }

    private fun init(){
        initView()
    }

    override fun onStart() {
        super.onStart()
        // The null check stops a second registration if onStart runs again before onStop has
        // cleared the callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && mBackCallback == null) {
            val cb = OnBackInvokedCallback { mCancellable.cancel() }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, cb)
            mBackCallback = cb
        }
    }

    override fun onStop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mBackCallback?.let { onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
            mBackCallback = null
        }
        super.onStop()
    }

    private fun initView(){
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        if(mMsg.isNotBlank()){
            binding.txtMsg.text = mMsg
        }
    }

    override fun getOnBackInvokedDispatcher(): OnBackInvokedDispatcher {

        // A back gesture calls cancel on the cancellable passed in, through the callback registered in onStart.

        return super.getOnBackInvokedDispatcher()
    }
}
