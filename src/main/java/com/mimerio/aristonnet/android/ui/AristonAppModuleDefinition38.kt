/*
 * Koin definition binding ISqlLiteHelper to a SqlLiteHelper built from the AristonApp given at
 * construction, with scope and parameters unused.
 */
package com.mimerio.aristonnet.android.ui

import com.mimerio.aristonnet.bridge.ISqlLiteHelper
import com.mimerio.aristonnet.helpers.SqlLiteHelper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class AristonAppModuleDefinition38(private val app: AristonApp) : (Scope, ParametersHolder) -> ISqlLiteHelper {
    override fun invoke( scope: Scope, parameters: ParametersHolder ): ISqlLiteHelper =
        SqlLiteHelper(app)

}
