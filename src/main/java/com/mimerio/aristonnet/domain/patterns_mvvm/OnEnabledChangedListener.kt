/*
 * Single-method callback that receives an enabled flag as a Boolean.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

interface OnEnabledChangedListener {
    fun onEnabledChanged(isEnabled: Boolean)
}
