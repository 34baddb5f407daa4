package com.mimerio.aristonnet.data.remote.services

import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceEventDto
import com.mimerio.aristonnet.data.remote.dto.MobileDeviceInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMobileDeviceEventDto
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.operations.DelegateAsyncOperationOfT

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoginWorkflowService {
    private suspend fun CoroutineScope.completeHeaLoginBody(authToken: AuthToken) {
        // Fire-and-forget: the rating sync runs concurrently in this scope, so the rest of the
        // login body does not wait for it.
        this.launch {
            appRatingSyncExecutor.execute(appState.takeSnapshot(0));
        }

        CountryCache.ensureReadAsync()
        val authService = authService;
        authService.notifyNewMobileAppUserSessionIfNeeded();
        val crackDetector = crackDetector;
        if (crackDetector.isCracked) {
            // Symptoms are sent as one string, e.g. two symptoms "a" and "b" become "a;b".
            val dto =
                MobileDeviceEventDto(
                    crackDetector.crackSymptoms().joinToString(separator = ";"),
                    appInfo.appId,
                    appInfo.appVersion,
                    mobileDeviceInfo.mobileDeviceId,
                    MobileDeviceInfoDto(
                        mobileDeviceInfo.manufacturer,
                        mobileDeviceInfo.model,
                        mobileDeviceInfo.operatingSystemVersion
                    ),
                    authToken.username
                )
            dto.eEvent = eMobileDeviceEventDto.CrackDetected
            dto.eMobileOpratingSystem = appEnvironment.operatingSystem
            // Launched so that sending the crack report never delays finishing the login body.
            this.launch {
                mobileDeviceEventProxy.notifyEvent(authToken, dto);
            }
        }
    }

    private suspend fun CoroutineScope.awaitGatewayOperation(
        oper: DelegateAsyncOperationOfT<IResultInfoWithT<Unit>>,
        gatewayId: String,
        authToken: AuthToken
    ) {
        oper.task.await();
        // A null result counts as failure as well as an explicit false, so a missing result still
        // flags the gateway as not connected.
        if (oper.newResult?.success != true) {
            appState.notConnectedWithGateway = true
            appState.loginWorkflowCompleted = true;
            LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set LoginWorkflowCompleted = ${appState.loginWorkflowCompleted}");
            LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set NotConnectedWithGateway = ${appState.notConnectedWithGateway}");
            // Launched only after both flags are set, so state is updated before the error is
            // signalled.
            launch {
                signalGwCommunicationError(gatewayId, authToken)
            }
        } else {
            appState.loginWorkflowCompleted = true;
            LoggerUtils.debug("LoginWorkflowService", "++ REVIEW EVENT ++ Set LoginWorkflowCompleted = ${appState.loginWorkflowCompleted}");
        }
    }


    private fun clearAtagNeverShowRequests() {
        if (appSettings.brand == eBrand.Atag) {
            val pref = database.preferenceRealm.default;
            // Writes back only when the flag is set, so an unchanged preference is not saved
            // again.
            if (pref.neverShowRemoteControlRequests) {
                pref.neverShowRemoteControlRequests = false;
                database.preferenceRealm.addOrUpdate(pref);
            }
        }
    }
}
