package com.mimerio.aristonnet.android;

// Resource-identifier holder. The nested class string declares the integer identifiers of
// string resources.
public final class R {


    public static final class string {
        public static int home_ChooseModePower=0x7f12032d;

        public static int home_ChooseModeToActivate=0x7f12032e;

        public static int home_DashMin=0x7f12032f;

        public static int home_DeactiveBoostMode=0x7f120330;

        public static int home_DeactiveIMemory=0x7f120331;

        public static int home_DeactivePower=0x7f120332;

        public static int home_SelectAuto=0x7f120333;

        public static int home_SelectComfort=0x7f120334;

        public static int home_SelectElectric=0x7f120335;

        public static int home_SelectFast=0x7f120336;

        public static int home_SelectGreen=0x7f120337;

        public static int home_SelectHcHp=0x7f120338;

        public static int home_SetEcoMode=0x7f120339;

        public static int home_SetManualMode=0x7f12033a;

        public static int home_SetNightMode=0x7f12033b;

        public static int home_SetScheduledMode=0x7f12033c;

        public static int home_ShutDownProduct=0x7f12033d;

        public static int home_SwitchToEco=0x7f12033e;

        public static int home_SwitchToGreenSupereff=0x7f12033f;

        public static int home_SwitchToIMemory=0x7f120340;

        public static int home_SwitchToNight=0x7f120341;

        public static int hotWaterManagement=0x7f120342;

        public static int hotWaterTemp=0x7f120343;

        public static int hours=0x7f120344;

        public static int hoursBurnerOnCh=0x7f120345;

        public static int hoursBurnerOnDhw=0x7f120346;

        public static int hpActualCompressorFrequency=0x7f120347;

        public static int hpBoilBothOnRunningHours=0x7f120348;

        public static int hpCoolingRunningHours=0x7f120349;

        public static int hpDefrostHours=0x7f12034a;

        public static int hpHeatingRunningHours=0x7f12034b;

        public static int hpOnCycles=0x7f12034c;

        public static int hpRunningHours=0x7f12034d;

        public static int hybridEnergyCostDesc=0x7f12034e;

        public static int hybridEnergyCostTitle=0x7f12034f;

        public static int hybridLogicCardTitle=0x7f120350;

        public static int hybridLogicDesc=0x7f120351;

        public static int hybridLogicEcology=0x7f120352;

        public static int hybridLogicEconomy=0x7f120353;

        public static int hybridLogicTitle=0x7f120354;

        public static int hybridMode=0x7f120355;

        public static int hybridModeAuto=0x7f120356;

        public static int hybridModeCardTitle=0x7f120357;

        public static int hybridModeOnlyBoiler=0x7f120358;

        public static int hybridModeOnlyHp=0x7f120359;

        public static int hybridModeTitle=0x7f12035a;

        public static int hybridSettingsDesc=0x7f12035b;

        public static int iMemory=0x7f12035c;

        public static int ifWifiConfigurationPropertyChanged=0x7f12035e;

        public static int ignoreUpper=0x7f12035f;

        public static int imemoryfunccontent=0x7f120360;

        public static int imemoryfunctitle=0x7f120361;

        public static int increaseTemperature=0x7f120362;

        public static int indicatesTheLocationOfThePlantOrDragsThePlaceholderOnTheMap=0x7f120363;

        public static int info=0x7f120364;

        public static int infoMsgBoxTitle=0x7f120365;

        public static int infoRegistration20GwBody=0x7f120366;

        public static int infoRegistration20GwTitle=0x7f120367;

        public static int insert=0x7f120368;

        public static int insertPlantData=0x7f120369;

        public static int insertWifiPassword=0x7f12036a;

        public static int keepHeatingOff=0x7f12036c;

        public static int keepsystemcleancontent=0x7f12036d;

        public static int keepsystemcleantitle=0x7f12036e;

        public static int kitchen=0x7f12036f;

        public static int lastOperationsTitle=0x7f120370;

