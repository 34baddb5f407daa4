/*
 * Lets code that asks the JCA for a KeyStore named "AndroidKeyStore", or for an AES KeyGenerator
 * from that provider, run on the JVM once install has been called. The store and the generator
 * share no fields of their own: both read and write the one keys map of the enclosing object. A
 * key that a generator creates for a KeyGenParameterSpec alias is therefore found by any store
 * instance obtained later. install has to run before the first getInstance call that names the
 * provider, and the map lasts as long as the JVM, across tests.
 */
package com.mimerio.aristonnet.cryptography

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stands in for the device's "AndroidKeyStore" security provider, which the JVM under
 * Robolectric lacks: a key store that keeps AES keys in memory by alias, and the AES key
 * generator that creates them from a KeyGenParameterSpec. The host installs it before the app
 * runs, as a phone has it built in.
 */
object AndroidKeyStoreStandIn {
    private const val NAME = "AndroidKeyStore"
    /**
     * Shared by every store and generator instance and never cleared here, so a key stays under
     * its alias until engineDeleteEntry removes it.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // Looking the provider up by name first means repeated calls, one per test, leave exactly
        // one provider registered.
        if (Security.getProvider(NAME) == null) Security.addProvider(StandInProvider())
    }

    private class StandInProvider : Provider(NAME, "1.0", "In-memory stand-in for the Android key store") {
        init {
            // Overriding newInstance hands out the private classes directly, so the class name
            // given to Service is never used to load anything.
            putService(object : Service(this, "KeyStore", NAME, KeyStoreImpl::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = KeyStoreImpl()
            })
            putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
            })
        }
    }

    private class KeyStoreImpl : KeyStoreSpi() {
        /**
         * The password is ignored; an alias with no key gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * No creation time is kept, so any alias present reports the moment of the call.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Only SecretKey entries are held; any other Key type fails this cast with
            // ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
            // Raw bytes are always wrapped as an AES key.
            keys[alias] = SecretKeySpec(key, "AES")
        }
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copied into a list first, so the enumeration handed out does not change when keys are
         * added or removed afterwards.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing is written or read, and keys live only in memory. KeyStore still requires a load
         * call before other use, and that call succeeds with null arguments.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineLoad(param: KeyStore.LoadStoreParameter?) {}
    }

    private class AesKeyGenerator : KeyGeneratorSpi() {
        private var alias: String? = null
        /**
         * Key length in bits; it stays at 256 unless an init call sets a size.
         */
        private var bits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom) { this.random = random }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any spec other than KeyGenParameterSpec throws ClassCastException here.
            val spec = params as KeyGenParameterSpec
            alias = spec.keystoreAlias
            // A spec whose size is not positive keeps the current length, 256 by default.
            if (spec.keySize > 0) bits = spec.keySize
            random?.let { this.random = it }
        }
        override fun engineInit(keysize: Int, random: SecureRandom) { bits = keysize; this.random = random }

        override fun engineGenerateKey(): SecretKey {
            // bits / 8 random bytes form the raw key: 256 gives 32 bytes, 128 gives 16.
            val key = SecretKeySpec(ByteArray(bits / 8).also { random.nextBytes(it) }, "AES")
            // Only a spec-initialized generator has an alias, and its new key replaces any key
            // stored under that alias. A generator initialized by size alone just returns the key.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
