/*
 * Builds the data an earlier install would have left behind, restarts the app, and checks that the
 * login moved into Realm. The user list is AES/GCM-encrypted under a key-store key and saved in
 * shared preferences, and it carries the crypto password. A SQLite Logins table holds fields
 * encrypted with that password by legacyEncrypt. Stopping Koin and calling onCreate runs the app's
 * start again over this data. After that, Realm must give the decrypted login and the SQLite file
 * must be gone.
 */
package com.mimerio.aristonnet.android.start

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.mimerio.aristonnet.AppTestRunner
import com.mimerio.aristonnet.android.DemoApp
import com.mimerio.aristonnet.android.ui.AristonApp
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.cryptography.AndroidKeyStoreStandIn
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/** The app's Realm takes over the legacy SQLite login at start. */
@RunWith(AppTestRunner::class)
class LocalDatabaseTest {

    /**
     * Stops the demo app after the test, including the Koin context that onCreate set up again.
     */
    @After
    fun tearDown() = DemoApp.stop()

    @Test
    fun theStartMovesTheLegacyLoginIntoRealm() {
        // Has to run before the "AndroidKeyStore" key store type is asked for below, since a plain
        // JVM offers no key store of that type.
        AndroidKeyStoreStandIn.install()
        val app = RuntimeEnvironment.getApplication() as AristonApp
        // appId names both the key-store alias and the preference entry, so the start-up code can
        // find them from the app's identity.
        val appId = GlobalContext.get().get<IAppInfo>().appId
        // The crypto password ties the two stores together: it sits inside the encrypted user list
        // and also keys every encrypted Logins field.
        val cryptoPassword = "legacy-crypto-password"
        // The old app's secure storage: its users (with the crypto password), AES/GCM under a key in the key store.
        val storageKey = SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES")
        // The key goes in under the alias "$appId.xamarinessentials"; the start-up code must find
        // it there to decrypt the user list.
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.setKeyEntry("$appId.xamarinessentials", storageKey, null, null)
        // A 12-byte nonce is the usual size for GCM; a fresh random one is drawn on every run.
        val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
        // With a 128-bit tag, doFinal gives the JSON's bytes followed by 16 tag bytes.
        val users = Cipher.getInstance("AES/GCM/NoPadding").apply { init(Cipher.ENCRYPT_MODE, storageKey, GCMParameterSpec(128, iv)) }
            .doFinal("""[{"Username":"old@example.com","Properties":{"CryptoPassword":"$cryptoPassword"}}]""".toByteArray())
        // The stored value is the IV followed by the ciphertext and tag, Base64-encoded, under the
        // appId key. commit writes synchronously, so the entry is on disk before the restart reads
        // it.
        app.getSharedPreferences("$appId.xamarinessentials", Context.MODE_PRIVATE).edit()
            .putString(appId, Base64.getEncoder().encodeToString(iv + users)).commit()
        // The old app's SQLite database, its login encrypted with the crypto password.
        val dbFile = File(app.filesDir, "Database/aristonRemote_v5.db3").apply { parentFile!!.mkdirs() }
        // use closes the database before the restart, so the start-up code gets the file without
        // an open handle from the test.
        SQLiteDatabase.openOrCreateDatabase(dbFile, null).use { db ->
            db.execSQL("CREATE TABLE Logins (UserName TEXT, Password TEXT, AuthToken TEXT, FirstName TEXT, LastName TEXT)")
            // The values are bound through the ? placeholders. The user name, password and token
            // are Base64 strings from legacyEncrypt; the first and last names stay plain.
            db.execSQL("INSERT INTO Logins VALUES (?, ?, ?, ?, ?)", arrayOf<Any>(
                legacyEncrypt("old@example.com", cryptoPassword), legacyEncrypt("old-password", cryptoPassword),
                legacyEncrypt("old-token", cryptoPassword), "Old", "User"))
        }

        // The app starts again, as after the update that brought Realm.
        stopKoin()
        // stopKoin, called just before, clears the running Koin context, so onCreate can build the
        // dependencies again and run its start-up steps over the legacy data.
        app.onCreate()

        // A null here means no login for the legacy user name reached Realm, and !! fails the
        // test.
        val login = GlobalContext.get().get<IRealmDatabase>().loginRealm.get("old@example.com")!!
        // Each value must come back as it was before encryption, which proves the crypto password
        // was recovered from the user list.
        assertEquals(listOf("old-password", "old-token", "Old", "User"), listOf(login.password, login.authToken, login.firstName, login.lastName))
        // The legacy database file must be deleted once its login has moved.
        assertFalse(dbFile.exists())
    }

    /** The old app's field encryption: AES/CBC with key and IV derived from the crypto password. */
    private fun legacyEncrypt(text: String, password: String): String {
        // PBKDF2 with 1000 iterations gives 384 bits, which is 48 bytes: enough for one key and
        // one IV.
        val derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(PBEKeySpec(password.toCharArray(), "SALT_PLACEHOLDER".toByteArray(Charsets.US_ASCII), 1000, 384)).encoded
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Bytes 0 to 31 of the derived output make an AES-256 key and bytes 32 to 47 make the IV,
        // so the same password always gives the same key and IV.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(derived.copyOfRange(0, 32), "AES"), IvParameterSpec(derived.copyOfRange(32, 48)))
        // One 16-byte block encodes to 24 Base64 characters, which is what each of the three
        // encrypted Logins fields holds.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray()))
    }
}