        public static int lbGatewayOffline48H=0x7f120371;

        public static int lbGatewayOffline48HCheckInternetConnection=0x7f120372;

        public static int learningLevel=0x7f120373;

        public static int learnmoreaboutyourconsumptioncontent=0x7f120374;

        public static int learnmoreaboutyourconsumptiontitle=0x7f120375;

        public static int legionellaPreventionDescription=0x7f120376;

        public static int linkedAppsManagement=0x7f120377;

        public static int listProducts=0x7f120378;

        public static int livingArea=0x7f120379;

        public static int loadPicture=0x7f12037a;

        public static int loadPictureCamera=0x7f12037b;

        public static int loadPictureGallery=0x7f12037c;

        public static int loading=0x7f12037d;

        public static int loadingHomePageTitle=0x7f12037e;

        public static int loginExistingAccount=0x7f12037f;

        public static int loginTitle=0x7f120380;

        public static int login_disclaimer=0x7f120381;

        public static int logo=0x7f120382;

        public static int logoutManagement=0x7f120383;

        public static int lookMonthConsumptionDescription=0x7f120384;

        public static int lookMonthConsumptionTitle=0x7f120385;

        public static int lounge=0x7f120386;

        public static int macAddress=0x7f120397;

        public static int manageGuestsManagement=0x7f120398;

        public static int manageSavedScenarios=0x7f120399;

        public static int manage_virtual_zones=0x7f12039a;

        public static int manual=0x7f12039b;

        public static int manualMode=0x7f12039c;

        public static int manualModeNotificationTitle=0x7f12039d;

        public static int mapHomeLocationSubheader=0x7f12039e;

        public static int maxTemperatureDialogBody=0x7f1203b5;

        public static int maxTemperatureTitle=0x7f1203b6;

        public static int menu=0x7f1203b7;

        public static int menuManagement=0x7f1203b8;

        public static int messageErrorTitle=0x7f1203b9;

        public static int meterCapacityBody=0x7f1203ba;

        public static int meterCapacityTitle=0x7f1203bb;

        public static int minTemperatureDialogBody=0x7f1203bc;

        public static int minTemperatureTitle=0x7f1203bd;

        public static int mode=0x7f1203be;

        public static int modifyPlantPosition=0x7f1203bf;

        public static int monday=0x7f1203c0;

        public static int monitorThisDevice=0x7f1203c1;

        public static int monitoredDeviceOff=0x7f1203c2;

        public static int monitoredDeviceOn=0x7f1203c3;

        public static int monitoringDevices=0x7f1203c4;

        public static int monitoringyourconsumptioncontent=0x7f1203c5;

        public static int monitoringyourconsumptiontitle=0x7f1203c6;

        public static int month=0x7f1203c7;

        public static int moreOptionsContact=0x7f1203c8;

        public static int move_comfort_description_etp=0x7f1203c9;

        public static int move_comfort_title_etp=0x7f1203ca;

        public static int move_reduced_description_etp=0x7f1203cb;

        public static int move_reduced_title_etp=0x7f1203cc;

        public static int msgAcceptRemoteControlFailed=0x7f1203cd;

        public static int msgAccepting=0x7f1203ce;

        public static int msgAccessPointNotFound=0x7f1203cf;

        public static int msgAccessToSettingsToGivePermissionsToLocation=0x7f1203d0;

        public static int msgAddGuestFailed=0x7f1203d1;

        public static int msgAddressIsMandatory=0x7f1203d2;

        public static int msgAdmin1IsMandatory=0x7f1203d3;

        public static int msgAdmin2IsMandatory=0x7f1203d4;

        public static int msgAppRequireInternetConnectivity=0x7f1203d5;

        public static int msgAppRequiresUpgrade=0x7f1203d6;

        public static int msgAttemptedOperationWithReducedControl=0x7f1203d7;

        public static int msgAuthFailed=0x7f1203d8;

        public static int msgBackOnProgrammingPageBody=0x7f1203d9;

