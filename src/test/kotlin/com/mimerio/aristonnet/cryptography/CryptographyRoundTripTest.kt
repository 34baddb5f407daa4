package com.mimerio.aristonnet.cryptography

import com.mimerio.aristonnet.helpers.CryptoProvider
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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
        assertEquals(provider.getOrCreateSecretKey(), provider.getOrCreateSecretKey())
    }

    @Test(expected = javax.crypto.AEADBadTagException::class)
    fun anotherKeyIsRejected() {
        val provider = CryptographyProvider()
        val other = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        provider.decryptDataImpl(provider.encryptDataImpl("text", key), other)
    }

    @Test
    fun legacyValuesDecryptWithTheirPassword() {
        // The legacy store derives the AES key and IV from the password (PBKDF2, 48 bytes).
        val derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec("pwd".toCharArray(), "SALT_PLACEHOLDER".toByteArray(Charsets.US_ASCII), 1000, 384)).encoded
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(derived.copyOfRange(0, 32), "AES"), IvParameterSpec(derived.copyOfRange(32, 48)))
        val encrypted = cipher.doFinal("user@example.org".toByteArray())

        assertEquals("user@example.org", String(CryptoProvider.decrypt(encrypted, "pwd")!!))
        assertNull(CryptoProvider.decrypt(null, "pwd"))
    }
}
