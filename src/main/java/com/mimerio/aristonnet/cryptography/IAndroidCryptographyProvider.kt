package com.mimerio.aristonnet.cryptography

import javax.crypto.SecretKey

/**
 * Extends the portable encrypt/decrypt contract with key access and variants that take an explicit
 * key.
 */
interface IAndroidCryptographyProvider: ICryptographyProvider {
    fun getOrCreateSecretKey(): SecretKey
    fun encryptDataImpl(data: String, secretKey: SecretKey): String
    fun decryptDataImpl(encryptedData: String, secretKey: SecretKey): String
}
