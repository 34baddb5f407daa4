/*
 * Koin-style factory that ignores its scope and parameters and returns a new HpSequencesFiller on
 * each call, exposed only as SequencesFillerBase.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.demo_portable.HpSequencesFiller
import com.mimerio.aristonnet.demo_portable.SequencesFillerBase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HpSequencesFillerProvider : (Scope, ParametersHolder) -> SequencesFillerBase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SequencesFillerBase =
        HpSequencesFiller()
}
