/*
 * Stores Login records in a repository not keyed by gateway, adding a nullable single-record
 * lookup and signOut.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepository
import com.mimerio.aristonnet.data.local.models.Login

interface ILoginRealm : IDatastore, IRepository<Login> {
    fun tryGetMostRecent(): Login?
    fun signOut()
}
