/*
 * Resolves the IMessageParser bound in Koin each time this provider is invoked. A scope-aware
 * component is searched in its own scope, and any other component in the root scope.
 */
package com.mimerio.aristonnet.android.cloud_messages

import com.mimerio.aristonnet.helpers.interfaces.IMessageParser
import kotlin.jvm.functions.Function0
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageParserInjection (
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Function0<IMessageParser> {


    /**
     * If no IMessageParser definition matches the type and qualifier in the chosen scope, Koin
     * throws, and the exception propagates out of invoke.
     */
    override operator fun invoke (): IMessageParser {
        return when (component) {
            is KoinScopeComponent -> component.scope.get<IMessageParser>(
                IMessageParser::class,
                qualifier,
                parameters
            )
            else -> {
                component.getKoin().scopeRegistry.rootScope.get<IMessageParser>(
                    IMessageParser::class,
                    qualifier, parameters
                )
            }
        }
    }
}
