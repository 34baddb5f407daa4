/*
 * A singleton no-argument function whose every call returns true.
 */
package com.mimerio.aristonnet.presentation.consumptions

object StackedColumnsViewModelAlwaysTrue5 : () -> Boolean by { true }
