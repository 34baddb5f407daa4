/*
 * Turns a Koin lookup of IAppInfo into a no-argument function, so the instance is fetched only
 * when invoke runs and not when this object is built. The constructor only stores its inputs, and
 * invoke picks a scope and asks it for the type.
 */
package com.mimerio.aristonnet.android.ui.activities

import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolve from the component's scope if it is a [KoinScopeComponent], else the root scope. */
internal class AppInfoLookup(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : Function0<IAppInfo> {
    override fun invoke(): IAppInfo {
        // The check is made on every call, so the scope in effect at call time is used.
        val scope = if (this.component is KoinScopeComponent)
            this.component.scope
        else
            this.component.getKoin().scopeRegistry.rootScope
        // A null qualifier asks for the unqualified definition. Koin throws if nothing matching is
        // registered in that scope.
        return scope.get(IAppInfo::class, this.qualifier, this.parameters)
    }
}
