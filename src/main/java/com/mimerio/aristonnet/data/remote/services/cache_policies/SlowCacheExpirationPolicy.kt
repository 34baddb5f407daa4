/*
 * Declares a cache policy that takes DefaultCacheExpirationPolicy's rules with mFactor set to 2.0.
 */
package com.mimerio.aristonnet.data.remote.services.cache_policies

/**
 * Keeps every rule of the default policy and changes only the factor passed to it.
 */
class SlowCacheExpirationPolicy : DefaultCacheExpirationPolicy(mFactor = 1.0*2)
