/*
 * Builds and returns a fresh empty ArrayList on every invocation.
 */
package com.mimerio.aristonnet.presentation

internal object HomeViewModelDoInitObservables48 : () -> List<Any> {
    override fun invoke(): List<Any> {
        return ArrayList()
    }
}
