package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.Preference
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPreferenceRealm
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query

class PreferenceRealm : Repository<Preference>(Preference::class), IPreferenceRealm {
    /**
     * Gets default preference from database
     * @return return the default preference fetched from database
     */
    override fun getDefault(): Preference {
        return try {
            // With no "Default" row, first() throws, and the catch returns a fresh, unsaved
            // Preference.
            RealmDB.realm.query<Preference>("key == $0", DEFAULT_KEY).find().first().copyFromRealm()
        } catch (e: Exception) {
            Preference()
        }
    }

    /**
     * Signs out the user from the database by removing every preference
     */
    override fun signOut() {
        get(DEFAULT_KEY) ?: return
        // Runs only when a default preference exists; without one, other preferences stay.
        removeAll()
    }

    companion object {
        private const val DEFAULT_KEY = "Default"
    }
}
