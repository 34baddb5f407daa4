/*
 * Koin definition function that supplies DebugDemoBootstrapper as the IDemoBootstrapper
 * implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.DebugDemoBootstrapper
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoBootstrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugDemoBootstrapperDefinition : Function2<Scope, ParametersHolder, IDemoBootstrapper> {
	/**
	 * Constructs the bootstrapper without arguments and leaves the scope and parameters unused.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IDemoBootstrapper = DebugDemoBootstrapper()
}
