package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.SupportItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.ISupportItemProxy
import com.mimerio.aristonnet.data.remote.proxies.renewal_token.SupportItemProxyWithAuthTokenRenewal
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthTokenRenewalService
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class AuthTokenRenewalTest {

    /** Renews by handing out the next token, or fails with "" when nextToken is blank. */
    object FakeRenewal : IAuthTokenRenewalService {
        var nextToken = ""
        val renewedFor = mutableListOf<String>()
        override fun tryRenew(userName: String): String {
            renewedFor.add(userName)
            return nextToken
        }
        override suspend fun tryRenewAsync(userName: String) = CompletableDeferred(tryRenew(userName))
    }

    /** Answers 405 to any token but "fresh", as the cloud API does for an expired token. */
    class FakeSupportItemProxy : ISupportItemProxy {
        val tokensSeen = mutableListOf<String>()
        override suspend fun getSupportItem(authToken: AuthToken, gatewayId: String): ProxyResultWithT<SupportItemDto> {
            tokensSeen.add(authToken.value)
            return if (authToken.value == "fresh")
                ProxyResultWithT(true, 200, SupportItemDto().apply { phone = "123" })
            else
                ProxyResultWithT(false, HttpStatusCode.MethodNotAllowed.value, null)
        }
    }

    @Before
    fun setUp() {
        FakeRenewal.renewedFor.clear()
        startKoin { modules(module { single<IAuthTokenRenewalService> { FakeRenewal } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun expiredTokenIsRenewedAndTheCallRepeatedOnce() = runBlocking {
        FakeRenewal.nextToken = "fresh"
        val inner = FakeSupportItemProxy()
        val token = AuthToken("stale", "user@example.com")

        val result = SupportItemProxyWithAuthTokenRenewal(inner).getSupportItem(token, "GW1")

        assertTrue(result.success)
        assertEquals("123", result.result?.phone)
        assertEquals(listOf("stale", "fresh"), inner.tokensSeen)
        assertEquals(listOf("user@example.com"), FakeRenewal.renewedFor)
        assertEquals("fresh", token.value)
    }

    @Test
    fun failedRenewalReturnsTheFirst405() = runBlocking {
        FakeRenewal.nextToken = ""
        val inner = FakeSupportItemProxy()
        val token = AuthToken("stale", "user@example.com")

        val result = SupportItemProxyWithAuthTokenRenewal(inner).getSupportItem(token, "GW1")

        assertFalse(result.success)
        assertEquals(HttpStatusCode.MethodNotAllowed, result.statusCode)
        assertEquals(listOf("stale"), inner.tokensSeen)
        assertEquals("stale", token.value)
    }
}
