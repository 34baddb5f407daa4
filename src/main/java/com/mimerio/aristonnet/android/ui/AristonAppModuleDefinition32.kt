/*
 * Koin definition that returns a MyIntentService created directly through its no-argument
 * constructor, ignoring Scope and parameters.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.android.cloud_messages.MyIntentService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AristonAppModuleDefinition32 : (Scope, ParametersHolder) -> MyIntentService {
    override fun invoke(p1: Scope, p2: ParametersHolder): MyIntentService = 
        MyIntentService()
}
