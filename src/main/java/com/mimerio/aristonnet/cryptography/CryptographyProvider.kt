/*
 * Encrypts and decrypts strings with an AES key held in the Android Keystore under one fixed
 * alias. encryptData and decryptData each fetch that key through getOrCreateSecretKey, which
 * creates it on first use, and then hand off to the Impl methods. The output is Base64 of the GCM
 * IV followed by the cipher output, and decryptDataImpl expects exactly that layout.
 */
package com.mimerio.aristonnet.cryptography

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class CryptographyProvider : IAndroidCryptographyProvider {

    companion object {
        private const val KEY_ALIAS = "MimeRioSecretKey"
    }

    override fun getOrCreateSecretKey(): SecretKey {
        // The keystore must be loaded before it is queried. An existing key under the alias is
        // returned as is, so every call after the first uses the same key.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (keyStore.getKey(KEY_ALIAS, null) as? SecretKey)?.let { return it }

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val keyGenParams = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .build()
        keyGenerator.init(keyGenParams)
        // generateKey also stores the new key in the keystore under the alias, so the lookup above
        // finds it on later calls.
        return keyGenerator.generateKey()
    }

    override fun encryptData(decryptedData: String): String {
        return encryptDataImpl(decryptedData, getOrCreateSecretKey())
    }

    override fun decryptData(encryptedData: String): String {
        return decryptDataImpl(encryptedData, getOrCreateSecretKey())
    }

    override fun encryptDataImpl(data: String, secretKey: SecretKey): String {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val encryptedData = cipher.doFinal(data.toByteArray())
        // The cipher picks a fresh IV on init. The IV is prefixed to the output because decryption
        // needs it.
        val iv = cipher.iv
        val combined = iv + encryptedData
        return Base64.encodeToString(combined, Base64.DEFAULT)
    }

    override fun decryptDataImpl(encryptedData: String, secretKey: SecretKey): String {
        val decoded = Base64.decode(encryptedData, Base64.DEFAULT)
        // The first 12 bytes are the IV written by encryptDataImpl. Input shorter than 12 bytes
        // after decoding makes copyOfRange throw.
        val iv = decoded.copyOfRange(0, 12) // GCM standard 12-byte IV
        val encryptedBytes = decoded.copyOfRange(12, decoded.size)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The tag length is 128 bits. If the data or the key does not match, doFinal throws
        // instead of returning text.
        val gcmSpec = GCMParameterSpec(128, iv)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec)
        val decryptedData = cipher.doFinal(encryptedBytes)
        // Bytes are turned back into text as UTF-8, the same charset that toByteArray used when
        // encrypting.
        return String(decryptedData)
    }
}
