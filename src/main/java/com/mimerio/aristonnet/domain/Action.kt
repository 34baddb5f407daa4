/*
 * Names the no-argument, Unit-returning function type as VoidFunc.
 */
package com.mimerio.aristonnet.domain

typealias VoidFunc = () -> Unit
