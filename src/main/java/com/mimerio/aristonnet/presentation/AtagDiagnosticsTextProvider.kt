/*
 * Supplies the three diagnostics error messages of IAtagDiagnosticsTextProvider from Android
 * string resources. Each getter calls context.getString on every read, so nothing is cached and
 * the context must stay usable.
 */
package com.mimerio.aristonnet.presentation

import android.content.Context

import com.mimerio.aristonnet.R
import com.mimerio.aristonnet.presentation.interfaces.IAtagDiagnosticsTextProvider

internal class AtagDiagnosticsTextProvider(private val context: Context) : IAtagDiagnosticsTextProvider {
    override val serverError: String
        get() = context.getString(R.string.msgServerError)
    override val internetUnreachableError: String
        get() = context.getString(R.string.msgInternetUnreachable)
    override val unexpectedErrorOccurred: String
        get() = context.getString(R.string.msgUnexpectedErrorOccurred)
}
