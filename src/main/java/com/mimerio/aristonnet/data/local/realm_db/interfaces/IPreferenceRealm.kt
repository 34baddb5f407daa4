/*
 * Stores Preference records in a repository not keyed by gateway, adding a non-null getDefault and
 * signOut.
 */
package com.mimerio.aristonnet.data.local.realm_db.interfaces

import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IRepository
import com.mimerio.aristonnet.data.local.models.Preference

interface IPreferenceRealm : IDatastore, IRepository<Preference> {
    fun getDefault(): Preference
    fun signOut()
}
