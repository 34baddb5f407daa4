/*
 * Supplies a fixed catalogue of screen-name strings. Every member is a property whose default
 * getter returns a string literal, so the interface keeps no state and each implementing class
 * inherits the whole set without storing a field. A caller reads a name through any implementing
 * instance, and an implementor can override a single getter to change just that value while
 * keeping the rest. Because each getter only returns a literal, reading one has no side effects
 * and needs no call order. Values are ordinary case-sensitive strings and need not mirror their
 * property names, as several entries below show.
 */
package com.mimerio.aristonnet.presentation.infrastructure

/**
 * This interface defines METHODs that return, for each activity, fragment, ..., its own class name
 */


interface IScreenClassName {
    /**
     * This is the one value containing a space, and it is returned verbatim, so a match must
     * include "WK Dialog" with its space and capitals.
     */
    val wkActionSheet get() = "WK Dialog"
    val turnOnPlantNotification get() = "TurnOnPlantNotification"
    val login get() = "Login"
    val main get() = "Main"
    /**
     * Value and property name differ here: consumption yields "EnergyConsumptionMonthly", and the
     * two lines below add "Daily", so code comparing strings sees these longer names, not the
     * property names.
     */
    val consumption get() = "EnergyConsumptionMonthly"
    val consumptionDonut get() = "EnergyConsumptionDailyDonut"
    val consumptionDetails get() = "EnergyConsumptionDailyDetail"
    val consumptionDetailsTutorial get() = "EnergyConsumptionDetailTutorial"
    val consumptionProactiveSaving get() = "ConsumptionProactiveSaving"
    val chartDetail get() = "ChartDetail"
    val smartScheduling get() = "SmartScheduling"
    val smartSchedulingNotification get() = "SmartSchedulingNotification"
    val smartSchedulingConfidenceLevel get() = "SmartSchedulingConfidenceLevel"
    val history get() = "History"
    val actionHistory get() = "ActionHistory"
    val errorHistory get() = "ErrorHistory"
    val settings get() = "Settings"
    val assistance get() = "Assistance"
    val guide get() = "Guide"
    val support get() = "Support"
    /**
     * web yields "WebBrowser", while webView further down yields "WebView"; the two are separate
     * values and never compare equal.
     */
    val web get() = "WebBrowser"
    val home get() = "Home"
    val plantSettings get() = "PlantSettings"
    val wheHome get() = "WheHome"
    val wheConsumptions get() = "WheConsumption"
    val wheSlotsTimeProg get() = "WheSlotsTimeProg"
    val wheShowersTimeProg get() = "WheShowersTimeProg"
    val wheTechnicalAssistance get() = "WheTechnicalAssistance"
    val wheSettings get() = "WheSettings"
    val whePlantSettings get() = "WhePlantSettings"
    val wheDetailedConsumptions get() = "WheDetailedConsumption"
    val wheHelp get() = "WheHelp"
    val wheErrorNotificationSettings get() = "WheErrorNotificationSettings"
    val operationError get() = "OperationError"
    val thermostatInfo get() = "ThermostatInfo"
    val userProfile get() = "UserProfile"
    val userProfileMain get() = "UserProfileMain"
    val profile get() = "Profile"
    val addGuest get() = "AddGuest"
    val editUserProfile get() = "EditUserProfile"
    val guest get() = "Guest"
    val guestInvite get() = "GuestInvite"
    val guestList get() = "GuestList"
    val guestRemove get() = "GuestRemove"
    val loading get() = "Loading"
    val radioButton get() = "RadioButton"
    val settingSlider get() = "SettingSlider"
    val numericUpDownPopup get() = "NumericUpDownPopup"
    val uiApplicationRotationFollowingController get() = "UIApplicationRotationFollowingController"
    val uiAlertController get() = "UIAlertController"
    val messageInfo get() = "MessageInfo"
    val messageModal get() = "MessageModal"
    val error get() = "Error"
    val errorPage get() = "ErrorPage"
    val genericPopup get() = "GenericPopup"
    val optimumStart get() = "OptimumStart"
    val smartFunctions get() = "SmartFunctionsSettings"
    val smartFunctionBaseSetting get() = "SmartFunctionBaseSetting"
    /**
     * Together with appLauncher, this is one of just two values ending in "_ScreenClass" with an
     * underscore; the rest use no separator.
     */
    val firebaseScreenClass get() = "Firebase_ScreenClass"
    val drawer get() = "Drawer"
    val editZone get() = "EditZone"
    val editPlant get() = "EditPlant"
    val assistanceWaterHeating get() = "AssistanceWaterHeating"
    val resetStatistics get() = "ResetStatistics"
    val resetIMemory get() = "ResetIMemory"
    val consumptionSettings get()= "ConsumptionSettings"
    val bottomSheetBlockingError get() = "BottomSheetBlockingError"
    val dayTimeProgTutorial get() = "DayTimeProgTutorial"
    val howTo get() = "HowTo"
    val howToHolder get() = "HowToHolder"
    val howToText get() = "HowToText"
    val scenario get() = "Scenario"
    val dhw get() = "Dhw"
    val dhwTempTuning get() = "DhwTempTuning"
    val timeProg get() = "TimeProg"
    val timeProgChangeTemp get() = "TimeProgChangeTemp"
    val timeProgEditDay get() = "TimeProgEditDay"
    val timeProgTutorial get() = "TimeProgTutorial"
    val weatherProviderInfo get() = "WeatherProviderInfo"
    val weatherCredits get() = "WeatherCredits"
    val choosePlant get() = "ChoosePlant"
    val holiday get() = "Holiday"
    val holidayDatePicker get() = "HolidayDatePicker"
    val homeDerogaTimePicker get() = "HomeDerogaTimePicker"
    val programmingPopup get() = "ProgrammingPopup"
    val seProgrammingPopup get() = "SEProgrammingPopup"
    val bsbPlantSettings get() = "BsbPlantSettings"


