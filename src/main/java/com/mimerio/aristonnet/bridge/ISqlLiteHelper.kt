package com.mimerio.aristonnet.bridge

import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.IAppInfo
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.models.Scenario
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

interface ISqlLiteHelper {
    val appInfo : IAppInfo

    val database: IRealmDatabase

    /** get path to old xamarin SQLLite database */
    fun getXamarinDbPath() : String

    /** get data from SQLLite database */
    fun queryLoginData(): Login?
    fun queryScenarioData(): List<Scenario>

    /** get the last used geteway id*/
    fun getLastUsedGatewayId(): String

    /** populate local Realm database with queried data  */
    fun populateRealmLoginTableFromSqlLite(login : Login)
    fun populateRealmScenarioTableFromSqlLite(scenarios : List<Scenario>)

    /** delete the old database  */
    fun deleteSqlLiteDatabase()

}
