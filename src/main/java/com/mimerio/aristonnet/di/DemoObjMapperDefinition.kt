/*
 * Koin definition that returns a new DemoObjMapper as IDemoObjMapper on each call, with no use of
 * the scope or the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.infrastracture.DemoObjMapper
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoObjMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val DemoObjMapperDefinition: Function2<Scope, ParametersHolder, IDemoObjMapper>
    = { _, _ ->  DemoObjMapper() }
