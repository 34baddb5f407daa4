package com.mimerio.aristonnet.presentation.interfaces

/**
 * A non-null String, so callers need no fallback text.
 */
interface ITouTextProvider {
    val season: String
}
