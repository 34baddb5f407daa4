package com.mimerio.aristonnet.cryptography

import javax.crypto.KeyGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class CryptographyRoundTripTest {
    private val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()

    @Test
    fun aesGcmTextRoundTrips() {
        val provider = CryptographyProvider()
        val secret = "p@ssw0rd – è"
        val encrypted = provider.encryptDataImpl(secret, key)
        assertNotEquals(secret, encrypted)
        assertEquals(secret, provider.decryptDataImpl(encrypted, key))
        // A fresh IV each time gives a different text for the same input.
        assertNotEquals(encrypted, provider.encryptDataImpl(secret, key))
    }

    @Test
    fun storedKeyRoundTrip() {
        AndroidKeyStoreStandIn.install()
        val provider = CryptographyProvider()
        val encrypted = provider.encryptData("secret")
        // A second provider finds the same key under the alias.
        assertEquals("secret", CryptographyProvider().decryptData(encrypted))
    }
}
