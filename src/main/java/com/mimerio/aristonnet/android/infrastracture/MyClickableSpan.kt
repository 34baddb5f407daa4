/*
 * Clickable text span that forwards taps to a settable callback.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class MyClickableSpan(private val underLineText: Boolean) : ClickableSpan() {

    var click: ((View) -> Unit)? = null

    override fun onClick(widget: View) {
        click?.invoke(widget)
    }

    /**
     * The default styling is not applied; only the underline flag is set on the paint.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = underLineText
    }

}
