/*
 * Koin definition function that supplies DebugDemoEnvironment as the IDemoEnvironment
 * implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.DebugDemoEnvironment
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugDemoEnvironmentDefinition : Function2<Scope, ParametersHolder, IDemoEnvironment> {
	/**
	 * Constructs the environment without arguments and leaves the scope and parameters unused.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): IDemoEnvironment = DebugDemoEnvironment()
}
