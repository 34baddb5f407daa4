/*
 * Moves data that an earlier app left in a SQLite file and in its secure storage into the Realm
 * database. queryLoginData and queryScenarioData open the file read-only and map rows to Login and
 * Scenario objects, closing the cursor and database in finally. The populate methods then write
 * those objects through the injected IRealmDatabase, and the login one first decrypts its fields.
 * Login decryption and getLastUsedGatewayId get their key the same way: a base64 preference is
 * decrypted with a key-store key and parsed as a user list, and the first user's crypto password
 * feeds CryptoProvider.
 */
package com.mimerio.aristonnet.helpers

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import com.mimerio.aristonnet.bridge.ISqlLiteHelper
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.models.WeeklyPlan
import com.mimerio.aristonnet.data.local.models.sql.SqlUser
import com.mimerio.aristonnet.data.local.models.sql.SqlWeeklyPlan
import com.mimerio.aristonnet.data.local.models.sql.SqlWheWeeklyPlan
import com.mimerio.aristonnet.data.local.models.velis_weekly_time_prog.WheWeeklyPlan
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import io.ktor.util.decodeBase64Bytes
import io.ktor.util.decodeBase64String
import io.ktor.util.encodeBase64
import java.io.File
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SqlLiteHelper(private val context: Context) : ISqlLiteHelper, KoinComponent {
    /**
     * Resolved lazily through Koin, and its appId names the preference file, the preference key
     * and the key-store alias.
     */
    override val appInfo: IAppInfo by inject()
    override val database: IRealmDatabase by inject()

    /**
     * getLastUsedGatewayId reads appState.bin from the parent directory of this path, so the two
     * files are expected side by side.
     */
    private val xamarinDbPath: String = context.filesDir.path + "/Database/aristonRemote_v5.db3"

    override fun getXamarinDbPath(): String = xamarinDbPath

    override fun queryLoginData(): Login? {
        var sqLiteDb: SQLiteDatabase? = null
        var cursor: Cursor? = null
        try {
            // A missing file or table throws, so the catch returns null: null means unreadable,
            // while a Login with unset fields means no rows or missing columns.
            sqLiteDb = SQLiteDatabase.openDatabase(xamarinDbPath, null, SQLiteDatabase.OPEN_READONLY)
            val queryString = "SELECT UserName, Password, AuthToken, FirstName, LastName FROM Logins"
            cursor = sqLiteDb.rawQuery(queryString, null)

            val login = Login()
            val columnIndexUserName = cursor.getColumnIndex("UserName")
            val columnIndexPassword = cursor.getColumnIndex("Password")
            val columnIndexAuthToken = cursor.getColumnIndex("AuthToken")
            val columnIndexFirstName = cursor.getColumnIndex("FirstName")
            val columnIndexLastName = cursor.getColumnIndex("LastName")

            // Only the three credential columns are required; if any is absent, an empty Login is
            // returned instead of null.
            if (columnIndexUserName != -1 && columnIndexPassword != -1 && columnIndexAuthToken != -1) {
                // Every row overwrites the same Login, so with several rows the last one wins, and
                // with none the fields keep Login's defaults.
                while (cursor.moveToNext()) {
                    val userName = cursor.getString(columnIndexUserName)
                    val password = cursor.getString(columnIndexPassword)
                    val authToken = cursor.getString(columnIndexAuthToken)
                    val firstName = cursor.getString(columnIndexFirstName)
                    val lastName = cursor.getString(columnIndexLastName)

                    login.username = userName
                    login.password = password
                    login.authToken = authToken
                    login.firstName = firstName
                    login.lastName = lastName
                }
            }
            return login
        } catch (ex: Exception) {
            LoggerUtils.error("SQLiteHelper.Android", "Database SQLLite from Xamarin doesn't exist: ${ex.message}")
            return null
        } finally {
            cursor?.close()
            sqLiteDb?.close()
        }
    }

    override fun queryScenarioData(): List<Scenario> {
        var sqLiteDb: SQLiteDatabase? = null
        var cursor: Cursor? = null
        try {
            sqLiteDb = SQLiteDatabase.openDatabase(xamarinDbPath, null, SQLiteDatabase.OPEN_READONLY)
            val queryString = "SELECT * FROM Scenarios"
            cursor = sqLiteDb.rawQuery(queryString, null)
            val list = arrayListOf<Scenario>()

            val columnIndexName = cursor.getColumnIndex("Name")
            val columnIndexWeeklyPlan = cursor.getColumnIndex("WeeklyPlan")
            val columnIndexWheWeeklyPlan = cursor.getColumnIndex("WheWeeklyPlan")
            val columnIndexIsShowerScenario = cursor.getColumnIndex("IsShowerScenario")
            val columnIndexUserDefined = cursor.getColumnIndex("UserDefined")
            val columnIndexHash = cursor.getColumnIndex("Hash")

            // All six columns must exist, otherwise no rows are read and the empty list is
            // returned.
            if (columnIndexName != -1 && columnIndexWeeklyPlan != -1 && columnIndexWheWeeklyPlan != -1 && columnIndexIsShowerScenario != -1 && columnIndexUserDefined != -1 && columnIndexHash != -1) {
                while (cursor.moveToNext()) {
                    val name = cursor.getString(columnIndexName)
                    val weeklyPlanSql = cursor.getString(columnIndexWeeklyPlan)
                    // An empty string means the scenario has no plan. A NULL column fails the !!
                    // and the whole call returns an empty list.
                    val weeklyPlan =
                        if (weeklyPlanSql != "") Json.decodeFromString<SqlWeeklyPlan>(weeklyPlanSql!!) else null
                    val wheWeeklyPlanSql = cursor.getString(columnIndexWheWeeklyPlan)
                    val wheWeeklyPlan =
                        if (wheWeeklyPlanSql != "") Json.decodeFromString<SqlWheWeeklyPlan>(wheWeeklyPlanSql!!) else null
                    val showerScenario = cursor.getString(columnIndexIsShowerScenario)
                    val userDefined = cursor.getString(columnIndexUserDefined)
                    val hash = cursor.getString(columnIndexHash)

                    // The decoded SQL shapes are converted to the app models, and a missing plan
                    // stays null.
                    val weeklyPlanMongo = weeklyPlan?.let { WeeklyPlan.createObjFromSql(it) }
                    val wheWeeklyPlanMongo = wheWeeklyPlan?.let { WheWeeklyPlan.createObjFromSql(it) }
                    val scenario = Scenario().apply {
                        this.name = name!!
                        this.weeklyPlan = weeklyPlanMongo
                        this.wheWeeklyPlan = wheWeeklyPlanMongo
                        // The flags are compared as text with "1", so "0", NULL or any other value
                        // gives false.
                        this.isShowerScenario = showerScenario == "1"
                        this.userDefined = userDefined == "1"
                        // A NULL or non-numeric Hash throws, which makes the whole result empty
                        // rather than skipping the row.
                        this.hash = hash!!.toInt()
                    }
                    list.add(scenario)
                }
            }

            // Holds one Scenario per row, in cursor order.
            return list
        } catch (ex: Exception) {
            LoggerUtils.error("SQLiteHelper.Android", "Database SQLLite from Xamarin doesn't exist: ${ex.message}")
            return emptyList()
        } finally {
            cursor?.close()
            sqLiteDb?.close()
        }
    }

    /**
     * Expects a Login from queryLoginData, whose username, password and token are base64
     * ciphertext; they are replaced by plaintext before saving, and any failure is only logged,
     * with nothing stored.
     */
    override fun populateRealmLoginTableFromSqlLite(login: Login) {
        try {
            val prefs = context.getSharedPreferences(
                appInfo.appId + ".xamarinessentials",
                Context.MODE_PRIVATE
            )
            val key = appInfo.appId
            val xamarinStr = prefs.getString(key, null)

            var byteArray = byteArrayOf()
            // A missing preference leaves an empty array, so decrypt returns null, the "" fallback
            // below fails to parse, and the catch logs it.
            xamarinStr?.let { byteArray = it.decodeBase64Bytes() }
            val aristonUser: String? = AndroidKeyStore(
                context,
                appInfo.appId + ".xamarinessentials",
                false
            ).decrypt(byteArray)

            // The crypto password is stored with the user in the Xamarin secure storage
            val user = Json.decodeFromString<List<SqlUser>>(aristonUser ?: "")
            // Only the first user is used; an empty list throws and ends in the catch.
            val cryptoPassword = user[0].properties.cryptoPassword

            // Each field is base64-decoded before decryption, and a null field stays null through
            // to the saved Login.
            val userNameByte = CryptoProvider.decrypt(login.username?.decodeBase64Bytes(), cryptoPassword)
            val userPasswordByes = CryptoProvider.decrypt(login.password?.decodeBase64Bytes(), cryptoPassword)
            val aristonToken = CryptoProvider.decrypt(login.authToken?.decodeBase64Bytes(), cryptoPassword)

            // Re-encoding and decoding the bytes as base64 turns the decrypted bytes into text.
            val userName = userNameByte?.encodeBase64()?.decodeBase64String()
            val userPassword = userPasswordByes?.encodeBase64()?.decodeBase64String()
            val authToken = aristonToken?.encodeBase64()?.decodeBase64String()

            login.username = userName
            login.password = userPassword
            login.authToken = authToken

            // First and last names are saved exactly as read, without decryption.
            database.loginRealm.addOrUpdate(login)
        } catch (ex: Exception) {
            LoggerUtils.error("SQLiteHelper.Android", "Exception in populateRealmLoginTableFromSqlLite: ${ex.stackTraceToString()}")
        }
    }

    override fun populateRealmScenarioTableFromSqlLite(scenarios: List<Scenario>) {
        try {
            // Each scenario is written separately, so an exception stops the loop with earlier
            // scenarios already stored and later ones skipped.
            for (scenario in scenarios) {
                database.scenarioRealm.addOrUpdate(scenario)
            }
        } catch (ex: Exception) {
            LoggerUtils.error("SQLiteHelper.Android", "Exception in populateRealmScenarioTableFromSqlLite: ${ex.stackTraceToString()}")
        }
    }

    /**
     * Returns "" rather than null for every failure: no preference, no key, no appState.bin or bad
     * JSON.
     */
    override fun getLastUsedGatewayId(): String {
        try {
            val prefs = context.getSharedPreferences(
                appInfo.appId + ".xamarinessentials",
                Context.MODE_PRIVATE
            )
            val key = appInfo.appId
            val xamarinStr = prefs.getString(key, null)

            var byteArray = byteArrayOf()
            xamarinStr?.let { byteArray = it.decodeBase64Bytes() }
            val aristonUser: String? = AndroidKeyStore(
                context,
                appInfo.appId + ".xamarinessentials",
                false
            ).decrypt(byteArray)

            val user = Json.decodeFromString<List<SqlUser>>(aristonUser ?: "")
            val cryptoPassword = user[0].properties.cryptoPassword

            // The file holds base64 text; readText throws if it is absent, which ends in the empty
            // result.
            val data = File(File(xamarinDbPath).parent, "appState.bin").readText()
            val dataBytes = data.decodeBase64Bytes()
            val gatewayId: String? = CryptoProvider.decrypt(dataBytes, cryptoPassword)?.encodeBase64()?.decodeBase64String()

            // The decrypted text must be a JSON object. toString of a string element keeps its
            // quotes, so they are stripped: {"Gateway":"G1"} gives G1. A missing key gives "".
            return gatewayId?.let { Json.parseToJsonElement(it).jsonObject["Gateway"]?.toString()?.replace("\"", "") } ?: ""
        } catch(ex: Exception) {
            LoggerUtils.warning("SQLiteHelper.Android", "Exception in getLastUsedGatewayId from Xamarin: ${ex.message}")
            return ""
        }
    }

    /**
     * Does nothing if the file is absent, and a failed delete is only logged.
     */
    override fun deleteSqlLiteDatabase() {
        val dbFile = File(xamarinDbPath)
        if (dbFile.exists()) {
            if (dbFile.delete()) {
                LoggerUtils.debug("SQLiteHelper.Android", "Database SQLite deleted successfully.")
            } else {
                LoggerUtils.error("SQLiteHelper.Android", "Database SQLite deleting failed.")
            }
        }
    }
}

/**
 * Reads what the Xamarin.Essentials secure storage of the old app encrypted: the AES/GCM key is
 * kept in the Android key store under the alias, and each value starts with its 12-byte IV.
 */
private class AndroidKeyStore(context: Context, private val alias: String, alwaysUseAsymmetricKeyStorage: Boolean) {
    /**
     * Null when the data is too short to hold an IV or no key is stored under the alias.
     */
    fun decrypt(data: ByteArray): String? {
        if (data.size < IV_LENGTH) return null
        // The Android key store has to be loaded, with no parameters, before keys can be read from
        // it.
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        // The alias has no password, and a key that is not a SecretKey counts as absent.
        val key = keyStore.getKey(alias, null) as? SecretKey ?: return null
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The first 12 bytes are the IV with a 128-bit tag. The rest is ciphertext plus tag, and
        // doFinal throws if the tag does not verify, so callers reach their catch.
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, data, 0, IV_LENGTH))
        return String(cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH), Charsets.UTF_8)
    }

    companion object {
        private const val IV_LENGTH = 12
    }
}
