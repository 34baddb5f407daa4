/*
 * Holds one reference for each imported wizard step model, so that a single object can serve as
 * the IWizardVwModel for the whole wizard. Every property here is an overriding lateinit var, so
 * this class creates no step model itself. Code outside this class must assign each property
 * before anything reads it, and reading one that is still unassigned throws
 * UninitializedPropertyAccessException. Because the properties are vars, any step model can be
 * replaced later, and callers that read the property again get the new instance.
 */
package com.mimerio.aristonnet.wizard

import com.mimerio.aristonnet.presentation.VwModelBase
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AddProductStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AskHomeKitCompatibleGatewayStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AskWiFiScanRuntimePermissionsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceAskGwRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.AssistanceGatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ChooseWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.CompletedGatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureHomeKitAccessoryStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfigureWiFiNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConfirmPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectAndroidPhoneToWiFiAccessPointStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectApplePhoneToWiFiAccessPointStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ConnectToHomeKitAccessoryStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.DiferAssociationBetweenFinalUserAndGatewayStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantDataStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantGpsCoordsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterPlantRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.EnterProductSerialStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ErrorGatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.FailureTouStepViewModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.GatewayRegistrationStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ManualConnectAPStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.NotInListStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ReadInstructionsStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.ScanningForApTouStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SearchWiFiAccessPointStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.StartScanForApTouStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.SuccessTouStepViewModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiConnectingStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiEnterHiddenNetworkStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiErrorStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiFoundStepModel
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiRetrivingListStepModel

/**
 * Has no constructor parameters and no init block, so a fresh instance starts with every step
 * model unassigned. Kotlin only allows isInitialized checks on a lateinit property from inside the
 * declaring type or its file, so other code cannot probe these slots and has to rely on having
 * assigned them first.
 */
class WizardViewModels : VwModelBase(), IWizardVwModel {


    /**
     * For example, reading configureWiFiNetworkStepModel on a fresh WizardViewModels() throws
     * until a value is set. lateinit also forbids null, so the only way to reset a step is to
     * assign a different instance.
     */
    override lateinit var configureWiFiNetworkStepModel: ConfigureWiFiNetworkStepModel

    override lateinit var readInstructionsStepModel: ReadInstructionsStepModel

    override lateinit var wifiConnectingStepModel: WifiConnectingStepModel

    override lateinit var wifiFoundStepModel: WifiFoundStepModel

    /**
     * The property name follows its type name exactly, so renaming either one means changing the
     * interface, this override and its callers together.
     */
    override lateinit var wifiRetrivingListStepModel: WifiRetrivingListStepModel

    /**
     * The confirm and the difer association steps use independent slots, and assigning one leaves
     * the other unassigned.
     */
    override lateinit var confirmAssociationBetweenFinalUserAndGatewayStepModel: ConfirmAssociationBetweenFinalUserAndGatewayStepModel

    override lateinit var manualConnectAPStepModel: ManualConnectAPStepModel

    /**
     * The scanningForAp slot is independent of scanningForApTou, and setting one never fills the
     * other.
     */
    override lateinit var scanningForApStepModel: ScanningForApStepModel

    override lateinit var searchWiFiAccessPointStepModel: SearchWiFiAccessPointStepModel

    override lateinit var wifiEnterHiddenNetworkStepModel: WifiEnterHiddenNetworkStepModel

    override lateinit var wifiErrorStepModel: WifiErrorStepModel

    override lateinit var addProductStepModel: AddProductStepModel

    override lateinit var enterPlantDataStepModel: EnterPlantDataStepModel

    override lateinit var enterProductSerialStepModel: EnterProductSerialStepModel

    override lateinit var enterPlantRegistrationStepModel: EnterPlantRegistrationStepModel

    override lateinit var askWiFiScanRuntimePermissionsStepModel: AskWiFiScanRuntimePermissionsStepModel

    override lateinit var chooseWiFiNetworkStepModel: ChooseWiFiNetworkStepModel

    override lateinit var confirmPlantGpsCoordsStepModel: ConfirmPlantGpsCoordsStepModel

    /**
     * The Android and Apple access-point connection models have separate slots, so code that
     * assigns only one of them still throws when the other is read.
     */
    override lateinit var connectAndroidPhoneToWiFiAccessPointStepModel: ConnectAndroidPhoneToWiFiAccessPointStepModel

    override lateinit var connectApplePhoneToWiFiAccessPointStepModel: ConnectApplePhoneToWiFiAccessPointStepModel

    override lateinit var connectToHomeKitAccessoryStepModel: ConnectToHomeKitAccessoryStepModel

    override lateinit var enterPlantGpsCoordsStepModel: EnterPlantGpsCoordsStepModel

    override lateinit var gatewayRegistrationStepModel: GatewayRegistrationStepModel

    /**
     * The startScanForAp slot is independent of startScanForApTou, and each one must be assigned
     * on its own before it is read.
     */
    override lateinit var startScanForApStepModel: StartScanForApStepModel

    override lateinit var notInListStepModel: NotInListStepModel


    override lateinit var scanningForApTouStepModel: ScanningForApTouStepModel


    override lateinit var configureHomeKitAccessoryStepModel: ConfigureHomeKitAccessoryStepModel

    /**
     * This slot pairs with the confirm association slot. Nothing here links the two, so whichever
     * one is read must have been assigned beforehand.
     */
    override lateinit var diferAssociationBetweenFinalUserAndGatewayStepModel: DiferAssociationBetweenFinalUserAndGatewayStepModel


    override lateinit var startScanForApTouStepModel: StartScanForApTouStepModel

    /**
     * The completed and error registration results use separate slots. A read of either one throws
     * unless that particular slot was set.
     */
    override lateinit var completedGatewayRegistrationStepModel: CompletedGatewayRegistrationStepModel

    override lateinit var errorGatewayRegistrationStepModel: ErrorGatewayRegistrationStepModel

    override lateinit var askHomeKitCompatibleGatewayStepModel: AskHomeKitCompatibleGatewayStepModel

    /**
     * The two assistance step models are independent of gatewayRegistrationStepModel. Assigning
     * the main registration step does not make these readable.
     */
    override lateinit var assistanceAskGwRegistrationStepModel: AssistanceAskGwRegistrationStepModel

    override lateinit var assistanceGatewayRegistrationStepModel: AssistanceGatewayRegistrationStepModel

    /**
     * These two types are named ViewModel rather than StepModel, but they are held in exactly the
     * same way as the other steps: non-null, unassigned at construction and replaceable.
     */
    override lateinit var failureTouStepViewModel: FailureTouStepViewModel

    override lateinit var successTouStepViewModel: SuccessTouStepViewModel



}
