/*
 * No-argument function object returning true every time it runs.
 */
package com.mimerio.aristonnet.presentation

internal object HomeViewModelDoInitObservables46 : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
