/*
 * Acts as a Koin definition for IDataItemRealm, returning a freshly constructed DataItemRealm each
 * time invoke runs, with the scope and parameters unused.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.DataItemRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IDataItemRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataItemRealmFactory : (Scope, ParametersHolder) -> IDataItemRealm {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): IDataItemRealm {
        return DataItemRealm()
    }
}
