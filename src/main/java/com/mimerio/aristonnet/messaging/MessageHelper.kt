/*
 * Reified extensions test whether a nullable MessageBase is a given subtype, or cast it to that
 * subtype, with null passing through the cast as null.
 */
package com.mimerio.aristonnet.messaging

object MessageHelper {

    inline fun <reified TMessage : MessageBase> MessageBase?.messageIs(): Boolean =
        this@messageIs is TMessage

    inline fun <reified TMessage : MessageBase> MessageBase?.messageAs(): TMessage? =

        this@messageAs as TMessage?
}
