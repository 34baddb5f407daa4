/*
 * Adds userMessage to VwModel, holding an ObservableProperty of a nullable UserMessage that starts
 * null; the delegate's change callback does nothing.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.VwModel
import com.mimerio.aristonnet.helpers.UserMessage
import kotlin.properties.Delegates

open class VwModelWithMessage(
    isShared: Boolean = false
)
    : VwModel()
{
    var userMessage by Delegates.observable(ObservableProperty<UserMessage?>(null) { null })
    {
            _,
            _,
            _
    ->
    }
}
