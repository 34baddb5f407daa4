package com.mimerio.aristonnet.di

import android.provider.Settings
import com.mimerio.aristonnet.AppTestRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/**
 * The app starts Koin as Android starts it (AristonApp, the manifest's application); every
 * definition of the root scope must then resolve.
 */
@RunWith(AppTestRunner::class)
class KoinGraphTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        // A phone always has a device id; Robolectric leaves it unset.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val koin = GlobalContext.get()
        val definitions = koin.instanceRegistry.instances.values
            .map { it.beanDefinition }
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
            .distinct()
        assertTrue(definitions.isNotEmpty())
        val failures = definitions.mapNotNull { def ->
            try {
                koin.get<Any>(def.primaryType, def.qualifier)
                null
            } catch (e: Throwable) {
                "${def.primaryType.qualifiedName} ${def.qualifier ?: ""}: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
