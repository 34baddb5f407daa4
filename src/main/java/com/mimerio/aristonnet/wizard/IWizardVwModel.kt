/*
 * Declares the step models that a wizard view model must expose, one mutable property per step of
 * the Wi-Fi, HomeKit, gateway registration and plant setup flow, so that all step state can be
 * reached through one object. Every member is a var, so an implementation has to supply both a
 * getter and a setter, and any caller can replace a step's model. Code that kept the previous
 * instance keeps reading it, so a replacement is seen only by callers that read the property
 * again. The interface declares no methods, and the order of the properties fixes no order of
 * steps.
 */
package com.mimerio.aristonnet.wizard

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
 * Each property has its own class, so an implementation holds at least one model object per step
 * kind. An implementation may create them eagerly or lazily, but a getter that returns a new
 * object on each call would lose any state a caller set on the previous one.
 */
interface IWizardVwModel {
    var readInstructionsStepModel: ReadInstructionsStepModel
    /**
     * The three HomeKit properties are declared together, but nothing in the interface ties their
     * values together; each one is set and read on its own.
     */
    var askHomeKitCompatibleGatewayStepModel: AskHomeKitCompatibleGatewayStepModel
    var configureHomeKitAccessoryStepModel: ConfigureHomeKitAccessoryStepModel
    var connectToHomeKitAccessoryStepModel: ConnectToHomeKitAccessoryStepModel
    var askWiFiScanRuntimePermissionsStepModel: AskWiFiScanRuntimePermissionsStepModel
    /**
     * Android and Apple phones each have their own access-point connection model, so every
     * implementation must provide both properties, even on a platform that shows only one of those
     * steps.
     */
    var connectAndroidPhoneToWiFiAccessPointStepModel: ConnectAndroidPhoneToWiFiAccessPointStepModel
    var connectApplePhoneToWiFiAccessPointStepModel: ConnectApplePhoneToWiFiAccessPointStepModel
    /**
     * The Tou variants declared near the end are separate types from these two, so state set on
     * this pair is not visible through startScanForApTouStepModel or scanningForApTouStepModel.
     */
    var startScanForApStepModel: StartScanForApStepModel
    var scanningForApStepModel: ScanningForApStepModel
    var searchWiFiAccessPointStepModel: SearchWiFiAccessPointStepModel
    var chooseWiFiNetworkStepModel: ChooseWiFiNetworkStepModel
    var notInListStepModel: NotInListStepModel
    var wifiEnterHiddenNetworkStepModel: WifiEnterHiddenNetworkStepModel
    var wifiFoundStepModel: WifiFoundStepModel
    /**
     * This model carries the gateway MAC address, the network list and a not-found flag as
     * ObservableProperty fields. Assigning a new instance here replaces all three at once, and
     * each starts again from its initial value.
     */
    var wifiRetrivingListStepModel: WifiRetrivingListStepModel
    var manualConnectAPStepModel: ManualConnectAPStepModel
    var configureWiFiNetworkStepModel: ConfigureWiFiNetworkStepModel
    var wifiConnectingStepModel: WifiConnectingStepModel
    var wifiErrorStepModel: WifiErrorStepModel
    /**
     * The registration-related properties from here through errorGatewayRegistrationStepModel are
     * independent slots; the interface does not say which one is active or in what order they are
     * read.
     */
    var gatewayRegistrationStepModel: GatewayRegistrationStepModel
    var assistanceGatewayRegistrationStepModel: AssistanceGatewayRegistrationStepModel
    var assistanceAskGwRegistrationStepModel: AssistanceAskGwRegistrationStepModel
    var addProductStepModel: AddProductStepModel
    var enterProductSerialStepModel: EnterProductSerialStepModel
    var completedGatewayRegistrationStepModel: CompletedGatewayRegistrationStepModel
    var diferAssociationBetweenFinalUserAndGatewayStepModel: DiferAssociationBetweenFinalUserAndGatewayStepModel
    var confirmAssociationBetweenFinalUserAndGatewayStepModel: ConfirmAssociationBetweenFinalUserAndGatewayStepModel
    var errorGatewayRegistrationStepModel: ErrorGatewayRegistrationStepModel
    /**
     * The plant properties cover registration, data entry and GPS coordinates as four separate
     * models; moving coordinates from entry to confirmation is left to callers.
     */
    var enterPlantRegistrationStepModel: EnterPlantRegistrationStepModel
    var enterPlantDataStepModel: EnterPlantDataStepModel
    var enterPlantGpsCoordsStepModel: EnterPlantGpsCoordsStepModel
    var confirmPlantGpsCoordsStepModel: ConfirmPlantGpsCoordsStepModel
    var startScanForApTouStepModel: StartScanForApTouStepModel
    var scanningForApTouStepModel: ScanningForApTouStepModel
    /**
     * These two Tou result models keep the ViewModel suffix in both type and property name, unlike
     * every other member here, so search for both spellings when renaming.
     */
    var successTouStepViewModel: SuccessTouStepViewModel
    var failureTouStepViewModel: FailureTouStepViewModel
}