    /**
     * The settings* properties return singular "Setting…" values, so settingsSwitch gives
     * "SettingSwitch". Building a value from the property name would produce "SettingsSwitch",
     * which matches no value here.
     */
    val settingsSwitch get() = "SettingSwitch"
    val settingsSeekbar get() = "SettingSeekbar"
    val settingsTemperature get() = "SettingTemperature"
    val settingsCooling get() = "SettingCooling"
    val settingsCheckbox get() = "SettingCheckbox"
    val settingsCheckboxDialog get() = "SettingCheckboxDialog"
    val settingsNight get() = "SettingNight"
    /**
     * settingsString and settingString both return "SettingString", so the two can't be told apart
     * by value. A map keyed on these strings keeps a single entry for both, and an equality test
     * against one also accepts the other.
     */
    val settingsString get() = "SettingString"
    val settingString get() = "SettingString"
    val timePopup get() = "TimePopup"
    val sliderDialog get() = "SliderDialog"
    val slpDhw get()= "SLPDhw"
    val slpTimeProgChange get() = "SLPTimeProgChange"
    val notificationSimple get() = "NotificationSimple"
    /**
     * notificationWithSubtitle returns "ErrorSubtitle", whose wording is unrelated to the
     * property, so searching for "NotificationWithSubtitle" finds nothing.
     */
    val notificationWithSubtitle get() = "ErrorSubtitle"
    /**
     * The three peakManagement*Activity properties drop "Activity" from their values (for example
     * "PeakManagementDefault"), whereas the selfConsumption and hybridCostSwitch ones below keep
     * it. The suffix in a property name says nothing about the value.
     */
    val peakManagementDefaultActivity get() = "PeakManagementDefault"
    val peakManagementMainActivity get() = "PeakManagementMain"
    val peakManagementReportActivity get() = "PeakManagementReport"
    val timeProgSettings get() = "TimeProgSettings"
    val selfConsumptionMainActivity get()= "SelfConsumptionMainActivity"
    val selfConsumptionDefaultActivity get()= "SelfConsumptionDefaultActivity"
    val hybridCostSwitchActivity get() = "HybridCostSwitchActivity"
    val settingsConfirmButton get() = "SettingConfirmButton"
    val optIn get() = "OptIn"
    val optInPod get() = "OptInPod"
    /**
     * This value starts with a lower-case letter, as do the geofencing, geofencingNotification,
     * plantManagement, smartFunction, wifiCfgGdprTermsConds and wifiConfigTou values. Since string
     * equality is case-sensitive, "AcceptTermsAndCondsOfGdpr" would not match.
     */
    val acceptTermsAndCondsOfGdpr get() = "acceptTermsAndCondsOfGdpr"
    val desiredVirtualTemperature get() = "DesiredVirtualTemperature"
    val virtualTemperatureZoneList get() = "VirtualTemperatureZoneList"
    val desiredAutoThermoTemp get()="DesiredAutoThermoTemp"

