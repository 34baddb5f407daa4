/*
 * Flips a Boolean observable property in place and returns the same property, so calls can chain.
 */
package com.mimerio.aristonnet.android.helper

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty

object ObservablePropertyHelper {

    fun ObservableProperty<Boolean>.toggle(): ObservableProperty<Boolean> {
        value = !value
        return this
    }

}
