/*
 * Serves as a Koin definition for IPreferenceRealm, constructing a new PreferenceRealm whenever
 * invoke is called; neither the scope nor the params argument is read.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.PreferenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IPreferenceRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreferenceRealmFactory : (Scope, ParametersHolder) -> IPreferenceRealm {

	override fun invoke(scope: Scope, params: ParametersHolder): IPreferenceRealm {
		return PreferenceRealm()
	}

}
