/*
 * Formats an integer code as a failure text, e.g. 404 gives ":-( 404".
 */
package com.mimerio.aristonnet.helpers

object HttpStatusCodeHelper {
    private const val kSad = ":-( "

    fun Int.toFailureReason() = "$kSad$this"
}
