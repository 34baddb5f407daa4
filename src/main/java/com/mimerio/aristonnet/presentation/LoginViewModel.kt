/*
 * Builds the password-recovery URL and publishes it through a state flow that the UI observes.
 * createForgotPasswordUrl runs on the IO dispatcher. It first resets the state to null, then reads
 * the most recent stored login, and asks the app settings for the URL. It passes options tied to
 * that login's username, or no options when no login is stored. Observers see null while the URL
 * is being built and the finished string afterwards.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.IAppOptions
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import dev.icerock.moko.mvvm.flow.CStateFlow
import dev.icerock.moko.mvvm.flow.cStateFlow
import dev.icerock.moko.mvvm.viewmodel.ViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LoginViewModel : ViewModel(), KoinComponent
{
    // Injections
    private val database: IRealmDatabase by inject()
    private val appSettings: IAppSettings by inject()

    //Binding

    private val _urlForgotPasswordState = MutableStateFlow<String?>(null)
    // Read-only view of the private flow, wrapped as a CStateFlow. It starts at null.
    val urlForgotPasswordState: CStateFlow<String?> = _urlForgotPasswordState.asStateFlow().cStateFlow()

    //Functions

    public fun createForgotPasswordUrl()
    {
        viewModelScope.launch(Dispatchers.IO)
        {
            // The value is cleared first because a state flow does not re-emit a value equal to
            // its current one, so repeating the request with the same URL still shows observers a
            // change.
            _urlForgotPasswordState.emit(null)

            val loginRealm = database.loginRealm.tryGetMostRecent()
            // With a stored login, the options carry its username; with none, AppOptions.none is
            // used.
            val options:IAppOptions = if(loginRealm != null) AppOptions.fromUser(loginRealm.username) else AppOptions.none
            val urlPasswordRecovery:String = appSettings.passwordRecoveryUrl(options)

            _urlForgotPasswordState.emit(urlPasswordRecovery)
        }
    }

}
