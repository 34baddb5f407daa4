/*
 * Koin definition for the message queue that carries GwCommunicationErrorEvent values.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.core_portable.GwCommunicationErrorEvent
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.messaging.MessageQueue
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition35 : (Scope, ParametersHolder) -> IMessageQueue<GwCommunicationErrorEvent> {
    /**
     * Each call creates a separate queue whose constructor receives a two-minute TimeSpan, the
     * same span the BlockingErrorEvent queue definition uses, while scope and parameters go
     * unread.
     */
    override fun invoke( scope: Scope, parameters: ParametersHolder ): IMessageQueue<GwCommunicationErrorEvent> =
        MessageQueue<GwCommunicationErrorEvent>(TimeSpan.fromMinutes(2.0))

}
