/*
 * Koin definition that returns a new HeatRequestManagerDemo under its concrete type, ignoring
 * scope and parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.HeatRequestManagerDemo

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val HeatRequestManagerDemoDefinition: Function2<Scope, ParametersHolder, HeatRequestManagerDemo>
    = { _, _ ->  HeatRequestManagerDemo() }
