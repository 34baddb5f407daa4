/*
 * Koin definition for the message queue of BlockingErrorEvent values.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.core_portable.BlockingErrorEvent
import com.mimerio.aristonnet.helpers.TimeSpan
import com.mimerio.aristonnet.messaging.MessageQueue
import com.mimerio.aristonnet.messaging.interfaces.IMessageQueue

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition36 : (Scope, ParametersHolder) -> IMessageQueue<BlockingErrorEvent> {
    /**
     * Each call builds a new MessageQueue given TimeSpan.fromMinutes(2.0), matching the
     * GwCommunicationErrorEvent queue, and the scope and parameters arguments go unused.
     */
    override fun invoke( scope: Scope, parameters: ParametersHolder ): IMessageQueue<BlockingErrorEvent> =
        MessageQueue<BlockingErrorEvent>(TimeSpan.fromMinutes(2.0))

}
