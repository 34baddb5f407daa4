/*
 * A shared function object that returns false on every call.
 */
package com.mimerio.aristonnet.presentation

internal object IsPreHeatingOnFalse : () -> Boolean {
    override fun invoke(): Boolean = false

}
