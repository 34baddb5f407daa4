/*
 * Holds a user's login session as a Realm object, with dates kept as strings and the password kept
 * encrypted. Each date-typed property is an ignored wrapper that parses and formats a backing
 * string field, so Realm stores only the string. The password property goes through the injected
 * cryptography provider, writing ciphertext into encryptedPassword and decrypting it on each read.
 * Role checks, rememberMe and userDisplayName are computed from stored fields, and clone copies
 * values through the public wrappers.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.cryptography.ICryptographyProvider
import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Login: RealmObject, IEntity, IClonable<Login>, KoinComponent {
    /**
     * Resolved lazily through Koin on first password access, so Koin must be started before
     * password is read or written.
     */
    @Ignore
    private val cryptoProvider: ICryptographyProvider by inject()

    @PrimaryKey
    override var key: String = ""

    /**
     * Unlike the other date getters, this one throws if mLastUpdate is not a parsable
     * LocalDateTime string.
     */
    @Ignore
    override var lastUpdate: LocalDateTime
        get() = LocalDateTime.parse(mLastUpdate)
        set(value) { mLastUpdate = value.toString() }

    var username: String? = null
    /**
     * A null password is stored as the encryption of an empty string, not as null.
     */
    internal var encryptedPassword: String? = null

    // Stored encrypted; decrypted on read
    @Ignore
    var password: String?
        get() = if (encryptedPassword != null) cryptoProvider.decryptData(encryptedPassword!!) else null
        set(value) { encryptedPassword = cryptoProvider.encryptData(value ?: "") }

    var firstName: String? = null
    var lastName: String? = null

    var role: String? = null

    var countryCode: String? = null
    var countryBounds: GmapsCountryBounds? = null

    var authToken: String? = null
    internal var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()
    internal var mRegisteredForPushNotificationsOn: String? = null
    internal var mAuthTokenObtainedOn: String? = null

    /**
     * Matching ignores case, so "CAT", "cat" and "tech" all count.
     */
    fun isCat() = !role.isNullOrBlank() && (role.equals("Cat", true) || role.equals("Tech", true))
    fun isTou() = !role.isNullOrBlank() && role.equals("tou", true)
    fun isCommUser() = !role.isNullOrBlank() && role.equals("commUser", true)

    /**
     * Each call decrypts the password through the provider.
     */
    fun rememberMe() = !password.isNullOrBlank() && !username.isNullOrBlank()

    @Ignore
    var authTokenObtainedOn: LocalDateTime?
        get() {
            // A null or unparsable stored string yields null instead of throwing.
            var result: LocalDateTime? = null
            try {
                if(mAuthTokenObtainedOn != null) {
                    result = LocalDateTime.parse(mAuthTokenObtainedOn!!)
                }
            }
            catch (ignored: Exception) { }
            return result
        }
        set (value) { mAuthTokenObtainedOn = value?.toString() }

    var acceptTermsAndCondsOfGdpr: Boolean = false
    var acceptCountrySpecificTermsAndConds: Boolean? = null

    var pushNotificationsToken: String? = null

    @Ignore
    var registeredForPushNotificationsOn: LocalDateTime?
        get() {
            var result: LocalDateTime? = null
            try {
                if(mRegisteredForPushNotificationsOn != null) {
                    result = LocalDateTime.parse(mRegisteredForPushNotificationsOn!!)
                }
            }
            catch (ignored: Exception) { }
            return result
        }
        set (value) { mRegisteredForPushNotificationsOn = value?.toString() }


    /**
     * Null names print as "null", e.g. firstName "Ana" with lastName null gives "Ana null".
     */
    fun userDisplayName() = "${this.firstName} ${this.lastName}"

    override fun clone(): Login {
        // key is not copied, so the clone keeps the default key "".
        val clone = Login()
        clone.username = this.username
        // The password is decrypted here and encrypted again by the clone's setter, so a null
        // source password ends up stored as an encrypted empty string.
        clone.password = this.password
        clone.firstName = this.firstName
        clone.lastName = this.lastName
        clone.role = this.role
        clone.countryCode = this.countryCode
        clone.countryBounds = this.countryBounds
        clone.authToken = this.authToken
        clone.authTokenObtainedOn = this.authTokenObtainedOn
        clone.acceptTermsAndCondsOfGdpr = this.acceptTermsAndCondsOfGdpr
        clone.acceptCountrySpecificTermsAndConds = this.acceptCountrySpecificTermsAndConds
        clone.lastUpdate = this.lastUpdate
        clone.pushNotificationsToken = this.pushNotificationsToken
        clone.registeredForPushNotificationsOn = this.registeredForPushNotificationsOn
        return clone
    }
}
