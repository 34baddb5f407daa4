/*
 * An object function that takes no arguments and always returns true.
 */
package com.mimerio.aristonnet.presentation

internal object SlpDhwSettingsViewModel14 : Function0<Boolean> {
  override fun invoke(): Boolean = true
}
