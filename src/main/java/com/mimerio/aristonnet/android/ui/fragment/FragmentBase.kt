/*
 * Base fragment that gives subclasses lazily injected app services, a per-instance system message
 * box and screen analytics logging. Each time its own onCreateView runs, the screen is logged
 * under the subclass's getScreenName() value. Subclasses that override onCreateView without
 * calling super skip that logging unless they call logScreenClass themselves.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.helper.visible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.mimerio.aristonnet.android.core_portable.infrastracture.interfaces.IMessageBox
import com.mimerio.aristonnet.android.infrastracture.ScreenClassNameAndroid
import com.mimerio.aristonnet.android.infrastracture.SystemMessageBox
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.analytics.AnalyticsService
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent

open class FragmentBase : Fragment(), KoinComponent {

    /**
     * Resolved from Koin on first access, not at construction.
     */
    val appSettings: IAppSettings by inject()
    val database: IRealmDatabase by inject()
    /**
     * Built directly for each fragment instead of being injected.
     */
    val messageBox: IMessageBox = SystemMessageBox()

    val screenClassName: ScreenClassNameAndroid by inject()
    val appState: IReadOnlyAppState by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logScreenClass()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Default null; logScreenClass uses it only when no explicit name is passed.
     */
    open fun getScreenName(): String? {
        return null
    }

    /**
     * Same as view.visible(isVisible): a hidden view keeps its space.
     */
    fun visible(view: View, isVisible: Boolean) = view.visible(isVisible)

    /**
     * Open so subclasses can redirect it; by default it manages fragments nested inside this one.
     */
    open val supportFragmentManager: FragmentManager
        get() = childFragmentManager

    /**
     * The log call runs in lifecycleScope and is skipped when AnalyticsService.current is null. An
     * explicit name wins, so logScreenClass("A") logs "A" even if getScreenName() returns "B".
     */
    fun logScreenClass(screenName: String? = null, bundle: Map<String, String>? = null) {
        lifecycleScope.launch {
            AnalyticsService.current?.logScreenClass(
                screenName ?: getScreenName(),
                bundle
            )
        }
    }
}
