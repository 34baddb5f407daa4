/*
 * Holds a single-character string constant, the double quote.
 */
package com.mimerio.aristonnet.helpers

internal object eSurroundSimbol {
    const val DoubleQuote = "\""
}
