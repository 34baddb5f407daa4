package com.mimerio.aristonnet.data.local.realm_db

import com.mimerio.aristonnet.data.local.RealmDB
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ILoginRealm
import com.mimerio.aristonnet.di.lock
import io.realm.kotlin.ext.copyFromRealm
import io.realm.kotlin.ext.query

class LoginRealm : Repository<Login>(Login::class), ILoginRealm {
    /**
     * Gets a realm model object using the username
     * @return: realm object fetched by the username
     */
    override fun get(key: String): Login? {
        return try {
            // first() throws when no login has this username, and the catch turns that into null.
            // copyFromRealm returns a detached copy.
            RealmDB.realm.query<Login>("username == $0", key).find().first().copyFromRealm()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gets the login object with the largest last update from database
     * @return: that login object, or null if there is none
     */
    override fun tryGetMostRecent(): Login? {
        return lock(database) {
            try {
                RealmDB.realm.query<Login>().find().copyFromRealm().maxByOrNull { it.lastUpdate }
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Signs out the user from the database by removing every other login,
     * and by removing all of the private information from the user
     */
    override fun signOut() {
        // With no stored login there is nothing to sign out, so nothing is removed.
        val lastUser = tryGetMostRecent() ?: return

        // Removes every other login before the remaining one is cleared.
        removeWhere { it.username != lastUser.username }

        // lastUser is a detached copy, so these cleared fields reach the database only through
        // addOrUpdate below.
        lastUser.password = null
        lastUser.authToken = null
        lastUser.registeredForPushNotificationsOn = null
        lastUser.pushNotificationsToken = null

        addOrUpdate(lastUser)
    }
}
