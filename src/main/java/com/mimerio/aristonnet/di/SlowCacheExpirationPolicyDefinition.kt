/*
 * Koin definition function that picks SlowCacheExpirationPolicy as the ICacheExpirationPolicy
 * implementation.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.remote.services.cache_policies.ICacheExpirationPolicy
import com.mimerio.aristonnet.data.remote.services.cache_policies.SlowCacheExpirationPolicy
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SlowCacheExpirationPolicyDefinition : Function2<Scope, ParametersHolder, ICacheExpirationPolicy> {
	/**
	 * Changing this return value swaps the expiration policy for every consumer that resolves
	 * ICacheExpirationPolicy from Koin.
	 */
	override fun invoke(p1: Scope, p2: ParametersHolder): ICacheExpirationPolicy {
		return SlowCacheExpirationPolicy()
	}
}