    val atagSystemInfo get()="AtagSystemInfo"
    val atagDerogaTime get()="AtagDerogaTime"
    val atagBoilerSettings get()="AtagBoilerSettings"
    /**
     * The value drops the property's trailing "Setting", giving "AtagDiagnostics"; the next line
     * ends in singular "Diagnostic", so the two never collide.
     */
    val atagDiagnosticsSetting get()= "AtagDiagnostics"
    val atagBoilerDiagnostic get()= "AtagBoilerDiagnostic"
    val derogaTime get() = "DerogaTime"
    val derogaTemp get() = "DerogaTemp"
    val editDay get() = "EditDay"
    val dayProg get() = "DayProg"

    // ENERGY CONSUMPTION SETTINGS
    val currencySettings get() = "CurrencySettings"
    val energyConsumpion get() = "EnergyConsumpion"
    val measurementSystem get() = "MeasurementSystem"
    val optOutActivity get() = "OptOutActivity"

    // TOU
    val touSetup get() = "TouSetup"
    /**
     * touOnlinePopupFailurePage and touOnlinePopupFailurePageActivity below are distinct values
     * that differ only by the "Activity" suffix, so each names its own entry.
     */
    val touOnlineInfoPageActivity get() =  "TouOnlineInfoPageActivity"
    val touOnlinePopupFailurePage get() =  "TouOnlinePopupFailurePage"
    val touOnlinePopupFailurePageActivity get() =  "TouOnlinePopupFailurePageActivity"
    val touRatePlan get() =  "TouRatePlan"
    val touSelectRatePlan get() =  "TouSelectRatePlan"
    val touAddRatePlan get() =  "TouAddRatePlan"
    val touMidasFilter  get() =  "TouMidasFilter"

    val touUploadRatePlan get() =  "TouUploadRatePlan"
    val touConfigureRatePlan get() =  "TouConfigureRatePlan"
    val touSelectMonth get() =  "TouSelectMonth"
    val touSelectDate get() =  "TouSelectDate"
    val touSeason get() =  "TouSeason"
    val touConnectionProcedure get() = "TouConnectionProcedure"
    val touPreAddRatePlan get() = "TouPreAddRatePlan"
    val touPdfDownloadPopup get() =  "TouPdfDownloadPopup"


    val scenarios get() = "Scenarios"
    val scenarioList get() = "ScenarioList"
    val scenarioSaveDialog get() = "ScenarioSaveDialog"
    val scenarioCopyDialog get() = "ScenarioCopyDialog"
    val saveScenario get() = "SaveScenario"
    val scenarioPreview get() = "ScenarioPreview"

    // BSB
    val bsbTimeProgChangeTemp get() = "BSBTimeProgChangeTemp"
    /**
     * The BSB group yields an all-capital "BSB" prefix, while bsbPlantSettings earlier yields
     * "BsbPlantSettings"; the two spellings are different strings.
     */
    val bsbSlider get() = "BSBSlider"
    val bsbDesiredRoomTempTuning get() = "BSBDesiredRoomTempTuning"
    val bsbHolidayList get() = "BSBHolidayList"
    val bsbHoliday get() = "BSBHoliday"
    val bsbHomeTurnOnDialog get() = "BSBHomeTurnOnDialog"
    val bsbDhw get() = "BSBDhw"
    val bsbHomeTutorial get() = "BSBHomeTutorial"


