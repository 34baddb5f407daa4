/*
 * Registers the crack detector factory as a Koin single, so every injection point receives the
 * same detector.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.ICrackDetector
import org.koin.core.module.Module

internal object CrackDetectorModule : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        module.single<ICrackDetector>(definition = CrackDetectorFactory)
    }
}
