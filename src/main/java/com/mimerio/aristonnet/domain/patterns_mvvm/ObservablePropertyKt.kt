/*
 * Helpers that post a user message through an ObservableProperty of UserMessage. Each overload
 * builds the message, using an empty title when none is given, and writes it both through setValue
 * and through the value property.
 */
@file:JvmName("ObservablePropertyKt")

package com.mimerio.aristonnet.domain.patterns_mvvm

import com.mimerio.aristonnet.helpers.UserMessage

fun ObservableProperty<UserMessage>.show(title: String, message: String, icon: eIcon, style: eStyle) {
    val value = UserMessage(title, message, icon, style)
    this.setValue(null, this::mInitialValue, value)
    this.value = value
}

fun ObservableProperty<UserMessage>.show(message: String, icon: eIcon, style: eStyle) {
    val value = UserMessage("", message, icon, style)
    this.setValue(null, this::mInitialValue, value)
    this.value = value
}

fun ObservableProperty<UserMessage>.show(message: String) {
    val value = UserMessage("", message)
    this.setValue(null, this::mInitialValue, value)
    this.value = value
}
