/*
 * Holds an auth token string and the user name it belongs to, and can be serialized with
 * kotlinx.serialization. A token is authenticated when its value is not blank. tryRenew and
 * tryRenewAsync ask an IAuthTokenRenewalService for a new value for the stored user.
 */
package com.mimerio.aristonnet.data.local

import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import kotlinx.serialization.Serializable

@Serializable
class AuthToken {
    companion object {
        private val invalidUserName = "NotInitialized@fake.com"

        /**
         * none has an empty value and the placeholder user, so it is never authenticated.
         */
        val none = AuthToken(null)
    }

    private var mValue: String = ""
    private var mUsr: String = ""

    constructor(value: String?) {
        mValue = value ?: ""
        mUsr = invalidUserName
    }

    /**
     * The chained constructor first sets the placeholder user. This body then overwrites it, and a
     * null user becomes empty.
     */
    constructor(value: String?, usr: String?) : this(value) {
        mValue = value ?: ""
        mUsr = usr ?: ""
    }

    val authenticated: Boolean
        get() = mValue.isBlank() == false && mValue.length > 0

    val username: String
        get() = if (mUsr.isEmpty()) "" else mUsr

    operator fun invoke(): String {
        return value
    }

    suspend fun tryRenewAsync(renewalService: IAuthTokenRenewalService): Boolean {
        val newValue = renewalService.tryRenewAsync(mUsr).await()
        // A null or blank result leaves the current value unchanged.
        if (newValue.isNullOrBlank()) return false;
        mValue = newValue;
        return true;
    }

    fun tryRenew(renewalService: IAuthTokenRenewalService): Boolean {
        val newValue = renewalService.tryRenew(mUsr)
        if (newValue.isNullOrBlank()) return false;
        mValue = newValue;
        return true;
    }

    val httpHeader: String
        get() = "ar.authToken"

    val value: String
        get() = mValue

    override fun toString(): String {
        return mValue
    }
}
