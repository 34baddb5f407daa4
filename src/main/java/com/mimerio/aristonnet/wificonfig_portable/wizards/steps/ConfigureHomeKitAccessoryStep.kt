package com.mimerio.aristonnet.wificonfig_portable.wizards.steps

import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.domain.patterns_mvvm.show
import com.mimerio.aristonnet.presentation.interfaces.IWiFiConfigTextProvider
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessory
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWiFiExternalAccessoryBrowser
import com.mimerio.aristonnet.wificonfig_portable.wizards.GwSerialNumberValidator
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.WizardContextHelper
import com.mimerio.aristonnet.wificonfig_portable.wizards.WorkerWizStepBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureHomeKitAccessoryStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfigureHomeKitAccessoryStep
    : WorkerWizStepBase<ConfigureHomeKitAccessoryStepModel>({ ConfigureHomeKitAccessoryStepModel() }, 0),
    KoinComponent {

    companion object {
        /**
         * Limpa um endereço MAC, removendo ":" e transformando em maiúsculas.
         * @param macAddress O endereço MAC a ser limpo.
         * @return O endereço MAC formatado.
         */
        private fun cleanupMacAddress(macAddress: String?): String {
            // For example, "0a:1b:2c" gives "0A1B2C". A null address gives an empty string.
            return macAddress?.replace(":", "")?.uppercase() ?: ""
        }
    }

    private val textProvider: IWiFiConfigTextProvider by inject()
    private val externalAccessoryBrowser: IWiFiExternalAccessoryBrowser by inject()
    private val viewModel: IWizardVwModel by inject()

    // Lista para armazenar os acessórios configurados
    private val mConfiguredList = mutableListOf<Pair<IWiFiExternalAccessory, Boolean>>()


    override fun addTargets(targets: WizStepBase.TargetsBuilder<ConfigureHomeKitAccessoryStepModel>) {
        targets.step.mTargets.run {
            // The contains checks keep the targets from being added twice if this runs again.
            if (!contains(ConfirmAssociationBetweenFinalUserAndGatewayStep::class)) {
                add(ConfirmAssociationBetweenFinalUserAndGatewayStep::class)
            }
            if (!contains(DiferAssociationBetweenFinalUserAndGatewayStep::class)) {
                add(DiferAssociationBetweenFinalUserAndGatewayStep::class)
            }
        }
    }

    override fun doClearState() {
        modelOfT?.showRetryButton?.value = false
    }


    override val isBackAllowed: Boolean get() = false


    override fun initialize(model: ConfigureHomeKitAccessoryStepModel) {

        modelOfT?.let {
            it.retry = MvvmCommand(
                enabled = { modelOfT?.showRetryButton?.value ?: false },
                action = { retry() }
            )
        }

        // Throws if the step has no model at this point.
        viewModel.configureHomeKitAccessoryStepModel = modelOfT!!
    }

    private fun retry() {
        // Retry restarts the whole wizard rather than this step.
        wizard.value?.restart()
    }

    override suspend fun doStart() {
        super.doStart()
        // The callback is set only while the step runs and is cleared in doStop, so results arrive
        // only during this step.
        this.externalAccessoryBrowser.finishConfiguringAccessory =  { e -> this.handleBrowserFinishConfiguringAccessory(e) }
    }

    override fun doStop() {
            super.doStop()
            this.externalAccessoryBrowser.finishConfiguringAccessory = null
    }

    // A timeout is ignored, so the work loop ends only on a match or on cancellation.
    override fun onTimeout() {
        // Não faz nada
    }


    override suspend fun performWork() {
        // Limpa a lista de acessórios configurados
        lock(mConfiguredList) {
            // Drops results from an earlier run so they cannot match the current accessory.
            mConfiguredList.clear()
        }

        // Each pass overwrites this with the latest lookup, and the loop ends as soon as a match
        // is found.
        var configuredAccessory: Pair<IWiFiExternalAccessory, Boolean>? = null
        // Fica em um loop enquanto o trabalho for cancelável (ativo)
        while (cancellationToken.isActive) {
            lock(mConfiguredList) {
                val targetMacAddress = modelOfT?.wiFiExternalAccessory?.macAddress
                // Compares MAC strings exactly as reported, without the colon and case cleanup
                // applied later.
                configuredAccessory = mConfiguredList.firstOrNull { it.first.macAddress == targetMacAddress }
            }
            if (configuredAccessory != null) break

            // Pausa por 200ms
            delay(200)
        }

        // Verifica se configuredAccessory não é nulo
        val currentConfiguredAccessory = configuredAccessory ?: return

        // Executa o código abaixo apenas se a configuração dos acessórios for bem-sucedida
        if (currentConfiguredAccessory.second) {
            // Procura pelo primeiro número de série válido no campo de modelo
            val gatewaySerial = currentConfiguredAccessory.first.model
                .split('-', '/', ',', ' ')
                .firstOrNull { GwSerialNumberValidator.isValid(it) }

            // Verifica se o número de série do gateway pertence a um dispositivo "meu"
            val mySerialNumbers = WizardContextHelper.mySerials(context!!).map { it.uppercase() }
            // Both sides are uppercased, so the match ignores case. When no valid serial is found,
            // it never matches.
            val canTransferMyDevices = if (gatewaySerial != null) {
                mySerialNumbers.contains(gatewaySerial.uppercase())
            } else {
                false
            }

            // A gateway already among the user's own serials ends the wizard instead of starting
            // an association.
            if (canTransferMyDevices) {
                // Aborta o wizard atual, pois este número de série pertence a um dispositivo "meu"
                wizard.value?.abort()
                return
            }

            val isAuthenticated = WizardContextHelper.authenticated(context!!)
            if (isAuthenticated) {
                // Configura o número de série e transita para o passo de confirmação
                ConfirmAssociationBetweenFinalUserAndGatewayStep()
                    .also {
                        it.modelOfT?.gatewaySerial?.value = gatewaySerial ?: ""
                        // Only the confirmation step receives the MAC separately.
                        it.modelOfT?.gatewayMacAddress?.value = cleanupMacAddress(currentConfiguredAccessory.first.macAddress)
                        // Without a valid serial, the cleaned MAC stands in as the serial. For
                        // example, "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
                        if (gatewaySerial == null) it.modelOfT?.gatewaySerial?.value = it.modelOfT?.gatewayMacAddress?.value!!
                    }

                    .apply(this::goTo)
            }
            else {
                // Configura o número de série e transita para o passo diferido
                DiferAssociationBetweenFinalUserAndGatewayStep()
                    .also {
                        it.modelOfT?.gatewaySerial?.value = gatewaySerial ?: ""
                        if (gatewaySerial == null) it.modelOfT?.gatewaySerial?.value = cleanupMacAddress(currentConfiguredAccessory.first.macAddress)
                    }

                    .apply(this::goTo)
            }
        }
        else {
            // Emite uma mensagem de erro, a configuração do acessório não foi bem-sucedida
            modelOfT?.userMessage?.value = UserMessage(
                "", textProvider.wiFiExternalAccessoryNotConfigured,
                eIcon.Info,
                eStyle.Embedded
            )
            // This enables the retry command's canExecute. doClearState sets it back to false.
            modelOfT?.showRetryButton?.value = true
        }
    }


    private fun handleBrowserFinishConfiguringAccessory(e:  Pair<IWiFiExternalAccessory, Boolean>) {
        // Shares the lock with the polling in performWork, which reads this list.
        lock(mConfiguredList) {
            mConfiguredList.add(Pair(e.first, e.second))
        }
    }
}
