/*
 * Supplies demo proxies with dependencies resolved from Koin, so a subclass can check the
 * read-only app state and reach settings, the Realm database and demo helpers.
 */
package com.mimerio.aristonnet.data.remote.proxies.demo

import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoObjMapper
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class ProxyDemoBase : KoinComponent {
    /**
     * Each property is resolved lazily from Koin on first access, so its definition must be
     * registered before a subclass reads it.
     */
    val appState: IReadOnlyAppState by inject()
    val appSettings: IAppSettings by inject()
    val database: IRealmDatabase by inject()
    val demoEnvironment: IDemoEnvironment by inject()
    val demoObjMapper: IDemoObjMapper by inject()

    companion object : KoinComponent {
        const val delay = 100
        private val demoEnvironment: IDemoEnvironment by inject()
    }
}
