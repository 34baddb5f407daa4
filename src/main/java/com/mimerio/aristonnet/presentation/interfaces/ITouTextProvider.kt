package com.mimerio.aristonnet.presentation.interfaces

/**
 * Returns a non-null String, so callers need no fallback text.
 */
interface ITouTextProvider {
    fun getSeason(): String
}