        public static int msgBackOnProgrammingPageTitle=0x7f1203da;

        public static int msgBsbCannotRegulateTemperatureInAutoMode=0x7f1203db;

        public static int msgBsbComfirmToSetHoliday=0x7f1203dc;

        public static int msgBsbZoneAutoConfirmDescription=0x7f1203dd;

        public static int msgBsbZoneComfortConfirmDescription=0x7f1203de;

        public static int msgBsbZoneOffConfirmDescription=0x7f1203df;

        public static int msgBsbZoneReducedConfirmDescription=0x7f1203e0;

        public static int msgCannotRetrieveWiFiConfigFromDevice=0x7f1203e1;

        public static int msgCannotRetrieveWiFiConfigFromGateway=0x7f1203e2;

        public static int msgCantSeeTemperature=0x7f1203e3;

        public static int msgChangeMeasurementSystemFailed=0x7f1203e4;

        public static int msgCityIsMandatory=0x7f1203e5;

        public static int msgConfirmAbortProductConfiguration=0x7f1203e6;

        public static int msgConfirmCoolingMode=0x7f1203e7;

        public static int msgConfirmDeleteGuestUser=0x7f1203e8;

        public static int msgConfirmGeolocalization=0x7f1203e9;

        public static int msgConfirmHeatingMode=0x7f1203ea;

        public static int msgConfirmLeaveGuestPlant=0x7f1203eb;

        public static int msgConfirmOffMode=0x7f1203ec;

        public static int msgConfirmPilotOnFromManualMode=0x7f1203ed;

        public static int msgConfirmPilotOnFromTimeProgMode=0x7f1203ee;

        public static int msgConfirmRemoteControlRequest=0x7f1203ef;

        public static int msgConfirmResetStatistics=0x7f1203f0;

        public static int msgConfirmSummerMode=0x7f1203f1;

        public static int msgConfirmWinterMode=0x7f1203f2;

        public static int msgCoolingComfortTempMustBeLowerThanCoolingReducedTemp=0x7f1203f3;

        public static int msgCoolingReducedTempMustBeHigherThanCoolingComfortTemp=0x7f1203f4;

        public static int msgCountryIsMandatory=0x7f1203f5;

        public static int msgCountryNotSupported=0x7f1203f6;

        public static int msgDeleteScenarioOptionFailed=0x7f1203f7;

        public static int msgDemoIsNotRappresentativeOfAllProduct=0x7f1203f8;

        public static int msgDenyTimeProgChangeOnReadOnlyProduct=0x7f1203f9;

        public static int msgDisconnectedFromAccessPoint=0x7f1203fa;

        public static int msgDnsIsInvalid=0x7f1203fb;

        public static int msgDnsIsMandatory=0x7f1203fc;

        public static int msgDoubleTempWillBeShownOutsideGreenMode=0x7f1203fd;

        public static int msgDragIconOnHomeOrHoldAPointOnTheMap=0x7f1203fe;

        public static int msgElectricCostMustBeAPositiveNumber=0x7f1203ff;

        public static int msgElectricCostMustBeFilled=0x7f120400;

        public static int msgFlameOff=0x7f120401;

        public static int msgFlameOn=0x7f120402;

        public static int msgFunctionNotSupportedInDemo=0x7f120403;

        public static int msgFuntionalityNotSupportedInDemoMode=0x7f120404;

        public static int msgGasCostMustBeAPositiveNumber=0x7f120405;

        public static int msgGasCostMustBeFilled=0x7f120406;

        public static int msgGatewayIsInvalid=0x7f120407;

        public static int msgGatewayIsMandatory=0x7f120408;

        public static int msgGatewayRegisteredSuccessfully=0x7f120409;

        public static int msgGatewayRegistrationFailed=0x7f12040a;

        public static int msgGatewaySerialIsInvalid=0x7f12040b;

        public static int msgGetGuestsFailed=0x7f12040c;

        public static int msgHeatingComfortTempMustBeHigherThanHeatingReducedTemp=0x7f12040d;

