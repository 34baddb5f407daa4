/*
 * Returns receiver.fanFlameIconMode() as a no-argument function, querying the view model on each
 * call.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.data.local.models.FanFlameIconEnum

internal class FanFlameIconModeGetter(private val receiver: BsbHomeViewModel) : Function0<FanFlameIconEnum> {
    override fun invoke(): FanFlameIconEnum = receiver.fanFlameIconMode()
}
