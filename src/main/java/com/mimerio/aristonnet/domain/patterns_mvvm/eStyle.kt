/*
 * Ways a message can be shown: popup, toast, longer toast, or embedded.
 */
package com.mimerio.aristonnet.domain.patterns_mvvm

enum class eStyle {
    Popup,
    Toast,
    ToastWithLongDuration,
    Embedded
}
