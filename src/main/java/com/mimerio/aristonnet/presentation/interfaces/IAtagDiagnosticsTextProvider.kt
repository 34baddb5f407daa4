/*
 * Declares message strings for internet-unreachable, server and unexpected errors.
 */
package com.mimerio.aristonnet.presentation.interfaces

interface IAtagDiagnosticsTextProvider {
    val internetUnreachableError: String
    val serverError: String
    val unexpectedErrorOccurred: String
}
