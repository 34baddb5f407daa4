/*
 * Holds a gateway's remote-control state as a Realm object keyed by the gateway id. Dates are kept
 * as text in private backing fields and exposed as LocalDateTime through properties that parse on
 * every read. Pending means specified with no expiry yet, and active means specified with
 * remaining time above zero against a UTC now that the caller passes in.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.data.local.IEntityWithGatewayId
import com.mimerio.aristonnet.domain.models.eRoundMode
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.TimeSpan
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime

public open class RemoteControl : RealmObject, IEntityWithGatewayId {
	@PrimaryKey
	override var key: String = ""

	/**
	 * Aliases the primary key, so setting the gateway id changes the key.
	 */
	override var gatewayId: String
		get() = key
		set(value) {
			key = value
		}

	public var isSpecified: Boolean = false
	
	private var mExpiresOn: String? = null

	public var expiresOn: LocalDateTime?
		get() {
			// Stored text that fails to parse reads as null instead of throwing.
			return try { mExpiresOn?.let { LocalDateTime.parse(it) } } catch (ex: Exception) { null }
		}
		set(value) {
			mExpiresOn = value?.toString()
		}
	
	/**
	 * Sets the value and returns the same instance so calls can be chained.
	 */
	public fun withExpiresOn(exp: LocalDateTime?): RemoteControl {
		expiresOn = exp
		return this
	}
	
	private var mRequestedOn: String? = null

	public var requestedOn: LocalDateTime?
		get() {
			return try { mRequestedOn?.let { LocalDateTime.parse(it) } } catch (ex: Exception) { null }
		}
		set(value) {
			mRequestedOn = value?.toString()
		}
	
	public fun withRequestedOn(req: LocalDateTime?): RemoteControl {
		requestedOn = req
		return this
	}
	
	public fun isPending(): Boolean {
		return isSpecified && (expiresOn == null)
	}
	
	public fun isActive(utcNow: LocalDateTime): Boolean {
		return if (!isSpecified) false else (remainingTime(utcNow) > TimeSpan.zero)
	}

	public fun isPendingOrActive(utcNow: LocalDateTime): Boolean {
		return isPending() || isActive(utcNow);
	}

    public constructor() {
		// Gives the last-update text a starting value, because its getter parses without a
		// fallback.
		mLastUpdate = DateHelper.utcNow.toString()
	}

	override var lastUpdate: LocalDateTime
		get() {
			return LocalDateTime.parse(mLastUpdate)
		}
		set(value) {
			mLastUpdate = value.toString()
		}

	private var mLastUpdate: String = ""

	public fun remainingTime(value: LocalDateTime): TimeSpan {
		if (expiresOn == null)
			return TimeSpan.zero;
		var t = DateHelper.subtract(expiresOn!!, value)
		// A time past expiry clamps to zero, so isActive returns false.
		if (t < TimeSpan.zero)
			return TimeSpan.zero;
		// Remainders under 60 seconds use ceiling rounding and longer ones use nearest rounding.
		if (t.totalSeconds < 60)
			t = DateHelper.roundToMinutes(t, 1, eRoundMode.Ceiling);
		else
			t = DateHelper.roundToMinutes(t, 1, eRoundMode.Nearest);
		return t;
	}
}
