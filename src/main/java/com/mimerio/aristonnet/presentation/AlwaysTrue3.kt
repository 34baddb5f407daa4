/*
 * Returns the constant true; the function takes no arguments and has no side effects.
 */
package com.mimerio.aristonnet.presentation

fun alwaysTrue3() = true
