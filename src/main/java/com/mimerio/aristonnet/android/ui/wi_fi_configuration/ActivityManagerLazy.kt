/*
 * Builds a Lazy that resolves MyActivityManager through ActivityManagerInjectLambda on first
 * access, with no qualifier or parameters.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration

import com.mimerio.aristonnet.android.core_portable.infrastracture.MyActivityManager
import org.koin.core.component.KoinComponent
import org.koin.mp.KoinPlatformTools

internal object ActivityManagerLazy : () -> Lazy<MyActivityManager> {
    override fun invoke(): Lazy<MyActivityManager> {
        // the activity's companion object acts as the Koin component
        val component = WifiConfigWizardActivity as KoinComponent
        // The platform's default lazy mode sets thread safety, and each invoke builds a new Lazy
        // with its own first-access lookup.
        return lazy(
            KoinPlatformTools.defaultLazyMode(),
            ActivityManagerInjectLambda(component, null, null)
        )
    }
}