        public static int msgHeatingPumpOff=0x7f12040e;

        public static int msgHeatingPumpOn=0x7f12040f;

        public static int msgIfGatewayOfflinePersists=0x7f120410;

        public static int msgInternetUnreachable=0x7f120411;

        public static int msgInvalidEmail=0x7f120412;

        public static int msgInvalidLatitude=0x7f120413;

        public static int msgInvalidLongitude=0x7f120414;

        public static int msgInvalidPwd=0x7f120415;

        public static int msgInvalidUser=0x7f120416;

        public static int msgInvalidWiFiPassword=0x7f120417;

        public static int msgIpAddressIsInvalid=0x7f120418;

        public static int msgIsRetrievingInformationToOpenHomePage=0x7f120419;

        public static int msgMaxSchedulingTimeBody=0x7f12041a;

        public static int msgMaxSchedulingTimeConfirm=0x7f12041b;

        public static int msgMaxSchedulingTimeTitle=0x7f12041c;

        public static int msgMaxSlicesReached=0x7f12041d;

        public static int msgMeteringDisclaimer=0x7f12041e;

        public static int msgMulticastDnsServiceNotFound=0x7f12041f;

        public static int msgNetworkMaskIsInvalid=0x7f120420;

        public static int msgNetworkMaskIsMandatory=0x7f120421;

        public static int msgNicknameIsMandatory=0x7f120422;

        public static int msgNoZones=0x7f120423;

        public static int msgOperationAborted=0x7f120424;

        public static int msgOperationError=0x7f120425;

        public static int msgOperationErrorProgram=0x7f120426;

        public static int msgOperationErrorZone=0x7f120427;

        public static int msgPlantHasNoZonesCommunicationError=0x7f120428;

        public static int msgReducedControlInfo=0x7f120429;

        public static int msgReducedTempMustBeLowerThanComfortTemp=0x7f12042a;

        public static int msgRejectRemoteControlFailed=0x7f12042b;

        public static int msgRejecting=0x7f12042c;

        public static int msgRemoveGuestFailed=0x7f12042d;

        public static int msgResetIMemoryFailed=0x7f12042e;

        public static int msgResetStatisticsFailed=0x7f12042f;

        public static int msgResistanceOff=0x7f120430;

        public static int msgResistanceOn=0x7f120431;

        public static int msgSaving=0x7f120432;

        public static int msgServerError=0x7f120433;

        public static int msgSetTheSetPoints=0x7f120434;

        public static int msgTempWillBeShownOutsideGreenMode=0x7f120435;

        public static int msgToChangeDesideredTempGoToDhwTimeProg=0x7f120436;

        public static int msgToastAddTimeSlice=0x7f120437;

        public static int msgUnexpectedErrorOccurred=0x7f120438;

        public static int msgUnsavedChangesInConsumptionSettings=0x7f120439;

        public static int msgVirtualZoneDisclaimer=0x7f12043a;

        public static int msgVmcDeumidificationOn=0x7f12043b;

        public static int msgVmcExtraVentilation=0x7f12043c;

        public static int msgVmcOff=0x7f12043d;

        public static int msgVmcOn=0x7f12043e;

        public static int msgWaitingToDetectTheDevice=0x7f12043f;

        public static int msgWiFiExternalAccessoryNotFound=0x7f120440;

        public static int msgWiFiPasswordIsMandatory=0x7f120441;

        public static int msgWiFiPasswordMustBeAtLeastEightCharacters=0x7f120442;

        public static int msgWifiExternalAccessoryNotConfigured=0x7f120443;

        public static int msgWifiNetworkNameIsMandatory=0x7f120444;

        public static int msgWifiNetworkNameIsTooLong=0x7f120445;

        public static int msgYourPositionWillNotBeTracked=0x7f120446;

        public static int msgZoneManualConfirmDescription=0x7f120447;

        public static int msgZoneOffConfirmDescription=0x7f120448;

