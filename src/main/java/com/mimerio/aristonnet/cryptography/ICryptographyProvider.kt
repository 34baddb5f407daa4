package com.mimerio.aristonnet.cryptography

/**
 * Contract for turning a string into an encrypted string and back.
 */
interface ICryptographyProvider {
    fun encryptData(decryptedData: String): String
    fun decryptData(encryptedData: String): String
}
