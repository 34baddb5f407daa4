/*
 * Declares one callback that receives a Boolean saying whether the keyboard is now visible.
 */
package com.mimerio.aristonnet.android.helper.interfaces

interface IKeyboardVisibilityChangedListener {
    fun onKeyboardVisibilityChanged(visible: Boolean)
}
