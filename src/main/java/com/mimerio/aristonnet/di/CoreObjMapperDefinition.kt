/*
 * Koin definition that ignores scope and parameters and returns a new CoreObjMapper, typed as
 * ICoreObjMapper, on each call.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.helpers.CoreObjMapper
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CoreObjMapperDefinition: Function2<Scope, ParametersHolder, ICoreObjMapper>
    = { _, _ ->  CoreObjMapper() }
