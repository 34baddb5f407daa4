/*
 * Acts as a Koin definition for ISequenceRealm, constructing a new SequenceRealm on every invoke
 * call and ignoring both the scope and the parameters.
 */
package com.mimerio.aristonnet.di

import com.mimerio.aristonnet.data.local.realm_db.SequenceRealm
import com.mimerio.aristonnet.data.local.realm_db.interfaces.ISequenceRealm
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SequenceRealmFactory : (Scope, ParametersHolder) -> ISequenceRealm {

    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ISequenceRealm {
        return SequenceRealm()
    }
}