        public static int msgZoneProgramConfirmDescription=0x7f120449;

        public static int multiPowerComponentDoubleBody=0x7f120488;

        public static int multiPowerComponentDoubleTitle=0x7f120489;

        public static int multiPowerComponentNormalBody=0x7f12048a;

        public static int multiPowerComponentNormalTitle=0x7f12048b;

        public static int multiPowerComponentP1Body=0x7f12048c;

        public static int multiPowerComponentP1Title=0x7f12048d;

        public static int multiPowerComponentTitle=0x7f12048e;

        public static int nearTheDeviceToTheWifiRouter=0x7f12048f;

        public static int nextUpper=0x7f120490;

        public static int nickname=0x7f120491;

        public static int night=0x7f120492;

        public static int nightBodyPage=0x7f120493;

        public static int no=0x7f120494;

        public static int noAssistanceDescription=0x7f120495;

        public static int noImplant=0x7f120496;

        public static int noInternet=0x7f120497;

        public static int noRoomSensorNotification=0x7f120498;

        public static int noZonesCommunicationErrorTitle=0x7f120499;

        public static int not_active=0x7f12049a;

        public static int notifyTankWithCondensation=0x7f12049b;

        public static int nowInTheRoomTitleUpper=0x7f12049c;

        public static int nursery=0x7f12049d;

        public static int off=0x7f12049e;

        public static int offModeMsgTitle=0x7f12049f;

        public static int offModeNotificationTitle=0x7f1204a0;

        public static int offUpper=0x7f1204a1;

        public static int ok=0x7f1204a2;

        public static int on=0x7f1204a3;

        public static int onBoardingNoPlants_AddPlantBody=0x7f1204a4;

        public static int onBoardingNoPlants_AddPlantTitle=0x7f1204a5;

        public static int onBoardingNoPlants_WelcomeBody=0x7f1204a6;

        public static int onBoardingNoPlants_WelcomeTitle=0x7f1204a7;

        public static int onBoarding_ExploreNewProfile=0x7f1204a8;

        public static int onBoarding_ExploreNewProfileDescription=0x7f1204a9;

        public static int onBoarding_ExploreNewScheduling=0x7f1204aa;

        public static int onBoarding_ExploreNewSchedulingDescription=0x7f1204ab;

        public static int onBoarding_WelcomeDescription=0x7f1204ac;

        public static int onBoarding_WelcomeInAriston=0x7f1204ad;

        public static int onUpper=0x7f1204ae;

        public static int onlyDhwHybFastBody=0x7f1204af;

        public static int onlyDhwHybFastTitle=0x7f1204b0;

        public static int onlyDhwHybGreenFastNotification=0x7f1204b1;

        public static int onlyDhwHybGreenOnlyHhpNotification=0x7f1204b2;

        public static int onlyDhwHybGreenStandardNotification=0x7f1204b3;

        public static int onlyDhwHybManualFastNotification=0x7f1204b4;

        public static int onlyDhwHybManualOnlyHhpNotification=0x7f1204b5;

        public static int onlyDhwHybManualStandardNotification=0x7f1204b6;

        public static int onlyDhwHybOnlyHHPBody=0x7f1204b7;

        public static int onlyDhwHybOnlyHHPTitle=0x7f1204b8;

        public static int onlyDhwHybProgFastNotification=0x7f1204b9;

        public static int onlyDhwHybProgOnlyHhpNotification=0x7f1204ba;

        public static int onlyDhwHybProgStandardNotification=0x7f1204bb;

        public static int onlyDhwHybStandardBody=0x7f1204bc;

        public static int onlyDhwHybStandardTitle=0x7f1204bd;

        public static int operatingModesManagement=0x7f1204be;

        public static int operationHistoryManagement=0x7f1204bf;

        public static int operationId_LoadDiagnosticsSettings=0x7f1204c0;

        public static int operationId_SaveVmcBoost=0x7f1204c1;

        public static int operationId_SaveVmcCov=0x7f1204c2;

