/*
 * Koin definition that returns a new WheMedBoilerManagerDemo under its concrete type, ignoring
 * scope and parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.WheMedBoilerManagerDemo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val WheMedBoilerManagerDemoDefinition: Function2<Scope, ParametersHolder, WheMedBoilerManagerDemo> =
    { _, _ -> WheMedBoilerManagerDemo() }