    //DR OT
    val drIntroPageActivity get() = "DrIntroPageActivity"
    val drOptinPageActivity get() = "DrOptinPageActivity"
    val drManagementPageActivity get() = "DrManagementPageActivity"

    //DHW Lite
    val dhwLite get() = "DhwLite"

    // Cloud Maps
    val mapsPlaces get() = "MapsPlaces"
    val mapsSearch get() = "MapsSearch"
    val placesSearch get() = "PlacesSearch"
    val editGeonamesLocation get() = "EditGeonamesLocation"
    val editGmapsLocation get() = "EditGmapsLocation"

    //Pre heating
    val preHeatingCommunicationError get() = "PreheatingCommunicationError"
    val preHeatingSettings get() = "PreheatingSettings"

    val homeZoneScrollable get() = "HomeZoneScrollable"
    val vmcScrollable get() = "VMCScrollable"
    val geofencingNotification get() = "geofencingNotification"
    val geofencing get() = "geofencing"
    val geofencingMonitoredDevices get() = "GeofencingMonitoredDevices"
    val geofencingSmartFunction get() = "GeofencingSmartFunction"
    // Defines interface that shows a list
    // (zones and plants)
    val listZonesAndPlants get() = "ListZonesAndPlants"
    // Defines interface that shows a list of zones
    val zoneList get() = "ZoneList"

    // WIFI CONFIG
    val wifiCfgGdprTermsConds get() = "wifiCfgGdprTermsConds"
    val wifiConfigWizard get() ="WifiConfigWizard"
    val wifiConfigTou  get() = "wifiConfigTou"
    val connectToHomeKitAccessoryStep get() = "ConnectToHomeKitAccessoryStep"
    val connectApplePhoneToWiFiAccessPointStep get() = "ConnectApplePhoneToWiFiAccessPointStep"

    val communicationError get() = "CommunicationError"
    val blockingErrorDialog get() = "BlockingErrorDialog"
    val notBlockingErrorDialog get() = "NotBlockingErrorDialog"
    val notBlockingError get() = "NotBlockingError"

    val playCoreDialogWrapper get() = "PlayCoreDialogWrapper"
    val appLauncher get() = "AppLauncher_ScreenClass"

    val cksmsComposeController get() = "CKSMSComposeController"

    val plantManagement get() = "plantManagement"
    val vmcSummary get() = "VMCSummary"
    val zonesSummary get() = "ZonesSummary"
    val zoneSummary get() =  "ZoneSummary"
    /**
     * seAdvSettings and slpAdvSettings expand to "…AdvancedSettings", while advSettings stays
     * "AdvSettings" and medAdvSettings below becomes "MediumAdvSettings". The abbreviation in a
     * property name is no guide to its value.
     */
    val seAdvSettings get() =  "SEAdvancedSettings"
    val slpAdvSettings get() =  "SLPAdvancedSettings"
    val advSettings get() =  "AdvSettings"
    val advancedSettingsList get() = "AdvancedSettingsList"

    /**
     * Lower-case "smartFunction" differs from the "SmartFunctionsSettings" and
     * "SmartFunctionBaseSetting" values near the top by case and suffix, so all three are separate
     * strings.
     */
    val smartFunction get() =  "smartFunction"

    // Medium Advanced Settings
    val medAdvSettings get() = "MediumAdvSettings"
    val progTempTuning get() ="ProgTempTuning"
    val manualChTempTuning get() ="ManualChTempTuning"
    val remoteControlDialog get() ="RemoteControlDialog"
    val slpSlider get() = "SLPSlider"
    val tutorial get() = "Tutorial"
    val slpDhwOperativeMode get() = "SLPDhwOperativeMode"

    val homeTurnOnDialog get() = "HomeTurnOnDialog"

    val operativeMode get() = "OperativeMode"

    val homeTutorial get() = "HomeTutorial"

    val webView get() = "WebView"
    val vmc get() = "VMC"
    val wait get() = "Wait"
    /**
     * A new name is added as another getter like this one. Reusing a value already present makes
     * the two properties equal as strings, as happens with settingsString and settingString.
     */
    val welcome get() = "Welcome"
}
