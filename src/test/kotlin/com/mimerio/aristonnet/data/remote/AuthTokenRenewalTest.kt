package com.mimerio.aristonnet.data.remote

import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.cloud.StandInCloud
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.HttpURLConnection
import java.net.URL

/**
 * A call with a token the cloud no longer knows gets 405: the app's AuthService signs in again with the stored
 * password and the call is repeated with the new token, at the stand-in cloud.
 */
@RunWith(AppTestRunner::class)
class AuthTokenRenewalTest {

    @After
    fun tearDown() = StandInCloud.stop()

    @Test
    fun aShowerAddedAfterTheTokenExpiredReachesTheCloud() {
        val home = StandInCloud.signIn()
        val expire = URL("${StandInCloud.cloudUrl}/tokens/expire").openConnection() as HttpURLConnection
        expire.requestMethod = "POST"
        check(expire.responseCode == 204)
        // The cloud keeps the shower only from a token it handed out after the expiry, which a sign-in alone gives.
        StandInCloud.addShowers(home, 1)
        assertTrue(DemoApp.texts(home).toString(), DemoApp.settles { "3/4" in DemoApp.texts(home) })
    }
}
