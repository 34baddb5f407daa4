/*
 * Function object with no arguments whose invoke always returns null, so it gives no UserMessage.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.helpers.UserMessage

private object `HomeWheViewModel$userMessage$1` : Function0<UserMessage?>  {
    override fun invoke(): UserMessage?  {
        return null
    }
}
