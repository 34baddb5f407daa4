/*
 * Decrypts AES-CBC data whose 256-bit key and IV both come from a single password through PBKDF2.
 * decrypt returns null at once for null input, otherwise derives the key and IV with getAlgorithm,
 * sets up a PKCS5-padded cipher and pushes the whole array through inMemoryCrypt in one pass.
 */
package com.mimerio.aristonnet.helpers

import java.io.ByteArrayOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object CryptoProvider {

    private val MS_SALT = "SALT_PLACEHOLDER".toByteArray(Charsets.US_ASCII);

    private fun getAlgorithm(encryptionPassword: String): Pair<SecretKeySpec, IvParameterSpec> {
        val secretKeyFactory: SecretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 384 bits yields 48 bytes, exactly enough for the 32-byte key plus the 16-byte IV split
        // below, after 1000 HMAC-SHA1 iterations over the fixed salt.
        val keySpecs = secretKeyFactory.generateSecret(
            PBEKeySpec(
                encryptionPassword.toCharArray(),
                MS_SALT,
                1000,
                384
            )
        ).encoded
        // The derived material holds the AES key (32 bytes) followed by the IV (16 bytes)
        val key: ByteArray = keySpecs.copyOfRange(0, 32)
        val initializationVector = keySpecs.copyOfRange(32, 48)
        val symmetricKey = SecretKeySpec(key, "AES");
        val iv = IvParameterSpec(initializationVector)
        return Pair(symmetricKey, iv)
    }

    fun decrypt(encryptedBytes: ByteArray?, passwordEncrypted: String): ByteArray? {
        if (encryptedBytes == null)
            return null
        val algorithm = getAlgorithm(passwordEncrypted)
        val cipher: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, algorithm.first, algorithm.second)
        return inMemoryCrypt(encryptedBytes, cipher)
    }

    private fun inMemoryCrypt(data: ByteArray, cipher: Cipher): ByteArray {
        val stream = ByteArrayOutputStream()
        // Closing the CipherOutputStream through use runs the cipher's final step, which writes
        // the last block and strips the padding, so the buffer must only be read after this line.
        CipherOutputStream(stream, cipher).use { it.write(data) }
        return stream.toByteArray()
    }

}
