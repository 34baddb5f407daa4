/*
 * Shows an untitled, indeterminate progress dialog from page start until page finish and holds at
 * most one dialog at a time.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A web view client that shows a progress dialog while a page loads.
 */
open class WebViewClientWithProgressBar : WebViewClient() {
    private var progressDialog: ProgressDialog? = null

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // If a second page starts before the first finishes, the open dialog is kept.
        // onPageFinished dismisses the dialog and clears the field, so the next load can show a
        // new one.
        if (progressDialog == null && view != null)
            progressDialog = ProgressDialog.show(view.context, null, null, true)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        progressDialog?.dismiss()
        progressDialog = null
    }
}
