/*
 * A singleton no-argument predicate that yields true on every invocation.
 */
package com.mimerio.aristonnet.presentation.consumptions

object StackedColumnsViewModelAlwaysTrue7 : () -> Boolean by { true }
