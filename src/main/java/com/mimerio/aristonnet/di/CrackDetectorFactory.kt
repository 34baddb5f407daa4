/*
 * Acts as the Koin definition for ICrackDetector, returning an AndroidCrackDetector built from the
 * Android context of the scope doing the resolving, so Koin needs an Android context.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.AndroidCrackDetector
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.ICrackDetector
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CrackDetectorFactory : Function2<Scope, ParametersHolder, ICrackDetector> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ICrackDetector {
        return AndroidCrackDetector(scope.androidContext())
    }
}