        public static int operationId_SaveVmcHumidity=0x7f1204c3;

        public static int operationId_SaveVmcImmediateBoost=0x7f1204c4;

        public static int operationId_SetDistCoolingChTemperature=0x7f1204c5;

        public static int operationId_atagSetDeroga=0x7f1204c6;

        public static int operationId_atagSetFireplace=0x7f1204c7;

        public static int operationId_atagSetManualTemperature=0x7f1204c8;

        public static int operationId_dataSynchronizationTask=0x7f1204c9;

        public static int operationId_fetchConsumptionsData=0x7f1204ca;

        public static int operationId_reloadDhwData=0x7f1204cb;

        public static int operationId_reloadHomeData=0x7f1204cc;

        public static int operationId_reloadPlantSettingsData=0x7f1204cd;

        public static int operationId_reloadTimeProg=0x7f1204ce;

        public static int operationId_reloadTimeProgTemp=0x7f1204cf;

        public static int operationId_reloadVmcSynopticData=0x7f1204d0;

        public static int operationId_removeBsbHoliday=0x7f1204d1;

        public static int operationId_resetHoliday=0x7f1204d2;

        public static int operationId_saveAntilegionellaFreq=0x7f1204d3;

        public static int operationId_saveAntilegionellaOnOff=0x7f1204d4;

        public static int operationId_saveAntilegionellaTemp=0x7f1204d5;

        public static int operationId_saveAutomaticThermoregulation=0x7f1204d6;

        public static int operationId_saveBoost=0x7f1204d7;

        public static int operationId_saveHybridMode=0x7f1204d8;

        public static int operationId_saveQuiet=0x7f1204d9;

        public static int operationId_saveTankChargeMode=0x7f1204da;

        public static int operationId_setBsbComfortTemp=0x7f1204db;

        public static int operationId_setBsbDhwOff=0x7f1204dc;

        public static int operationId_setBsbDhwOn=0x7f1204dd;

        public static int operationId_setBsbHoliday=0x7f1204de;

        public static int operationId_setBsbReducedTemp=0x7f1204df;

        public static int operationId_setBsbTimeProg=0x7f1204e0;

        public static int operationId_setBsbZoneAuto=0x7f1204e1;

        public static int operationId_setBsbZoneComfort=0x7f1204e2;

        public static int operationId_setBsbZoneOff=0x7f1204e3;

        public static int operationId_setBsbZoneReduced=0x7f1204e4;

        public static int operationId_setBufferTemperature=0x7f1204e5;

        public static int operationId_setBufferTimeProg=0x7f1204e6;

        public static int operationId_setChTemperature=0x7f1204e7;

        public static int operationId_setChTimeProg=0x7f1204e8;

        public static int operationId_setCooling=0x7f1204e9;

        public static int operationId_setCoolingOnly=0x7f1204ea;

        public static int operationId_setCovSetpoint=0x7f1204eb;

        public static int operationId_setDeroga=0x7f1204ec;

        public static int operationId_setDhwModeAutomatic=0x7f1204ed;

        public static int operationId_setDhwModeGreen=0x7f1204ee;

        public static int operationId_setDhwModeManual=0x7f1204ef;

        public static int operationId_setDhwTemperature=0x7f1204f0;

        public static int operationId_setDhwTimeProg=0x7f1204f1;

        public static int operationId_setHeatingOnly=0x7f1204f2;

        public static int operationId_setHoliday=0x7f1204f3;

        public static int operationId_setHumiditySetpoint=0x7f1204f4;

        public static int operationId_setPilot=0x7f1204f5;

        public static int operationId_setSlpDhwModeComfort=0x7f1204f6;

        public static int operationId_setSlpDhwModeFast=0x7f1204f7;

        public static int operationId_setSlpDhwModeHcHp=0x7f1204f8;

        public static int operationId_setSlpDhwModeIMemory=0x7f1204f9;

        public static int operationId_setSlpMaxTemperature=0x7f1204fa;

    }
}
