/*
 * Base class for remote services. It extends KtorApi and resolves the app environment, settings,
 * Realm database and object mapper lazily from Koin on first access, so subclasses share these
 * dependencies without constructor parameters.
 */
package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.KtorApi
import com.mimerio.aristonnet.helpers.interfaces.ICoreObjMapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class ServiceBase : KtorApi(), KoinComponent {
    val appEnvironment by inject<IAppEnvironment>()
    protected val appSettings by inject<IAppSettings>()
    protected val database by inject<IRealmDatabase>()
    protected val coreObjMapper by inject<ICoreObjMapper>()
}
