/*
 * Builds the account-registration URL on the IO dispatcher and publishes it through a state flow
 * that UI code can observe. createAccountUrl requests cancellation of any earlier build and first
 * resets the published value to null. It then reads the most recent stored login and turns its
 * username into options, or uses empty options when no login is stored. The injected settings
 * produce the URL from those options, so observers see null while a build is pending and the
 * string afterwards.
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
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WelcomeViewModel : ViewModel(), KoinComponent {

    private val database: IRealmDatabase by inject()
    private val appSettings: IAppSettings by inject()

    private var _urlCreateAccountState: MutableStateFlow<String?> = MutableStateFlow(null)
    val urlCreateAccountState: CStateFlow<String?> = _urlCreateAccountState.asStateFlow().cStateFlow()
    private var createAccountJob: Job? = null

    fun createAccountUrl() {
        // Requests cancellation of the previous build before launching a new one, so repeated taps
        // do not leave several builds running side by side.
        createAccountJob?.cancel()
        createAccountJob = viewModelScope.launch(Dispatchers.IO) {
            // Clearing to null first lets a collector that waits for a non-null value react to
            // this run's result rather than an earlier one.
            _urlCreateAccountState.emit(null)
            val login = database.loginRealm.tryGetMostRecent()
            val appOptions: IAppOptions =
                if (login != null) AppOptions.fromUser(login.username) else AppOptions.none
            val url = appSettings.userRegistrationUrl(appOptions)
            _urlCreateAccountState.emit(url)
        }

    }

}
