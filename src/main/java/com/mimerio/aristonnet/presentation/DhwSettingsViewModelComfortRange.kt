/*
 * Singleton provider that constructs Range(0.0, 0.0) anew on every invocation.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.helpers.Range

internal object DhwSettingsViewModelComfortRange : () -> Range<Double> {
    override fun invoke(): Range<Double> = Range(0.0, 0.0)
}
