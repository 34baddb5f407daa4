/*
 * Resolves a ScreenClassNameAndroid from Koin when invoked, reading from the component's scope if
 * it is a KoinScopeComponent and from the root scope otherwise.
 */
package com.mimerio.aristonnet.android.infrastracture

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class FragmentActivityBaseInjectScreenClassName(private val component: KoinComponent,
    private val qualifier: Qualifier? = null,
    private val parameters: ParametersDefinition? = null) : Function0<ScreenClassNameAndroid> {

    override operator fun invoke(): ScreenClassNameAndroid {
        val compScope = component.let {
            when (it) {
                is KoinScopeComponent -> it.scope
                else -> it.getKoin().scopeRegistry.rootScope
            }
        }
        // The parameters definition, if given, is evaluated by Koin during this lookup and handed
        // to the matching definition.
        return compScope.get(ScreenClassNameAndroid::class, qualifier, parameters)
    }
}
