/*
 * Resolves data-binding requests for the app's layouts. Each R.layout id is translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into an internal id from 1 to 197. getDataBinder then picks one of
 * four helper switches by (id - 1) / 50, and that helper checks the root view's tag against one
 * exact "layout/<name>_0" string before constructing the layout's binding class. getLayoutId runs
 * the reverse path, from tag string to R.layout id, through a map that is filled on first use, and
 * convertBrIdToString answers from a one-entry table. Unknown layout ids yield null or 0 rather
 * than an error, while a known layout whose root view has no tag, or the wrong tag, throws; the
 * three tables and the four switches must therefore list the same layouts with matching numbers.
 */
package com.mimerio.aristonnet.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mimerio.aristonnet.android.databinding.AccessControlRequestDialogFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.ActiveDemandResponseLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.AddOrEditMonthSeasonActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AddOrEditSeasonActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AddOrEditTimeIntervalActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AdvancedSettingsListActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AppLauncherActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AssistanceAppProductLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.AssistanceOnAppLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.AssistancePhoneLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.AssistanceRacoldLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.AtagBoilerSettingsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AtagNumericUpDownPopupActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.AtagSetvalueBindingImpl;
import com.mimerio.aristonnet.android.databinding.BottomSheetActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.BottomSheetBlockingErrorActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.BsbDhwActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.BsbHolidayListActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.BsbPlantActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.BsbPlantSettingsStatesBindingImpl;
import com.mimerio.aristonnet.android.databinding.BsbTutorialHomeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ChooseTemperatureActivityBodyBindingImpl;
import com.mimerio.aristonnet.android.databinding.ChooseTemperatureDialogActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ChooseTemperatureDialogActivityWithDrawerBindingImpl;
import com.mimerio.aristonnet.android.databinding.CommunicationErrorActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConfigureRatePlanActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConfirmLayoutFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionChooseTemperatureBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionDetailsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionEnergyTipsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionEnergyTipsCardBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionOverviewCardBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionProactiveSavingActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionSettingsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionTrendActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ConsumptionTrendCardBindingImpl;
import com.mimerio.aristonnet.android.databinding.CustomToggleLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.DateDialogBindingImpl;
import com.mimerio.aristonnet.android.databinding.DemandResponseLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.DhwActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.DhwModalityItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.DiagnosticsSettingsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.DrOptoutLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.EditGeonamesLocationActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.EditGmapsLocationActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ErrorActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ErrorNotificationSettingsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.FeatureEmptyLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.FeatureHeaderLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.GeofencingBindingImpl;
import com.mimerio.aristonnet.android.databinding.GeofencingMonitoredDevicesBindingImpl;
import com.mimerio.aristonnet.android.databinding.GuestActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.GuestInviteActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.GuestItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.GuestRemoveActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.GuestRemoveActivityWithDrawerBindingImpl;
import com.mimerio.aristonnet.android.databinding.GuideActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HistoryActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HistoryItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.HolidayActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HomeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HomeVelisActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HomeZoneFragmentButtonsBindingImpl;
import com.mimerio.aristonnet.android.databinding.HomeZoneFragmentNotificationsBindingImpl;
import com.mimerio.aristonnet.android.databinding.HomeZoneFragmentWeatherBindingImpl;
import com.mimerio.aristonnet.android.databinding.HomeZoneTurnOnDialogBindingImpl;
import com.mimerio.aristonnet.android.databinding.HowToActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HowToCardFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.HowToTextActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.HybridModeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.InfoDialogBindingImpl;
import com.mimerio.aristonnet.android.databinding.ItemManagementWheHeaBindingImpl;
import com.mimerio.aristonnet.android.databinding.ItemPlantSettingBindingImpl;
import com.mimerio.aristonnet.android.databinding.ItemPlantSettingHeaderBindingImpl;
import com.mimerio.aristonnet.android.databinding.ItemWithArrowBindingImpl;
import com.mimerio.aristonnet.android.databinding.ItemWithEditDeleteBindingImpl;
import com.mimerio.aristonnet.android.databinding.LayoutZeroColdWaterBindingImpl;
import com.mimerio.aristonnet.android.databinding.ListPlansTouActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.LoadingActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.LoginActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.NewAssistenceActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.NewPlanTimeOfUseActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.NotBlockingErrorDialogFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.OnboardingActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.OperationErrorDialogFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.OperativeModeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.OperativeModeItemFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.OptInLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.OptionsBottomSheetCardBindingImpl;
import com.mimerio.aristonnet.android.databinding.OptionsBottomSheetFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.PacmanHomeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.PeakManagementCardLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.PeakManagementErrorPageBindingImpl;
import com.mimerio.aristonnet.android.databinding.PeakManagementOverviewBindingImpl;
import com.mimerio.aristonnet.android.databinding.PeakManagementReportBindingImpl;
import com.mimerio.aristonnet.android.databinding.PeakManagementSettingLayoutItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.PlanTimeOfUseActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.PlantActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.PlantManagementActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.PlantSettingsStatesBindingImpl;
import com.mimerio.aristonnet.android.databinding.PressurePredWizardActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.PressurePredWizardFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.PrivacyUserActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ProfileActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.RatePlanTimeOfUseActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ResetIMemoryBindingImpl;
import com.mimerio.aristonnet.android.databinding.ResetStatisticsBindingImpl;
import com.mimerio.aristonnet.android.databinding.SeasonFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.SelectCountryOrUtilityActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SelfConsumptionActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SelfConsumptionDetailsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SelfConsumptionInfoActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SelfConsumptionStackBarFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.SendErrorReportActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsCardCbItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsCardSeekbarActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsCheckboxDialogBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsCheckboxItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsChooseBottomSheetActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsSeekbarActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsStringActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SettingsSwitchActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SilentModeEm30FragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.SimpleConfirmLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.SimplePopupSelectorLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.SimpleSpinnerListActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SimpleToggleLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.SliderActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SliderActivityBodyBindingImpl;
import com.mimerio.aristonnet.android.databinding.SliderActivityWithDrawerBindingImpl;
import com.mimerio.aristonnet.android.databinding.SlpDhwActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SlpDhwChooseTemperatureActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SlpOperativeModeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SlpSliderActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SmartFunctionsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SmartFunctionsSchedulingLevelActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SpinnerItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.SupportActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.SwitchFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.SwitchItemBindingImpl;
import com.mimerio.aristonnet.android.databinding.SystemInfoActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.TempBottomSheetFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.TemperatureCardBindingImpl;
import com.mimerio.aristonnet.android.databinding.TimeOfUseItemRowBindingImpl;
import com.mimerio.aristonnet.android.databinding.TimeOfUseOnlineActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.TimePickerDialogFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.TimeProgLayoutWithBackBindingImpl;
import com.mimerio.aristonnet.android.databinding.TimeProgLayoutWithDrawerBindingImpl;
import com.mimerio.aristonnet.android.databinding.ToolbarEmptyBindingImpl;
import com.mimerio.aristonnet.android.databinding.ToolbarTitleViewBindingImpl;
import com.mimerio.aristonnet.android.databinding.TouCompletedStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.TouFailureStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.TutorialConsumptionDetailsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.TutorialHomeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ValuesBottomSheetCardBindingImpl;
import com.mimerio.aristonnet.android.databinding.WaitDialogBindingImpl;
import com.mimerio.aristonnet.android.databinding.WeatherProviderInfoBindingImpl;
import com.mimerio.aristonnet.android.databinding.WebViewActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.WelcomeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.WheErrorNotificationLayoutBindingImpl;
import com.mimerio.aristonnet.android.databinding.WhePlantSettingsActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.WiFiCfgScanningForApStepTouFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WiFiCfgStartScanForApStepTouFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WiFiConfigTouActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.WifiSsdCardFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgAddProductStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgAskWifiScanRuntimePermissionsStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgAssistanceAskGwRegistrationStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgChooseWifiNetworkStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgCompletedGatewayRegistrationStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgConfigureWifiNetworkStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgConfirmPlantGpscoordsStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgDiferAssociationBetweenFinalUserAndGatewayStepBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgEnterPlantDataStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgEnterPlantGpscoordsStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgEnterPlantRegistrationStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgEnterProductSerialStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgErrorGatewayRegistrationStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgGatewayRegistrationStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgGdprTermCondActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgManualConnectApStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgNoMapEnterPlantRegistrationStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgNotInListStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgReadInstructionsStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgScanningForApStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgSearchWifiAccessPointStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgStartScanForApStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgWifiConfigurationWizardBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgWifiErrorFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.WificfgWifiFoundFragmentBindingImpl;
import com.mimerio.aristonnet.android.databinding.ZeroColdWaterModeActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ZoneListActivityBindingImpl;
import com.mimerio.aristonnet.android.databinding.ZoneSummaryActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds only static lookup tables plus stateless methods, so one instance can serve every call on
 * the DataBinderMapper entry points it overrides. Internal ids run without gaps from 1 to 197 and
 * each falls in exactly one block of 50, which lets getDataBinder route by integer division to
 * four switches. Adding a layout means four coordinated edits: a new constant, a put in
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the helper its number routes to, and a tag entry in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1 because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats only values above 0 as known layouts; id 1 routes to helper 0 since (1 -
   * 1) / 50 = 0.
   */
  private static final int LAYOUT_ACCESSCONTROLREQUESTDIALOGFRAGMENT = 1;

  private static final int LAYOUT_ACTIVEDEMANDRESPONSELAYOUT = 2;

  private static final int LAYOUT_ADDOREDITMONTHSEASONACTIVITY = 3;

  private static final int LAYOUT_ADDOREDITSEASONACTIVITY = 4;

  private static final int LAYOUT_ADDOREDITTIMEINTERVALACTIVITY = 5;

  private static final int LAYOUT_ADVANCEDSETTINGSLISTACTIVITY = 6;

  private static final int LAYOUT_APPLAUNCHERACTIVITY = 7;

  private static final int LAYOUT_ASSISTANCEAPPPRODUCTLAYOUT = 8;

  private static final int LAYOUT_ASSISTANCEONAPPLAYOUT = 9;

  private static final int LAYOUT_ASSISTANCEPHONELAYOUT = 10;

  private static final int LAYOUT_ASSISTANCERACOLDLAYOUT = 11;

  private static final int LAYOUT_ATAGBOILERSETTINGSACTIVITY = 12;

  private static final int LAYOUT_ATAGNUMERICUPDOWNPOPUPACTIVITY = 13;

  private static final int LAYOUT_ATAGSETVALUE = 14;

  private static final int LAYOUT_BOTTOMSHEETACTIVITY = 15;

  private static final int LAYOUT_BOTTOMSHEETBLOCKINGERRORACTIVITY = 16;

  private static final int LAYOUT_BSBDHWACTIVITY = 17;

  private static final int LAYOUT_BSBHOLIDAYLISTACTIVITY = 18;

  private static final int LAYOUT_BSBPLANTACTIVITY = 19;

  private static final int LAYOUT_BSBPLANTSETTINGSSTATES = 20;

  private static final int LAYOUT_BSBTUTORIALHOMEACTIVITY = 21;

  private static final int LAYOUT_CHOOSETEMPERATUREACTIVITYBODY = 22;

  private static final int LAYOUT_CHOOSETEMPERATUREDIALOGACTIVITY = 23;

  private static final int LAYOUT_CHOOSETEMPERATUREDIALOGACTIVITYWITHDRAWER = 24;

  private static final int LAYOUT_COMMUNICATIONERRORACTIVITY = 25;

  private static final int LAYOUT_CONFIGURERATEPLANACTIVITY = 26;

  private static final int LAYOUT_CONFIRMLAYOUTFRAGMENT = 27;

  private static final int LAYOUT_CONSUMPTIONACTIVITY = 28;

  private static final int LAYOUT_CONSUMPTIONCHOOSETEMPERATURE = 29;

  private static final int LAYOUT_CONSUMPTIONDETAILSACTIVITY = 30;

  private static final int LAYOUT_CONSUMPTIONENERGYTIPSACTIVITY = 31;

  private static final int LAYOUT_CONSUMPTIONENERGYTIPSCARD = 32;

  private static final int LAYOUT_CONSUMPTIONOVERVIEWCARD = 33;

  private static final int LAYOUT_CONSUMPTIONPROACTIVESAVINGACTIVITY = 34;

  private static final int LAYOUT_CONSUMPTIONSETTINGSACTIVITY = 35;

  private static final int LAYOUT_CONSUMPTIONTRENDACTIVITY = 36;

  private static final int LAYOUT_CONSUMPTIONTRENDCARD = 37;

  private static final int LAYOUT_CUSTOMTOGGLELAYOUT = 38;

  private static final int LAYOUT_DATEDIALOG = 39;

  private static final int LAYOUT_DEMANDRESPONSELAYOUT = 40;

  private static final int LAYOUT_DHWACTIVITY = 41;

  private static final int LAYOUT_DHWMODALITYITEM = 42;

  private static final int LAYOUT_DIAGNOSTICSSETTINGSACTIVITY = 43;

  private static final int LAYOUT_DROPTOUTLAYOUT = 44;

  private static final int LAYOUT_EDITGEONAMESLOCATIONACTIVITY = 45;

  private static final int LAYOUT_EDITGMAPSLOCATIONACTIVITY = 46;

  private static final int LAYOUT_ERRORACTIVITY = 47;

  private static final int LAYOUT_ERRORNOTIFICATIONSETTINGSACTIVITY = 48;

  private static final int LAYOUT_FEATUREEMPTYLAYOUT = 49;

  /**
   * 50 is the last id of helper 0's block: (50 - 1) / 50 = 0, so its case has to sit in
   * internalGetViewDataBinding0.
   */
  private static final int LAYOUT_FEATUREHEADERLAYOUT = 50;

  /**
   * 51 opens helper 1's block because (51 - 1) / 50 = 1; renumbering a layout across the 50/51
   * boundary without moving its switch case would leave the chosen helper with no matching case,
   * and it would return null.
   */
  private static final int LAYOUT_GEOFENCING = 51;

  private static final int LAYOUT_GEOFENCINGMONITOREDDEVICES = 52;

  private static final int LAYOUT_GUESTACTIVITY = 53;

  private static final int LAYOUT_GUESTINVITEACTIVITY = 54;

  private static final int LAYOUT_GUESTITEM = 55;

  private static final int LAYOUT_GUESTREMOVEACTIVITY = 56;

  private static final int LAYOUT_GUESTREMOVEACTIVITYWITHDRAWER = 57;

  private static final int LAYOUT_GUIDEACTIVITY = 58;

  private static final int LAYOUT_HISTORYACTIVITY = 59;

  private static final int LAYOUT_HISTORYITEM = 60;

  private static final int LAYOUT_HOLIDAYACTIVITY = 61;

  private static final int LAYOUT_HOMEACTIVITY = 62;

  private static final int LAYOUT_HOMEVELISACTIVITY = 63;

  private static final int LAYOUT_HOMEZONEFRAGMENTBUTTONS = 64;

  private static final int LAYOUT_HOMEZONEFRAGMENTNOTIFICATIONS = 65;

  private static final int LAYOUT_HOMEZONEFRAGMENTWEATHER = 66;

  private static final int LAYOUT_HOMEZONETURNONDIALOG = 67;

  private static final int LAYOUT_HOWTOACTIVITY = 68;

  private static final int LAYOUT_HOWTOCARDFRAGMENT = 69;

  private static final int LAYOUT_HOWTOTEXTACTIVITY = 70;

  private static final int LAYOUT_HYBRIDMODEACTIVITY = 71;

  private static final int LAYOUT_INFODIALOG = 72;

  private static final int LAYOUT_ITEMMANAGEMENTWHEHEA = 73;

  private static final int LAYOUT_ITEMPLANTSETTING = 74;

  private static final int LAYOUT_ITEMPLANTSETTINGHEADER = 75;

  private static final int LAYOUT_ITEMWITHARROW = 76;

  private static final int LAYOUT_ITEMWITHEDITDELETE = 77;

  private static final int LAYOUT_LAYOUTZEROCOLDWATER = 78;

  private static final int LAYOUT_LISTPLANSTOUACTIVITY = 79;

  private static final int LAYOUT_LOADINGACTIVITY = 80;

  private static final int LAYOUT_LOGINACTIVITY = 81;

  private static final int LAYOUT_NEWASSISTENCEACTIVITY = 82;

  private static final int LAYOUT_NEWPLANTIMEOFUSEACTIVITY = 83;

  private static final int LAYOUT_NOTBLOCKINGERRORDIALOGFRAGMENT = 84;

  private static final int LAYOUT_ONBOARDINGACTIVITY = 85;

  private static final int LAYOUT_OPERATIONERRORDIALOGFRAGMENT = 86;

  private static final int LAYOUT_OPERATIVEMODEACTIVITY = 87;

  private static final int LAYOUT_OPERATIVEMODEITEMFRAGMENT = 88;

  private static final int LAYOUT_OPTINLAYOUT = 89;

  private static final int LAYOUT_OPTIONSBOTTOMSHEETCARD = 90;

  private static final int LAYOUT_OPTIONSBOTTOMSHEETFRAGMENT = 91;

  private static final int LAYOUT_PACMANHOMEACTIVITY = 92;

  private static final int LAYOUT_PEAKMANAGEMENTCARDLAYOUT = 93;

  private static final int LAYOUT_PEAKMANAGEMENTERRORPAGE = 94;

  private static final int LAYOUT_PEAKMANAGEMENTOVERVIEW = 95;

  private static final int LAYOUT_PEAKMANAGEMENTREPORT = 96;

  private static final int LAYOUT_PEAKMANAGEMENTSETTINGLAYOUTITEM = 97;

  /**
   * This constant takes 99 while the one declared next takes 98, so numeric order differs from
   * declaration order here; both still land in helper 1, because (99 - 1) / 50 and (98 - 1) / 50
   * both equal 1.
   */
  private static final int LAYOUT_PLANTACTIVITY = 99;

  /**
   * 98 is the lower of the swapped pair; the static block puts this layout before the 99 layout,
   * and helper 1 lists its case first as well, so puts and cases stay in ascending id order.
   */
  private static final int LAYOUT_PLANTIMEOFUSEACTIVITY = 98;

  /**
   * 100 is the last id of helper 1: (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_PLANTMANAGEMENTACTIVITY = 100;

  /**
   * 101 is the first id handled by helper 2: (101 - 1) / 50 = 2.
   */
  private static final int LAYOUT_PLANTSETTINGSSTATES = 101;

  private static final int LAYOUT_PRESSUREPREDWIZARDACTIVITY = 102;

  private static final int LAYOUT_PRESSUREPREDWIZARDFRAGMENT = 103;

  private static final int LAYOUT_PRIVACYUSERACTIVITY = 104;

  private static final int LAYOUT_PROFILEACTIVITY = 105;

  private static final int LAYOUT_RATEPLANTIMEOFUSEACTIVITY = 106;

  private static final int LAYOUT_RESETIMEMORY = 107;

  private static final int LAYOUT_RESETSTATISTICS = 108;

  private static final int LAYOUT_SEASONFRAGMENT = 109;

  private static final int LAYOUT_SELECTCOUNTRYORUTILITYACTIVITY = 110;

  private static final int LAYOUT_SELFCONSUMPTIONACTIVITY = 111;

  private static final int LAYOUT_SELFCONSUMPTIONDETAILSACTIVITY = 112;

  private static final int LAYOUT_SELFCONSUMPTIONINFOACTIVITY = 113;

  private static final int LAYOUT_SELFCONSUMPTIONSTACKBARFRAGMENT = 114;

  private static final int LAYOUT_SENDERRORREPORTACTIVITY = 115;

  private static final int LAYOUT_SETTINGSCARDCBITEM = 116;

  private static final int LAYOUT_SETTINGSCARDSEEKBARACTIVITY = 117;

  private static final int LAYOUT_SETTINGSCHECKBOXDIALOG = 118;

  private static final int LAYOUT_SETTINGSCHECKBOXITEM = 119;

  private static final int LAYOUT_SETTINGSCHOOSEBOTTOMSHEETACTIVITY = 120;

  private static final int LAYOUT_SETTINGSSEEKBARACTIVITY = 121;

  private static final int LAYOUT_SETTINGSSTRINGACTIVITY = 122;

  private static final int LAYOUT_SETTINGSSWITCHACTIVITY = 123;

  private static final int LAYOUT_SILENTMODEEM30FRAGMENT = 124;

  private static final int LAYOUT_SIMPLECONFIRMLAYOUT = 125;

  private static final int LAYOUT_SIMPLEPOPUPSELECTORLAYOUT = 126;

  private static final int LAYOUT_SIMPLESPINNERLISTACTIVITY = 127;

  private static final int LAYOUT_SIMPLETOGGLELAYOUT = 128;

  private static final int LAYOUT_SLIDERACTIVITY = 129;

  private static final int LAYOUT_SLIDERACTIVITYBODY = 130;

  private static final int LAYOUT_SLIDERACTIVITYWITHDRAWER = 131;

  private static final int LAYOUT_SLPDHWACTIVITY = 132;

  private static final int LAYOUT_SLPDHWCHOOSETEMPERATUREACTIVITY = 133;

  private static final int LAYOUT_SLPOPERATIVEMODEACTIVITY = 134;

  private static final int LAYOUT_SLPSLIDERACTIVITY = 135;

  private static final int LAYOUT_SMARTFUNCTIONSACTIVITY = 136;

  private static final int LAYOUT_SMARTFUNCTIONSSCHEDULINGLEVELACTIVITY = 137;

  private static final int LAYOUT_SPINNERITEM = 138;

  private static final int LAYOUT_SUPPORTACTIVITY = 139;

  private static final int LAYOUT_SWITCHFRAGMENT = 140;

  private static final int LAYOUT_SWITCHITEM = 141;

  private static final int LAYOUT_SYSTEMINFOACTIVITY = 142;

  private static final int LAYOUT_TEMPBOTTOMSHEETFRAGMENT = 143;

  private static final int LAYOUT_TEMPERATURECARD = 144;

  private static final int LAYOUT_TIMEOFUSEITEMROW = 145;

  private static final int LAYOUT_TIMEOFUSEONLINEACTIVITY = 146;

  private static final int LAYOUT_TIMEPICKERDIALOGFRAGMENT = 147;

  private static final int LAYOUT_TIMEPROGLAYOUTWITHBACK = 148;

  private static final int LAYOUT_TIMEPROGLAYOUTWITHDRAWER = 149;

  /**
   * 150 closes helper 2's block: (150 - 1) / 50 = 2, which is why this layout's case is the final
   * one in internalGetViewDataBinding2.
   */
  private static final int LAYOUT_TOOLBAREMPTY = 150;

  /**
   * 151 opens helper 3's block: (151 - 1) / 50 = 3.
   */
  private static final int LAYOUT_TOOLBARTITLEVIEW = 151;

  private static final int LAYOUT_TOUCOMPLETEDSTEPFRAGMENT = 152;

  private static final int LAYOUT_TOUFAILURESTEPFRAGMENT = 153;

  private static final int LAYOUT_TUTORIALCONSUMPTIONDETAILSACTIVITY = 154;

  private static final int LAYOUT_TUTORIALHOMEACTIVITY = 155;

  private static final int LAYOUT_VALUESBOTTOMSHEETCARD = 156;

  private static final int LAYOUT_WAITDIALOG = 157;

  private static final int LAYOUT_WEATHERPROVIDERINFO = 158;

  private static final int LAYOUT_WEBVIEWACTIVITY = 159;

  private static final int LAYOUT_WELCOMEACTIVITY = 160;

  private static final int LAYOUT_WHEERRORNOTIFICATIONLAYOUT = 161;

  private static final int LAYOUT_WHEPLANTSETTINGSACTIVITY = 162;

  /**
   * Numbering jumps from 162 to 167 here; 163 to 166 belong to four constants declared further
   * down, and ids 163 through 197 all route to helper 3, since 162 / 50 up to 196 / 50 each give
   * 3.
   */
  private static final int LAYOUT_WIFICFGADDPRODUCTSTEPFRAGMENT = 167;

  private static final int LAYOUT_WIFICFGASKWIFISCANRUNTIMEPERMISSIONSSTEPFRAGMENT = 168;

  private static final int LAYOUT_WIFICFGASSISTANCEASKGWREGISTRATIONSTEPFRAGMENT = 169;

  private static final int LAYOUT_WIFICFGCHOOSEWIFINETWORKSTEPFRAGMENT = 170;

  private static final int LAYOUT_WIFICFGCOMPLETEDGATEWAYREGISTRATIONSTEPFRAGMENT = 171;

  private static final int LAYOUT_WIFICFGCONFIGUREWIFINETWORKSTEPFRAGMENT = 172;

  private static final int LAYOUT_WIFICFGCONFIRMASSOCIATIONBETWEENFINALUSERANDGATEWAYSTEPFRAGMENT = 173;

  private static final int LAYOUT_WIFICFGCONFIRMPLANTGPSCOORDSSTEPFRAGMENT = 174;

  private static final int LAYOUT_WIFICFGCONNECTANDROIDPHONETOWIFIACCESSPOINTSTEPFRAGMENT = 175;

  private static final int LAYOUT_WIFICFGDIFERASSOCIATIONBETWEENFINALUSERANDGATEWAYSTEP = 176;

  private static final int LAYOUT_WIFICFGENTERPLANTDATASTEPFRAGMENT = 177;

  private static final int LAYOUT_WIFICFGENTERPLANTGPSCOORDSSTEPFRAGMENT = 178;

  private static final int LAYOUT_WIFICFGENTERPLANTREGISTRATIONSTEPFRAGMENT = 179;

  private static final int LAYOUT_WIFICFGENTERPRODUCTSERIALSTEPFRAGMENT = 180;

  private static final int LAYOUT_WIFICFGERRORGATEWAYREGISTRATIONSTEPFRAGMENT = 181;

  private static final int LAYOUT_WIFICFGGATEWAYREGISTRATIONSTEPFRAGMENT = 182;

  private static final int LAYOUT_WIFICFGGDPRTERMCONDACTIVITY = 183;

  private static final int LAYOUT_WIFICFGMANUALCONNECTAPSTEPFRAGMENT = 184;

  private static final int LAYOUT_WIFICFGNOMAPENTERPLANTREGISTRATIONSTEPFRAGMENT = 185;

  private static final int LAYOUT_WIFICFGNOTINLISTSTEPFRAGMENT = 186;

  private static final int LAYOUT_WIFICFGREADINSTRUCTIONSSTEPFRAGMENT = 187;

  private static final int LAYOUT_WIFICFGSCANNINGFORAPSTEPFRAGMENT = 188;

  /**
   * 163 is numbered out of declaration order so that it follows 162 in both the lookup puts and
   * helper 3's case list; (163 - 1) / 50 = 3.
   */
  private static final int LAYOUT_WIFICFGSCANNINGFORAPSTEPTOUFRAGMENT = 163;

  private static final int LAYOUT_WIFICFGSEARCHWIFIACCESSPOINTSTEPFRAGMENT = 189;

  private static final int LAYOUT_WIFICFGSTARTSCANFORAPSTEPFRAGMENT = 190;

  /**
   * 164, also out of declaration order; it follows 163 in the puts and in helper 3, and its tag
   * differs from the 190 layout's tag, so the two never share a case.
   */
  private static final int LAYOUT_WIFICFGSTARTSCANFORAPSTEPTOUFRAGMENT = 164;

  private static final int LAYOUT_WIFICFGWIFICONFIGURATIONWIZARD = 191;

  private static final int LAYOUT_WIFICFGWIFIENTERHIDDENNETWORKSTEPFRAGMENT = 192;

  private static final int LAYOUT_WIFICFGWIFIERRORFRAGMENT = 193;

  private static final int LAYOUT_WIFICFGWIFIFOUNDFRAGMENT = 194;

  /**
   * 165 shares helper 3 with its neighbours, since (165 - 1) / 50 = 3.
   */
  private static final int LAYOUT_WIFICONFIGTOUACTIVITY = 165;

  /**
   * 166 is the last of the four out-of-order ids; the puts and helper 3 list 163 to 166 before
   * 167.
   */
  private static final int LAYOUT_WIFISSDCARDFRAGMENT = 166;

  /**
   * 195 begins the final three ids, all in helper 3.
   */
  private static final int LAYOUT_ZEROCOLDWATERMODEACTIVITY = 195;

  private static final int LAYOUT_ZONELISTACTIVITY = 196;

  /**
   * 197 is the highest internal id and equals the initial capacities given to both lookup tables
   * below; (197 - 1) / 50 = 3, so helper 3's block ends here.
   */
  private static final int LAYOUT_ZONESUMMARYACTIVITY = 197;

  /**
   * Maps each R.layout resource id to its internal id; it is filled once in the static block below
   * when the class is initialized and only read afterwards by the shown methods. Values range from
   * 1 to 197, and a lookup miss returns 0, which callers read as an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(197);

  static {
    // Each put pairs a resource id with the constant whose switch case builds that layout's
    // binding; pairing a resource with the wrong constant would route it to another layout's case,
    // where the tag check would fail and throw IllegalArgumentException.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.access_control_request_dialog_fragment, LAYOUT_ACCESSCONTROLREQUESTDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.active_demand_response_layout, LAYOUT_ACTIVEDEMANDRESPONSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_or_edit_month_season_activity, LAYOUT_ADDOREDITMONTHSEASONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_or_edit_season_activity, LAYOUT_ADDOREDITSEASONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_or_edit_time_interval_activity, LAYOUT_ADDOREDITTIMEINTERVALACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.advanced_settings_list_activity, LAYOUT_ADVANCEDSETTINGSLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_launcher_activity, LAYOUT_APPLAUNCHERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assistance_app_product_layout, LAYOUT_ASSISTANCEAPPPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assistance_on_app_layout, LAYOUT_ASSISTANCEONAPPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assistance_phone_layout, LAYOUT_ASSISTANCEPHONELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.assistance_racold_layout, LAYOUT_ASSISTANCERACOLDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atag_boiler_settings_activity, LAYOUT_ATAGBOILERSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atag_numeric_up_down_popup_activity, LAYOUT_ATAGNUMERICUPDOWNPOPUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.atag_setvalue, LAYOUT_ATAGSETVALUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_activity, LAYOUT_BOTTOMSHEETACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_blocking_error_activity, LAYOUT_BOTTOMSHEETBLOCKINGERRORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bsb_dhw_activity, LAYOUT_BSBDHWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bsb_holiday_list_activity, LAYOUT_BSBHOLIDAYLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bsb_plant_activity, LAYOUT_BSBPLANTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bsb_plant_settings_states, LAYOUT_BSBPLANTSETTINGSSTATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bsb_tutorial_home_activity, LAYOUT_BSBTUTORIALHOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_temperature_activity_body, LAYOUT_CHOOSETEMPERATUREACTIVITYBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_temperature_dialog_activity, LAYOUT_CHOOSETEMPERATUREDIALOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.choose_temperature_dialog_activity_with_drawer, LAYOUT_CHOOSETEMPERATUREDIALOGACTIVITYWITHDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.communication_error_activity, LAYOUT_COMMUNICATIONERRORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.configure_rate_plan_activity, LAYOUT_CONFIGURERATEPLANACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.confirm_layout_fragment, LAYOUT_CONFIRMLAYOUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_activity, LAYOUT_CONSUMPTIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_choose_temperature, LAYOUT_CONSUMPTIONCHOOSETEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_details_activity, LAYOUT_CONSUMPTIONDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_energy_tips_activity, LAYOUT_CONSUMPTIONENERGYTIPSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_energy_tips_card, LAYOUT_CONSUMPTIONENERGYTIPSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_overview_card, LAYOUT_CONSUMPTIONOVERVIEWCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_proactive_saving_activity, LAYOUT_CONSUMPTIONPROACTIVESAVINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_settings_activity, LAYOUT_CONSUMPTIONSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_trend_activity, LAYOUT_CONSUMPTIONTRENDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.consumption_trend_card, LAYOUT_CONSUMPTIONTRENDCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_toggle_layout, LAYOUT_CUSTOMTOGGLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.date_dialog, LAYOUT_DATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.demand_response_layout, LAYOUT_DEMANDRESPONSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dhw_activity, LAYOUT_DHWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dhw_modality_item, LAYOUT_DHWMODALITYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diagnostics_settings_activity, LAYOUT_DIAGNOSTICSSETTINGSACTIVITY);
    // The constant name and the resource name are spelled differently here; only this put links
    // them, not the names.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dr_optout_layout, LAYOUT_DROPTOUTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_geonames_location_activity, LAYOUT_EDITGEONAMESLOCATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_gmaps_location_activity, LAYOUT_EDITGMAPSLOCATIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error_activity, LAYOUT_ERRORACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.error_notification_settings_activity, LAYOUT_ERRORNOTIFICATIONSETTINGSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_empty_layout, LAYOUT_FEATUREEMPTYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.feature_header_layout, LAYOUT_FEATUREHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.geofencing, LAYOUT_GEOFENCING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.geofencing_monitored_devices, LAYOUT_GEOFENCINGMONITOREDDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_activity, LAYOUT_GUESTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_invite_activity, LAYOUT_GUESTINVITEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_item, LAYOUT_GUESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_remove_activity, LAYOUT_GUESTREMOVEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_remove_activity_with_drawer, LAYOUT_GUESTREMOVEACTIVITYWITHDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guide_activity, LAYOUT_GUIDEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_activity, LAYOUT_HISTORYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.history_item, LAYOUT_HISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holiday_activity, LAYOUT_HOLIDAYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_activity, LAYOUT_HOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_velis_activity, LAYOUT_HOMEVELISACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_zone_fragment_buttons, LAYOUT_HOMEZONEFRAGMENTBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_zone_fragment_notifications, LAYOUT_HOMEZONEFRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_zone_fragment_weather, LAYOUT_HOMEZONEFRAGMENTWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_zone_turn_on_dialog, LAYOUT_HOMEZONETURNONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.how_to_activity, LAYOUT_HOWTOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.how_to_card_fragment, LAYOUT_HOWTOCARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.how_to_text_activity, LAYOUT_HOWTOTEXTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hybrid_mode_activity, LAYOUT_HYBRIDMODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.info_dialog, LAYOUT_INFODIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_management_whe_hea, LAYOUT_ITEMMANAGEMENTWHEHEA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plant_setting, LAYOUT_ITEMPLANTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plant_setting_header, LAYOUT_ITEMPLANTSETTINGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_with_arrow, LAYOUT_ITEMWITHARROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_with_edit_delete, LAYOUT_ITEMWITHEDITDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_zero_cold_water, LAYOUT_LAYOUTZEROCOLDWATER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_plans_tou_activity, LAYOUT_LISTPLANSTOUACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_activity, LAYOUT_LOADINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity, LAYOUT_LOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_assistence_activity, LAYOUT_NEWASSISTENCEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_plan_time_of_use_activity, LAYOUT_NEWPLANTIMEOFUSEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.not_blocking_error_dialog_fragment, LAYOUT_NOTBLOCKINGERRORDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.onboarding_activity, LAYOUT_ONBOARDINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.operation_error_dialog_fragment, LAYOUT_OPERATIONERRORDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.operative_mode_activity, LAYOUT_OPERATIVEMODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.operative_mode_item_fragment, LAYOUT_OPERATIVEMODEITEMFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.opt_in_layout, LAYOUT_OPTINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.options_bottom_sheet_card, LAYOUT_OPTIONSBOTTOMSHEETCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.options_bottom_sheet_fragment, LAYOUT_OPTIONSBOTTOMSHEETFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pacman_home_activity, LAYOUT_PACMANHOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peak_management_card_layout, LAYOUT_PEAKMANAGEMENTCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peak_management_error_page, LAYOUT_PEAKMANAGEMENTERRORPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peak_management_overview, LAYOUT_PEAKMANAGEMENTOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peak_management_report, LAYOUT_PEAKMANAGEMENTREPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.peak_management_setting_layout_item, LAYOUT_PEAKMANAGEMENTSETTINGLAYOUTITEM);
    // These two puts carry 98 and 99 respectively, matching the out-of-order constants declared
    // above.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plan_time_of_use_activity, LAYOUT_PLANTIMEOFUSEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plant_activity, LAYOUT_PLANTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plant_management_activity, LAYOUT_PLANTMANAGEMENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.plant_settings_states, LAYOUT_PLANTSETTINGSSTATES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pressure_pred_wizard_activity, LAYOUT_PRESSUREPREDWIZARDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pressure_pred_wizard_fragment, LAYOUT_PRESSUREPREDWIZARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.privacy_user_activity, LAYOUT_PRIVACYUSERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_activity, LAYOUT_PROFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rate_plan_time_of_use_activity, LAYOUT_RATEPLANTIMEOFUSEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reset_i_memory, LAYOUT_RESETIMEMORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reset_statistics, LAYOUT_RESETSTATISTICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.season_fragment, LAYOUT_SEASONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_country_or_utility_activity, LAYOUT_SELECTCOUNTRYORUTILITYACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.self_consumption_activity, LAYOUT_SELFCONSUMPTIONACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.self_consumption_details_activity, LAYOUT_SELFCONSUMPTIONDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.self_consumption_info_activity, LAYOUT_SELFCONSUMPTIONINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.self_consumption_stack_bar_fragment, LAYOUT_SELFCONSUMPTIONSTACKBARFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.send_error_report_activity, LAYOUT_SENDERRORREPORTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_card_cb_item, LAYOUT_SETTINGSCARDCBITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_card_seekbar_activity, LAYOUT_SETTINGSCARDSEEKBARACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_checkbox_dialog, LAYOUT_SETTINGSCHECKBOXDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_checkbox_item, LAYOUT_SETTINGSCHECKBOXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_choose_bottom_sheet_activity, LAYOUT_SETTINGSCHOOSEBOTTOMSHEETACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_seekbar_activity, LAYOUT_SETTINGSSEEKBARACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_string_activity, LAYOUT_SETTINGSSTRINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_switch_activity, LAYOUT_SETTINGSSWITCHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.silent_mode_em30_fragment, LAYOUT_SILENTMODEEM30FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_confirm_layout, LAYOUT_SIMPLECONFIRMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_popup_selector_layout, LAYOUT_SIMPLEPOPUPSELECTORLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_spinner_list_activity, LAYOUT_SIMPLESPINNERLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.simple_toggle_layout, LAYOUT_SIMPLETOGGLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slider_activity, LAYOUT_SLIDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slider_activity_body, LAYOUT_SLIDERACTIVITYBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slider_activity_with_drawer, LAYOUT_SLIDERACTIVITYWITHDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slp_dhw_activity, LAYOUT_SLPDHWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slp_dhw_choose_temperature_activity, LAYOUT_SLPDHWCHOOSETEMPERATUREACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slp_operative_mode_activity, LAYOUT_SLPOPERATIVEMODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slp_slider_activity, LAYOUT_SLPSLIDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_functions_activity, LAYOUT_SMARTFUNCTIONSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_functions_scheduling_level_activity, LAYOUT_SMARTFUNCTIONSSCHEDULINGLEVELACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.spinner_item, LAYOUT_SPINNERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.support_activity, LAYOUT_SUPPORTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.switch_fragment, LAYOUT_SWITCHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.switch_item, LAYOUT_SWITCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.system_info_activity, LAYOUT_SYSTEMINFOACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.temp_bottom_sheet_fragment, LAYOUT_TEMPBOTTOMSHEETFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.temperature_card, LAYOUT_TEMPERATURECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_of_use_item_row, LAYOUT_TIMEOFUSEITEMROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_of_use_online_activity, LAYOUT_TIMEOFUSEONLINEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_picker_dialog_fragment, LAYOUT_TIMEPICKERDIALOGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_prog_layout_with_back, LAYOUT_TIMEPROGLAYOUTWITHBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_prog_layout_with_drawer, LAYOUT_TIMEPROGLAYOUTWITHDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_empty, LAYOUT_TOOLBAREMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_title_view, LAYOUT_TOOLBARTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tou_completed_step_fragment, LAYOUT_TOUCOMPLETEDSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tou_failure_step_fragment, LAYOUT_TOUFAILURESTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tutorial_consumption_details_activity, LAYOUT_TUTORIALCONSUMPTIONDETAILSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tutorial_home_activity, LAYOUT_TUTORIALHOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.values_bottom_sheet_card, LAYOUT_VALUESBOTTOMSHEETCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wait_dialog, LAYOUT_WAITDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.weather_provider_info, LAYOUT_WEATHERPROVIDERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_view_activity, LAYOUT_WEBVIEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.welcome_activity, LAYOUT_WELCOMEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whe_error_notification_layout, LAYOUT_WHEERRORNOTIFICATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.whe_plant_settings_activity, LAYOUT_WHEPLANTSETTINGSACTIVITY);
    // These four puts carry ids 163 to 166, keeping the put sequence numerically ascending even
    // though their constants were declared among the 167+ ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wi_fi_cfg_scanning_for_ap_step_tou_fragment, LAYOUT_WIFICFGSCANNINGFORAPSTEPTOUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wi_fi_cfg_start_scan_for_ap_step_tou_fragment, LAYOUT_WIFICFGSTARTSCANFORAPSTEPTOUFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wi_fi_config_tou_activity, LAYOUT_WIFICONFIGTOUACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wifi_ssd_card_fragment, LAYOUT_WIFISSDCARDFRAGMENT);
    // Ids resume at 167 here and run without gaps to 194.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_add_product_step_fragment, LAYOUT_WIFICFGADDPRODUCTSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_ask_wifi_scan_runtime_permissions_step_fragment, LAYOUT_WIFICFGASKWIFISCANRUNTIMEPERMISSIONSSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_assistance_ask_gw_registration_step_fragment, LAYOUT_WIFICFGASSISTANCEASKGWREGISTRATIONSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_choose_wifi_network_step_fragment, LAYOUT_WIFICFGCHOOSEWIFINETWORKSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_completed_gateway_registration_step_fragment, LAYOUT_WIFICFGCOMPLETEDGATEWAYREGISTRATIONSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_configure_wifi_network_step_fragment, LAYOUT_WIFICFGCONFIGUREWIFINETWORKSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_confirm_association_between_final_user_and_gateway_step_fragment, LAYOUT_WIFICFGCONFIRMASSOCIATIONBETWEENFINALUSERANDGATEWAYSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_confirm_plant_gpscoords_step_fragment, LAYOUT_WIFICFGCONFIRMPLANTGPSCOORDSSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_connect_android_phone_to_wifi_access_point_step_fragment, LAYOUT_WIFICFGCONNECTANDROIDPHONETOWIFIACCESSPOINTSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_difer_association_between_final_user_and_gateway_step, LAYOUT_WIFICFGDIFERASSOCIATIONBETWEENFINALUSERANDGATEWAYSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_enter_plant_data_step_fragment, LAYOUT_WIFICFGENTERPLANTDATASTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_enter_plant_gpscoords_step_fragment, LAYOUT_WIFICFGENTERPLANTGPSCOORDSSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_enter_plant_registration_step_fragment, LAYOUT_WIFICFGENTERPLANTREGISTRATIONSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_enter_product_serial_step_fragment, LAYOUT_WIFICFGENTERPRODUCTSERIALSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_error_gateway_registration_step_fragment, LAYOUT_WIFICFGERRORGATEWAYREGISTRATIONSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_gateway_registration_step_fragment, LAYOUT_WIFICFGGATEWAYREGISTRATIONSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_gdpr_term_cond_activity, LAYOUT_WIFICFGGDPRTERMCONDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_manual_connect_ap_step_fragment, LAYOUT_WIFICFGMANUALCONNECTAPSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_no_map_enter_plant_registration_step_fragment, LAYOUT_WIFICFGNOMAPENTERPLANTREGISTRATIONSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_not_in_list_step_fragment, LAYOUT_WIFICFGNOTINLISTSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_read_instructions_step_fragment, LAYOUT_WIFICFGREADINSTRUCTIONSSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_scanning_for_ap_step_fragment, LAYOUT_WIFICFGSCANNINGFORAPSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_search_wifi_access_point_step_fragment, LAYOUT_WIFICFGSEARCHWIFIACCESSPOINTSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_start_scan_for_ap_step_fragment, LAYOUT_WIFICFGSTARTSCANFORAPSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_wifi_configuration_wizard, LAYOUT_WIFICFGWIFICONFIGURATIONWIZARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_wifi_enter_hidden_network_step_fragment, LAYOUT_WIFICFGWIFIENTERHIDDENNETWORKSTEPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_wifi_error_fragment, LAYOUT_WIFICFGWIFIERRORFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wificfg_wifi_found_fragment, LAYOUT_WIFICFGWIFIFOUNDFRAGMENT);
    // Ids 195 to 197 close the table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zero_cold_water_mode_activity, LAYOUT_ZEROCOLDWATERMODEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zone_list_activity, LAYOUT_ZONELISTACTIVITY);
    // Last put, id 197; SparseIntArray keeps its keys sorted, so the order of the puts has no
    // effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.zone_summary_activity, LAYOUT_ZONESUMMARYACTIVITY);
  }

  /**
   * Builds bindings for internal ids 1 to 50. Each case accepts only the one tag string written
   * into that layout's root view and returns a new binding over the given component and view; any
   * other tag throws IllegalArgumentException whose message includes the received tag. A tag that
   * is not a String never equals the literal, so it throws as well. The method returns null only
   * for an id that has no case here.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 1, the smallest internal id; a root view tagged for any other layout reaches the throw
      // below instead of getting a wrong binding.
      case  LAYOUT_ACCESSCONTROLREQUESTDIALOGFRAGMENT: {
        if ("layout/access_control_request_dialog_fragment_0".equals(tag)) {
          return new AccessControlRequestDialogFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for access_control_request_dialog_fragment is invalid. Received: " + tag);
      }
      // Id 2; the literal must match the key InnerLayoutIdLookup maps to the same resource, so
      // getLayoutId and this check accept the same string.
      case  LAYOUT_ACTIVEDEMANDRESPONSELAYOUT: {
        if ("layout/active_demand_response_layout_0".equals(tag)) {
          return new ActiveDemandResponseLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for active_demand_response_layout is invalid. Received: " + tag);
      }
      // Id 3, routed here because (3 - 1) / 50 = 0; the binding is built only after the exact tag
      // match.
      case  LAYOUT_ADDOREDITMONTHSEASONACTIVITY: {
        if ("layout/add_or_edit_month_season_activity_0".equals(tag)) {
          return new AddOrEditMonthSeasonActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_or_edit_month_season_activity is invalid. Received: " + tag);
      }
      // Id 4; equals is called on the literal, so the comparison cannot throw whatever type of
      // Object the tag is.
      case  LAYOUT_ADDOREDITSEASONACTIVITY: {
        if ("layout/add_or_edit_season_activity_0".equals(tag)) {
          return new AddOrEditSeasonActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_or_edit_season_activity is invalid. Received: " + tag);
      }
      // Id 5; the trailing _0 is part of the literal, so a tag with any other suffix fails and
      // throws.
      case  LAYOUT_ADDOREDITTIMEINTERVALACTIVITY: {
        if ("layout/add_or_edit_time_interval_activity_0".equals(tag)) {
          return new AddOrEditTimeIntervalActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_or_edit_time_interval_activity is invalid. Received: " + tag);
      }
      // Id 6; a match returns at once, so neither a later case nor the fallback null is reached.
      case  LAYOUT_ADVANCEDSETTINGSLISTACTIVITY: {
        if ("layout/advanced_settings_list_activity_0".equals(tag)) {
          return new AdvancedSettingsListActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for advanced_settings_list_activity is invalid. Received: " + tag);
      }
      // Id 7; the caller's component and root view are passed to the binding constructor
      // unchanged.
      case  LAYOUT_APPLAUNCHERACTIVITY: {
        if ("layout/app_launcher_activity_0".equals(tag)) {
          return new AppLauncherActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for app_launcher_activity is invalid. Received: " + tag);
      }
      // Id 8; getDataBinder sends it to this helper because (8 - 1) / 50 = 0.
      case  LAYOUT_ASSISTANCEAPPPRODUCTLAYOUT: {
        if ("layout/assistance_app_product_layout_0".equals(tag)) {
          return new AssistanceAppProductLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for assistance_app_product_layout is invalid. Received: " + tag);
      }
      // Id 9; a mismatched tag is reported by concatenating it into the message, which calls its
      // toString.
      case  LAYOUT_ASSISTANCEONAPPLAYOUT: {
        if ("layout/assistance_on_app_layout_0".equals(tag)) {
          return new AssistanceOnAppLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for assistance_on_app_layout is invalid. Received: " + tag);
      }
      // Id 10; the throw ends the case, so control never falls through into the next case.
      case  LAYOUT_ASSISTANCEPHONELAYOUT: {
        if ("layout/assistance_phone_layout_0".equals(tag)) {
          return new AssistancePhoneLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for assistance_phone_layout is invalid. Received: " + tag);
      }
      // Id 11; one resource id, one internal id and one tag literal belong together here.
      case  LAYOUT_ASSISTANCERACOLDLAYOUT: {
        if ("layout/assistance_racold_layout_0".equals(tag)) {
          return new AssistanceRacoldLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for assistance_racold_layout is invalid. Received: " + tag);
      }
      // Id 12; its resource is put into INTERNAL_LAYOUT_ID_LOOKUP with this same constant, which
      // is what routes a request here.
      case  LAYOUT_ATAGBOILERSETTINGSACTIVITY: {
        if ("layout/atag_boiler_settings_activity_0".equals(tag)) {
          return new AtagBoilerSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for atag_boiler_settings_activity is invalid. Received: " + tag);
      }
      // Id 13; each case opens its own block, so the literal and the throw stay local to this id.
      case  LAYOUT_ATAGNUMERICUPDOWNPOPUPACTIVITY: {
        if ("layout/atag_numeric_up_down_popup_activity_0".equals(tag)) {
          return new AtagNumericUpDownPopupActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for atag_numeric_up_down_popup_activity is invalid. Received: " + tag);
      }
      // Id 14, still in block 0 since 13 / 50 = 0.
      case  LAYOUT_ATAGSETVALUE: {
        if ("layout/atag_setvalue_0".equals(tag)) {
          return new AtagSetvalueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for atag_setvalue is invalid. Received: " + tag);
      }
      // Id 15; getDataBinder has already rejected a null tag, so any tag arriving here is
      // non-null.
      case  LAYOUT_BOTTOMSHEETACTIVITY: {
        if ("layout/bottom_sheet_activity_0".equals(tag)) {
          return new BottomSheetActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_activity is invalid. Received: " + tag);
      }
      // Id 16; the same tag string is a key in InnerLayoutIdLookup, mapping back to this layout's
      // resource id.
      case  LAYOUT_BOTTOMSHEETBLOCKINGERRORACTIVITY: {
        if ("layout/bottom_sheet_blocking_error_activity_0".equals(tag)) {
          return new BottomSheetBlockingErrorActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_blocking_error_activity is invalid. Received: " + tag);
      }
      // Id 17; tags are compared as whole strings, so a tag that merely starts with this layout's
      // name does not match.
      case  LAYOUT_BSBDHWACTIVITY: {
        if ("layout/bsb_dhw_activity_0".equals(tag)) {
          return new BsbDhwActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bsb_dhw_activity is invalid. Received: " + tag);
      }
      // Id 18; a wrong tag throws IllegalArgumentException rather than returning null, so a
      // layout/tag mismatch surfaces as an error.
      case  LAYOUT_BSBHOLIDAYLISTACTIVITY: {
        if ("layout/bsb_holiday_list_activity_0".equals(tag)) {
          return new BsbHolidayListActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bsb_holiday_list_activity is invalid. Received: " + tag);
      }
      // Id 19, routed here because (19 - 1) / 50 = 0.
      case  LAYOUT_BSBPLANTACTIVITY: {
        if ("layout/bsb_plant_activity_0".equals(tag)) {
          return new BsbPlantActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bsb_plant_activity is invalid. Received: " + tag);
      }
      // Id 20; the match is case-sensitive because String.equals is.
      case  LAYOUT_BSBPLANTSETTINGSSTATES: {
        if ("layout/bsb_plant_settings_states_0".equals(tag)) {
          return new BsbPlantSettingsStatesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bsb_plant_settings_states is invalid. Received: " + tag);
      }
      // Id 21; one new binding object is created per successful call, and none is cached.
      case  LAYOUT_BSBTUTORIALHOMEACTIVITY: {
        if ("layout/bsb_tutorial_home_activity_0".equals(tag)) {
          return new BsbTutorialHomeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bsb_tutorial_home_activity is invalid. Received: " + tag);
      }
      // Id 22; the only exits from this block are the return and the throw.
      case  LAYOUT_CHOOSETEMPERATUREACTIVITYBODY: {
        if ("layout/choose_temperature_activity_body_0".equals(tag)) {
          return new ChooseTemperatureActivityBodyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for choose_temperature_activity_body is invalid. Received: " + tag);
      }
      // Id 23; the literal and the error message both carry the layout name, so a failure names
      // the layout that was expected.
      case  LAYOUT_CHOOSETEMPERATUREDIALOGACTIVITY: {
        if ("layout/choose_temperature_dialog_activity_0".equals(tag)) {
          return new ChooseTemperatureDialogActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for choose_temperature_dialog_activity is invalid. Received: " + tag);
      }
      // Id 24; this drawer variant is a separate layout with its own id and tag, distinct from id
      // 23.
      case  LAYOUT_CHOOSETEMPERATUREDIALOGACTIVITYWITHDRAWER: {
        if ("layout/choose_temperature_dialog_activity_with_drawer_0".equals(tag)) {
          return new ChooseTemperatureDialogActivityWithDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for choose_temperature_dialog_activity_with_drawer is invalid. Received: " + tag);
      }
      // Id 25, halfway through block 0: (25 - 1) / 50 = 0.
      case  LAYOUT_COMMUNICATIONERRORACTIVITY: {
        if ("layout/communication_error_activity_0".equals(tag)) {
          return new CommunicationErrorActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for communication_error_activity is invalid. Received: " + tag);
      }
      // Id 26; the component argument reaches the binding constructor as given.
      case  LAYOUT_CONFIGURERATEPLANACTIVITY: {
        if ("layout/configure_rate_plan_activity_0".equals(tag)) {
          return new ConfigureRatePlanActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for configure_rate_plan_activity is invalid. Received: " + tag);
      }
      // Id 27; the view passed in is the root whose tag was checked, and the binding is built on
      // it.
      case  LAYOUT_CONFIRMLAYOUTFRAGMENT: {
        if ("layout/confirm_layout_fragment_0".equals(tag)) {
          return new ConfirmLayoutFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for confirm_layout_fragment is invalid. Received: " + tag);
      }
      // Id 28, first of the consumption_* layouts, which take ids 28 to 37.
      case  LAYOUT_CONSUMPTIONACTIVITY: {
        if ("layout/consumption_activity_0".equals(tag)) {
          return new ConsumptionActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_activity is invalid. Received: " + tag);
      }
      // Id 29; a tag belonging to id 28 fails here, since the names in the strings differ.
      case  LAYOUT_CONSUMPTIONCHOOSETEMPERATURE: {
        if ("layout/consumption_choose_temperature_0".equals(tag)) {
          return new ConsumptionChooseTemperatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_choose_temperature is invalid. Received: " + tag);
      }
      // Id 30; a match constructs the binding and returns without consulting any other table.
      case  LAYOUT_CONSUMPTIONDETAILSACTIVITY: {
        if ("layout/consumption_details_activity_0".equals(tag)) {
          return new ConsumptionDetailsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_details_activity is invalid. Received: " + tag);
      }
      // Id 31; a tag that is a CharSequence but not a String still fails, because String.equals
      // accepts only String arguments.
      case  LAYOUT_CONSUMPTIONENERGYTIPSACTIVITY: {
        if ("layout/consumption_energy_tips_activity_0".equals(tag)) {
          return new ConsumptionEnergyTipsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_energy_tips_activity is invalid. Received: " + tag);
      }
      // Id 32; (32 - 1) / 50 = 0.
      case  LAYOUT_CONSUMPTIONENERGYTIPSCARD: {
        if ("layout/consumption_energy_tips_card_0".equals(tag)) {
          return new ConsumptionEnergyTipsCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_energy_tips_card is invalid. Received: " + tag);
      }
      // Id 33; the thrown message ends with the received tag, so the mismatch can be read from the
      // exception.
      case  LAYOUT_CONSUMPTIONOVERVIEWCARD: {
        if ("layout/consumption_overview_card_0".equals(tag)) {
          return new ConsumptionOverviewCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_overview_card is invalid. Received: " + tag);
      }
      // Id 34; the switch has no default branch, so an id without a case falls to the return null
      // after the switch.
      case  LAYOUT_CONSUMPTIONPROACTIVESAVINGACTIVITY: {
        if ("layout/consumption_proactive_saving_activity_0".equals(tag)) {
          return new ConsumptionProactiveSavingActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_proactive_saving_activity is invalid. Received: " + tag);
      }
      // Id 35; getDataBinder resolved the resource id to 35 through INTERNAL_LAYOUT_ID_LOOKUP
      // before this helper was chosen.
      case  LAYOUT_CONSUMPTIONSETTINGSACTIVITY: {
        if ("layout/consumption_settings_activity_0".equals(tag)) {
          return new ConsumptionSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_settings_activity is invalid. Received: " + tag);
      }
      // Id 36; its tag literal is also the key getLayoutId looks up to return this layout's
      // resource id.
      case  LAYOUT_CONSUMPTIONTRENDACTIVITY: {
        if ("layout/consumption_trend_activity_0".equals(tag)) {
          return new ConsumptionTrendActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_trend_activity is invalid. Received: " + tag);
      }
      // Id 37, last of the consumption_* group.
      case  LAYOUT_CONSUMPTIONTRENDCARD: {
        if ("layout/consumption_trend_card_0".equals(tag)) {
          return new ConsumptionTrendCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for consumption_trend_card is invalid. Received: " + tag);
      }
      // Id 38; like every case, it needs the tag to be set on the root view before the call.
      case  LAYOUT_CUSTOMTOGGLELAYOUT: {
        if ("layout/custom_toggle_layout_0".equals(tag)) {
          return new CustomToggleLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for custom_toggle_layout is invalid. Received: " + tag);
      }
      // Id 39; (39 - 1) / 50 = 0 keeps it in this helper.
      case  LAYOUT_DATEDIALOG: {
        if ("layout/date_dialog_0".equals(tag)) {
          return new DateDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for date_dialog is invalid. Received: " + tag);
      }
      // Id 40; a different layout's tag throws here rather than building a binding over the wrong
      // view hierarchy.
      case  LAYOUT_DEMANDRESPONSELAYOUT: {
        if ("layout/demand_response_layout_0".equals(tag)) {
          return new DemandResponseLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for demand_response_layout is invalid. Received: " + tag);
      }
      // Id 41; nothing about the view is inspected beyond its tag.
      case  LAYOUT_DHWACTIVITY: {
        if ("layout/dhw_activity_0".equals(tag)) {
          return new DhwActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dhw_activity is invalid. Received: " + tag);
      }
      // Id 42; tag check first, construction second, so a failed check creates no binding.
      case  LAYOUT_DHWMODALITYITEM: {
        if ("layout/dhw_modality_item_0".equals(tag)) {
          return new DhwModalityItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dhw_modality_item is invalid. Received: " + tag);
      }
      // Id 43; the _0 suffix in the literal is matched exactly.
      case  LAYOUT_DIAGNOSTICSSETTINGSACTIVITY: {
        if ("layout/diagnostics_settings_activity_0".equals(tag)) {
          return new DiagnosticsSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for diagnostics_settings_activity is invalid. Received: " + tag);
      }
      // Id 44; constant, resource and binding class are paired by the static put and this case,
      // not by their spelling.
      case  LAYOUT_DROPTOUTLAYOUT: {
        if ("layout/dr_optout_layout_0".equals(tag)) {
          return new DrOptoutLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dr_optout_layout is invalid. Received: " + tag);
      }
      // Id 45; exact-match tag check as elsewhere, with the received tag echoed in the error.
      case  LAYOUT_EDITGEONAMESLOCATIONACTIVITY: {
        if ("layout/edit_geonames_location_activity_0".equals(tag)) {
          return new EditGeonamesLocationActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_geonames_location_activity is invalid. Received: " + tag);
      }
      // Id 46; routed here because (46 - 1) / 50 = 0.
      case  LAYOUT_EDITGMAPSLOCATIONACTIVITY: {
        if ("layout/edit_gmaps_location_activity_0".equals(tag)) {
          return new EditGmapsLocationActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for edit_gmaps_location_activity is invalid. Received: " + tag);
      }
      // Id 47; a successful match returns a fresh binding, and calling again builds another one.
      case  LAYOUT_ERRORACTIVITY: {
        if ("layout/error_activity_0".equals(tag)) {
          return new ErrorActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for error_activity is invalid. Received: " + tag);
      }
      // Id 48; the error message names the expected layout, so it can be told apart from id 47's.
      case  LAYOUT_ERRORNOTIFICATIONSETTINGSACTIVITY: {
        if ("layout/error_notification_settings_activity_0".equals(tag)) {
          return new ErrorNotificationSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for error_notification_settings_activity is invalid. Received: " + tag);
      }
      // Id 49, second to last in block 0.
      case  LAYOUT_FEATUREEMPTYLAYOUT: {
        if ("layout/feature_empty_layout_0".equals(tag)) {
          return new FeatureEmptyLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for feature_empty_layout is invalid. Received: " + tag);
      }
      // Id 50, the last id this helper serves: (50 - 1) / 50 = 0, while 51 would give 1.
      case  LAYOUT_FEATUREHEADERLAYOUT: {
        if ("layout/feature_header_layout_0".equals(tag)) {
          return new FeatureHeaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for feature_header_layout is invalid. Received: " + tag);
      }
    }
    // Reached only if internalId matches none of the 50 cases above; getDataBinder sends only ids
    // 1 to 50 here, and each of those has a case that returns or throws.
    return null;
  }

  /**
   * Builds bindings for internal ids 51 to 100, with the same contract as the first helper: an
   * exact tag match yields a new binding on the given component and view, and any other tag throws
   * IllegalArgumentException naming the received tag. The cases list ids in ascending order, with
   * 98 placed before 99.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51, first of block 1: (51 - 1) / 50 = 1.
      case  LAYOUT_GEOFENCING: {
        if ("layout/geofencing_0".equals(tag)) {
          return new GeofencingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for geofencing is invalid. Received: " + tag);
      }
      // Id 52; the literal must stay identical to the matching InnerLayoutIdLookup key.
      case  LAYOUT_GEOFENCINGMONITOREDDEVICES: {
        if ("layout/geofencing_monitored_devices_0".equals(tag)) {
          return new GeofencingMonitoredDevicesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for geofencing_monitored_devices is invalid. Received: " + tag);
      }
      // Id 53; the guest_* layouts occupy ids 53 to 57.
      case  LAYOUT_GUESTACTIVITY: {
        if ("layout/guest_activity_0".equals(tag)) {
          return new GuestActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guest_activity is invalid. Received: " + tag);
      }
      // Id 54; a tag from id 53 is rejected here with IllegalArgumentException.
      case  LAYOUT_GUESTINVITEACTIVITY: {
        if ("layout/guest_invite_activity_0".equals(tag)) {
          return new GuestInviteActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guest_invite_activity is invalid. Received: " + tag);
      }
      // Id 55; a match returns immediately, skipping the throw.
      case  LAYOUT_GUESTITEM: {
        if ("layout/guest_item_0".equals(tag)) {
          return new GuestItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guest_item is invalid. Received: " + tag);
      }
      // Id 56; the binding is built from the same component and root view that getDataBinder
      // received.
      case  LAYOUT_GUESTREMOVEACTIVITY: {
        if ("layout/guest_remove_activity_0".equals(tag)) {
          return new GuestRemoveActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guest_remove_activity is invalid. Received: " + tag);
      }
      // Id 57; the drawer variant has its own id and tag, separate from id 56.
      case  LAYOUT_GUESTREMOVEACTIVITYWITHDRAWER: {
        if ("layout/guest_remove_activity_with_drawer_0".equals(tag)) {
          return new GuestRemoveActivityWithDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guest_remove_activity_with_drawer is invalid. Received: " + tag);
      }
      // Id 58; (58 - 1) / 50 = 1.
      case  LAYOUT_GUIDEACTIVITY: {
        if ("layout/guide_activity_0".equals(tag)) {
          return new GuideActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guide_activity is invalid. Received: " + tag);
      }
      // Id 59; tag equality is the only check before construction.
      case  LAYOUT_HISTORYACTIVITY: {
        if ("layout/history_activity_0".equals(tag)) {
          return new HistoryActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for history_activity is invalid. Received: " + tag);
      }
      // Id 60; a null tag never reaches this point because getDataBinder throws first.
      case  LAYOUT_HISTORYITEM: {
        if ("layout/history_item_0".equals(tag)) {
          return new HistoryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for history_item is invalid. Received: " + tag);
      }
      // Id 61; the received tag is printed in the message through string concatenation.
      case  LAYOUT_HOLIDAYACTIVITY: {
        if ("layout/holiday_activity_0".equals(tag)) {
          return new HolidayActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for holiday_activity is invalid. Received: " + tag);
      }
      // Id 62; every case returns or throws, so reordering cases within this switch does not
      // change behaviour.
      case  LAYOUT_HOMEACTIVITY: {
        if ("layout/home_activity_0".equals(tag)) {
          return new HomeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_activity is invalid. Received: " + tag);
      }
      // Id 63; routed here because 62 / 50 = 1.
      case  LAYOUT_HOMEVELISACTIVITY: {
        if ("layout/home_velis_activity_0".equals(tag)) {
          return new HomeVelisActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_velis_activity is invalid. Received: " + tag);
      }
      // Id 64; the home_zone_* layouts take ids 64 to 67.
      case  LAYOUT_HOMEZONEFRAGMENTBUTTONS: {
        if ("layout/home_zone_fragment_buttons_0".equals(tag)) {
          return new HomeZoneFragmentButtonsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_zone_fragment_buttons is invalid. Received: " + tag);
      }
      // Id 65; a tag naming another home_zone layout fails the whole-string comparison.
      case  LAYOUT_HOMEZONEFRAGMENTNOTIFICATIONS: {
        if ("layout/home_zone_fragment_notifications_0".equals(tag)) {
          return new HomeZoneFragmentNotificationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_zone_fragment_notifications is invalid. Received: " + tag);
      }
      // Id 66; construction happens only after equality succeeds.
      case  LAYOUT_HOMEZONEFRAGMENTWEATHER: {
        if ("layout/home_zone_fragment_weather_0".equals(tag)) {
          return new HomeZoneFragmentWeatherBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_zone_fragment_weather is invalid. Received: " + tag);
      }
      // Id 67, last of the home_zone_* group.
      case  LAYOUT_HOMEZONETURNONDIALOG: {
        if ("layout/home_zone_turn_on_dialog_0".equals(tag)) {
          return new HomeZoneTurnOnDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_zone_turn_on_dialog is invalid. Received: " + tag);
      }
      // Id 68; the how_to_* layouts run from 68 to 70.
      case  LAYOUT_HOWTOACTIVITY: {
        if ("layout/how_to_activity_0".equals(tag)) {
          return new HowToActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for how_to_activity is invalid. Received: " + tag);
      }
      // Id 69; a wrong tag ends in IllegalArgumentException.
      case  LAYOUT_HOWTOCARDFRAGMENT: {
        if ("layout/how_to_card_fragment_0".equals(tag)) {
          return new HowToCardFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for how_to_card_fragment is invalid. Received: " + tag);
      }
      // Id 70; (70 - 1) / 50 = 1.
      case  LAYOUT_HOWTOTEXTACTIVITY: {
        if ("layout/how_to_text_activity_0".equals(tag)) {
          return new HowToTextActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for how_to_text_activity is invalid. Received: " + tag);
      }
      // Id 71; each call returns a new binding instance.
      case  LAYOUT_HYBRIDMODEACTIVITY: {
        if ("layout/hybrid_mode_activity_0".equals(tag)) {
          return new HybridModeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for hybrid_mode_activity is invalid. Received: " + tag);
      }
      // Id 72; the literal and the message both use the resource's name.
      case  LAYOUT_INFODIALOG: {
        if ("layout/info_dialog_0".equals(tag)) {
          return new InfoDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for info_dialog is invalid. Received: " + tag);
      }
      // Id 73; constant, resource and binding class are linked by the static put and this case.
      case  LAYOUT_ITEMMANAGEMENTWHEHEA: {
        if ("layout/item_management_whe_hea_0".equals(tag)) {
          return new ItemManagementWheHeaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_management_whe_hea is invalid. Received: " + tag);
      }
      // Id 74; the header variant has its own id, 75, so item and header tags are never confused.
      case  LAYOUT_ITEMPLANTSETTING: {
        if ("layout/item_plant_setting_0".equals(tag)) {
          return new ItemPlantSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_plant_setting is invalid. Received: " + tag);
      }
      // Id 75; the paired item layout is id 74.
      case  LAYOUT_ITEMPLANTSETTINGHEADER: {
        if ("layout/item_plant_setting_header_0".equals(tag)) {
          return new ItemPlantSettingHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_plant_setting_header is invalid. Received: " + tag);
      }
      // Id 76; the tag is matched as a whole String, case-sensitively.
      case  LAYOUT_ITEMWITHARROW: {
        if ("layout/item_with_arrow_0".equals(tag)) {
          return new ItemWithArrowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_with_arrow is invalid. Received: " + tag);
      }
      // Id 77; (77 - 1) / 50 = 1.
      case  LAYOUT_ITEMWITHEDITDELETE: {
        if ("layout/item_with_edit_delete_0".equals(tag)) {
          return new ItemWithEditDeleteBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_with_edit_delete is invalid. Received: " + tag);
      }
      // Id 78; a matching tag returns the binding, and anything else throws.
      case  LAYOUT_LAYOUTZEROCOLDWATER: {
        if ("layout/layout_zero_cold_water_0".equals(tag)) {
          return new LayoutZeroColdWaterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_zero_cold_water is invalid. Received: " + tag);
      }
      // Id 79; the resource id was mapped to 79 before this helper was chosen.
      case  LAYOUT_LISTPLANSTOUACTIVITY: {
        if ("layout/list_plans_tou_activity_0".equals(tag)) {
          return new ListPlansTouActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_plans_tou_activity is invalid. Received: " + tag);
      }
      // Id 80; the view's tag must be set before binding, or getDataBinder throws before this
      // case.
      case  LAYOUT_LOADINGACTIVITY: {
        if ("layout/loading_activity_0".equals(tag)) {
          return new LoadingActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for loading_activity is invalid. Received: " + tag);
      }
      // Id 81; a match constructs and returns, with no state kept in the mapper.
      case  LAYOUT_LOGINACTIVITY: {
        if ("layout/login_activity_0".equals(tag)) {
          return new LoginActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
      }
      // Id 82; the spelling in the tag literal must match the resource name exactly.
      case  LAYOUT_NEWASSISTENCEACTIVITY: {
        if ("layout/new_assistence_activity_0".equals(tag)) {
          return new NewAssistenceActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_assistence_activity is invalid. Received: " + tag);
      }
      // Id 83; (83 - 1) / 50 = 1.
      case  LAYOUT_NEWPLANTIMEOFUSEACTIVITY: {
        if ("layout/new_plan_time_of_use_activity_0".equals(tag)) {
          return new NewPlanTimeOfUseActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for new_plan_time_of_use_activity is invalid. Received: " + tag);
      }
      // Id 84; a mismatched tag raises IllegalArgumentException rather than giving a null return.
      case  LAYOUT_NOTBLOCKINGERRORDIALOGFRAGMENT: {
        if ("layout/not_blocking_error_dialog_fragment_0".equals(tag)) {
          return new NotBlockingErrorDialogFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for not_blocking_error_dialog_fragment is invalid. Received: " + tag);
      }
      // Id 85; InnerLayoutIdLookup uses the same string as this layout's key.
      case  LAYOUT_ONBOARDINGACTIVITY: {
        if ("layout/onboarding_activity_0".equals(tag)) {
          return new OnboardingActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for onboarding_activity is invalid. Received: " + tag);
      }
      // Id 86; each case's block scope keeps the checks for different ids independent.
      case  LAYOUT_OPERATIONERRORDIALOGFRAGMENT: {
        if ("layout/operation_error_dialog_fragment_0".equals(tag)) {
          return new OperationErrorDialogFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for operation_error_dialog_fragment is invalid. Received: " + tag);
      }
      // Id 87; the item fragment layout that follows has id 88 and its own tag.
      case  LAYOUT_OPERATIVEMODEACTIVITY: {
        if ("layout/operative_mode_activity_0".equals(tag)) {
          return new OperativeModeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for operative_mode_activity is invalid. Received: " + tag);
      }
      // Id 88; its activity counterpart is id 87.
      case  LAYOUT_OPERATIVEMODEITEMFRAGMENT: {
        if ("layout/operative_mode_item_fragment_0".equals(tag)) {
          return new OperativeModeItemFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for operative_mode_item_fragment is invalid. Received: " + tag);
      }
      // Id 89; routed here since 88 / 50 = 1.
      case  LAYOUT_OPTINLAYOUT: {
        if ("layout/opt_in_layout_0".equals(tag)) {
          return new OptInLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for opt_in_layout is invalid. Received: " + tag);
      }
      // Id 90; card and fragment variants of the options bottom sheet are ids 90 and 91.
      case  LAYOUT_OPTIONSBOTTOMSHEETCARD: {
        if ("layout/options_bottom_sheet_card_0".equals(tag)) {
          return new OptionsBottomSheetCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for options_bottom_sheet_card is invalid. Received: " + tag);
      }
      // Id 91; a tag from id 90 fails here.
      case  LAYOUT_OPTIONSBOTTOMSHEETFRAGMENT: {
        if ("layout/options_bottom_sheet_fragment_0".equals(tag)) {
          return new OptionsBottomSheetFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for options_bottom_sheet_fragment is invalid. Received: " + tag);
      }
      // Id 92; new binding on success, IllegalArgumentException otherwise.
      case  LAYOUT_PACMANHOMEACTIVITY: {
        if ("layout/pacman_home_activity_0".equals(tag)) {
          return new PacmanHomeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pacman_home_activity is invalid. Received: " + tag);
      }
      // Id 93; the peak_management_* layouts span ids 93 to 97.
      case  LAYOUT_PEAKMANAGEMENTCARDLAYOUT: {
        if ("layout/peak_management_card_layout_0".equals(tag)) {
          return new PeakManagementCardLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for peak_management_card_layout is invalid. Received: " + tag);
      }
      // Id 94; the comparison is on the full tag, so only this layout's root passes.
      case  LAYOUT_PEAKMANAGEMENTERRORPAGE: {
        if ("layout/peak_management_error_page_0".equals(tag)) {
          return new PeakManagementErrorPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for peak_management_error_page is invalid. Received: " + tag);
      }
      // Id 95; (95 - 1) / 50 = 1.
      case  LAYOUT_PEAKMANAGEMENTOVERVIEW: {
        if ("layout/peak_management_overview_0".equals(tag)) {
          return new PeakManagementOverviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for peak_management_overview is invalid. Received: " + tag);
      }
      // Id 96; the received tag is echoed in the message on failure.
      case  LAYOUT_PEAKMANAGEMENTREPORT: {
        if ("layout/peak_management_report_0".equals(tag)) {
          return new PeakManagementReportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for peak_management_report is invalid. Received: " + tag);
      }
      // Id 97, last of the peak_management_* group and the last id before the swapped 98 and 99.
      case  LAYOUT_PEAKMANAGEMENTSETTINGLAYOUTITEM: {
        if ("layout/peak_management_setting_layout_item_0".equals(tag)) {
          return new PeakManagementSettingLayoutItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for peak_management_setting_layout_item is invalid. Received: " + tag);
      }
      // Id 98, not 99: this constant has the lower value although it was declared second; (98 - 1)
      // / 50 = 1.
      case  LAYOUT_PLANTIMEOFUSEACTIVITY: {
        if ("layout/plan_time_of_use_activity_0".equals(tag)) {
          return new PlanTimeOfUseActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for plan_time_of_use_activity is invalid. Received: " + tag);
      }
      // Id 99; placed after id 98 here, matching the order of the two puts.
      case  LAYOUT_PLANTACTIVITY: {
        if ("layout/plant_activity_0".equals(tag)) {
          return new PlantActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for plant_activity is invalid. Received: " + tag);
      }
      // Id 100, the last id this helper serves; 101 would give (101 - 1) / 50 = 2.
      case  LAYOUT_PLANTMANAGEMENTACTIVITY: {
        if ("layout/plant_management_activity_0".equals(tag)) {
          return new PlantManagementActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for plant_management_activity is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId with no case above; getDataBinder passes only 51 to 100 here,
    // and each has a case that returns or throws.
    return null;
  }

  /**
   * Builds bindings for internal ids 101 to 150 under the same rule: exact tag match returns a new
   * binding on the given component and view, and anything else throws IllegalArgumentException
   * with the received tag in the message.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 101, first of block 2: (101 - 1) / 50 = 2.
      case  LAYOUT_PLANTSETTINGSSTATES: {
        if ("layout/plant_settings_states_0".equals(tag)) {
          return new PlantSettingsStatesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for plant_settings_states is invalid. Received: " + tag);
      }
      // Id 102; the activity and fragment variants of this wizard are ids 102 and 103, each with
      // its own tag.
      case  LAYOUT_PRESSUREPREDWIZARDACTIVITY: {
        if ("layout/pressure_pred_wizard_activity_0".equals(tag)) {
          return new PressurePredWizardActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pressure_pred_wizard_activity is invalid. Received: " + tag);
      }
      // Id 103; a tag from id 102 is rejected here.
      case  LAYOUT_PRESSUREPREDWIZARDFRAGMENT: {
        if ("layout/pressure_pred_wizard_fragment_0".equals(tag)) {
          return new PressurePredWizardFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pressure_pred_wizard_fragment is invalid. Received: " + tag);
      }
      // Id 104; a match returns a new binding at once.
      case  LAYOUT_PRIVACYUSERACTIVITY: {
        if ("layout/privacy_user_activity_0".equals(tag)) {
          return new PrivacyUserActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for privacy_user_activity is invalid. Received: " + tag);
      }
      // Id 105; the literal is also the InnerLayoutIdLookup key for this layout.
      case  LAYOUT_PROFILEACTIVITY: {
        if ("layout/profile_activity_0".equals(tag)) {
          return new ProfileActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_activity is invalid. Received: " + tag);
      }
      // Id 106; (106 - 1) / 50 = 2.
      case  LAYOUT_RATEPLANTIMEOFUSEACTIVITY: {
        if ("layout/rate_plan_time_of_use_activity_0".equals(tag)) {
          return new RatePlanTimeOfUseActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rate_plan_time_of_use_activity is invalid. Received: " + tag);
      }
      // Id 107; case-sensitive exact comparison of the whole tag.
      case  LAYOUT_RESETIMEMORY: {
        if ("layout/reset_i_memory_0".equals(tag)) {
          return new ResetIMemoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reset_i_memory is invalid. Received: " + tag);
      }
      // Id 108; failure throws IllegalArgumentException naming the received tag.
      case  LAYOUT_RESETSTATISTICS: {
        if ("layout/reset_statistics_0".equals(tag)) {
          return new ResetStatisticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for reset_statistics is invalid. Received: " + tag);
      }
      // Id 109; the component and view go to the binding as received.
      case  LAYOUT_SEASONFRAGMENT: {
        if ("layout/season_fragment_0".equals(tag)) {
          return new SeasonFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for season_fragment is invalid. Received: " + tag);
      }
      // Id 110; INTERNAL_LAYOUT_ID_LOOKUP mapped the resource to 110 before routing.
      case  LAYOUT_SELECTCOUNTRYORUTILITYACTIVITY: {
        if ("layout/select_country_or_utility_activity_0".equals(tag)) {
          return new SelectCountryOrUtilityActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_country_or_utility_activity is invalid. Received: " + tag);
      }
      // Id 111; the self_consumption_* layouts occupy ids 111 to 114.
      case  LAYOUT_SELFCONSUMPTIONACTIVITY: {
        if ("layout/self_consumption_activity_0".equals(tag)) {
          return new SelfConsumptionActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for self_consumption_activity is invalid. Received: " + tag);
      }
      // Id 112; a tag from another self_consumption layout fails the comparison.
      case  LAYOUT_SELFCONSUMPTIONDETAILSACTIVITY: {
        if ("layout/self_consumption_details_activity_0".equals(tag)) {
          return new SelfConsumptionDetailsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for self_consumption_details_activity is invalid. Received: " + tag);
      }
      // Id 113; (113 - 1) / 50 = 2.
      case  LAYOUT_SELFCONSUMPTIONINFOACTIVITY: {
        if ("layout/self_consumption_info_activity_0".equals(tag)) {
          return new SelfConsumptionInfoActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for self_consumption_info_activity is invalid. Received: " + tag);
      }
      // Id 114, last of the self_consumption_* group.
      case  LAYOUT_SELFCONSUMPTIONSTACKBARFRAGMENT: {
        if ("layout/self_consumption_stack_bar_fragment_0".equals(tag)) {
          return new SelfConsumptionStackBarFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for self_consumption_stack_bar_fragment is invalid. Received: " + tag);
      }
      // Id 115; no binding is created unless the tag matches.
      case  LAYOUT_SENDERRORREPORTACTIVITY: {
        if ("layout/send_error_report_activity_0".equals(tag)) {
          return new SendErrorReportActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for send_error_report_activity is invalid. Received: " + tag);
      }
      // Id 116; the settings_* layouts run from 116 to 123.
      case  LAYOUT_SETTINGSCARDCBITEM: {
        if ("layout/settings_card_cb_item_0".equals(tag)) {
          return new SettingsCardCbItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_card_cb_item is invalid. Received: " + tag);
      }
      // Id 117; a card variant, distinct from id 121's plain seekbar layout.
      case  LAYOUT_SETTINGSCARDSEEKBARACTIVITY: {
        if ("layout/settings_card_seekbar_activity_0".equals(tag)) {
          return new SettingsCardSeekbarActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_card_seekbar_activity is invalid. Received: " + tag);
      }
      // Id 118; the dialog and item variants of the checkbox settings are ids 118 and 119.
      case  LAYOUT_SETTINGSCHECKBOXDIALOG: {
        if ("layout/settings_checkbox_dialog_0".equals(tag)) {
          return new SettingsCheckboxDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_checkbox_dialog is invalid. Received: " + tag);
      }
      // Id 119; its dialog counterpart is id 118.
      case  LAYOUT_SETTINGSCHECKBOXITEM: {
        if ("layout/settings_checkbox_item_0".equals(tag)) {
          return new SettingsCheckboxItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_checkbox_item is invalid. Received: " + tag);
      }
      // Id 120; (120 - 1) / 50 = 2.
      case  LAYOUT_SETTINGSCHOOSEBOTTOMSHEETACTIVITY: {
        if ("layout/settings_choose_bottom_sheet_activity_0".equals(tag)) {
          return new SettingsChooseBottomSheetActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_choose_bottom_sheet_activity is invalid. Received: " + tag);
      }
      // Id 121; its tag differs from id 117's by the card part of the name.
      case  LAYOUT_SETTINGSSEEKBARACTIVITY: {
        if ("layout/settings_seekbar_activity_0".equals(tag)) {
          return new SettingsSeekbarActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_seekbar_activity is invalid. Received: " + tag);
      }
      // Id 122; a mismatch raises IllegalArgumentException.
      case  LAYOUT_SETTINGSSTRINGACTIVITY: {
        if ("layout/settings_string_activity_0".equals(tag)) {
          return new SettingsStringActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_string_activity is invalid. Received: " + tag);
      }
      // Id 123, last of the settings_* group.
      case  LAYOUT_SETTINGSSWITCHACTIVITY: {
        if ("layout/settings_switch_activity_0".equals(tag)) {
          return new SettingsSwitchActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for settings_switch_activity is invalid. Received: " + tag);
      }
      // Id 124; a match returns immediately.
      case  LAYOUT_SILENTMODEEM30FRAGMENT: {
        if ("layout/silent_mode_em30_fragment_0".equals(tag)) {
          return new SilentModeEm30FragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for silent_mode_em30_fragment is invalid. Received: " + tag);
      }
      // Id 125; the simple_* layouts take ids 125 to 128.
      case  LAYOUT_SIMPLECONFIRMLAYOUT: {
        if ("layout/simple_confirm_layout_0".equals(tag)) {
          return new SimpleConfirmLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_confirm_layout is invalid. Received: " + tag);
      }
      // Id 126; whole-string tag comparison, so similar names do not match.
      case  LAYOUT_SIMPLEPOPUPSELECTORLAYOUT: {
        if ("layout/simple_popup_selector_layout_0".equals(tag)) {
          return new SimplePopupSelectorLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_popup_selector_layout is invalid. Received: " + tag);
      }
      // Id 127; (127 - 1) / 50 = 2.
      case  LAYOUT_SIMPLESPINNERLISTACTIVITY: {
        if ("layout/simple_spinner_list_activity_0".equals(tag)) {
          return new SimpleSpinnerListActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_spinner_list_activity is invalid. Received: " + tag);
      }
      // Id 128, last of the simple_* group.
      case  LAYOUT_SIMPLETOGGLELAYOUT: {
        if ("layout/simple_toggle_layout_0".equals(tag)) {
          return new SimpleToggleLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for simple_toggle_layout is invalid. Received: " + tag);
      }
      // Id 129; the slider activity and its body and drawer variants are ids 129 to 131.
      case  LAYOUT_SLIDERACTIVITY: {
        if ("layout/slider_activity_0".equals(tag)) {
          return new SliderActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slider_activity is invalid. Received: " + tag);
      }
      // Id 130; the body variant has its own tag, distinct from id 129's.
      case  LAYOUT_SLIDERACTIVITYBODY: {
        if ("layout/slider_activity_body_0".equals(tag)) {
          return new SliderActivityBodyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slider_activity_body is invalid. Received: " + tag);
      }
      // Id 131; the drawer variant has its own tag as well.
      case  LAYOUT_SLIDERACTIVITYWITHDRAWER: {
        if ("layout/slider_activity_with_drawer_0".equals(tag)) {
          return new SliderActivityWithDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slider_activity_with_drawer is invalid. Received: " + tag);
      }
      // Id 132; the slp_* layouts span ids 132 to 135.
      case  LAYOUT_SLPDHWACTIVITY: {
        if ("layout/slp_dhw_activity_0".equals(tag)) {
          return new SlpDhwActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slp_dhw_activity is invalid. Received: " + tag);
      }
      // Id 133; (133 - 1) / 50 = 2.
      case  LAYOUT_SLPDHWCHOOSETEMPERATUREACTIVITY: {
        if ("layout/slp_dhw_choose_temperature_activity_0".equals(tag)) {
          return new SlpDhwChooseTemperatureActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slp_dhw_choose_temperature_activity is invalid. Received: " + tag);
      }
      // Id 134; a tag from another slp_* layout fails here.
      case  LAYOUT_SLPOPERATIVEMODEACTIVITY: {
        if ("layout/slp_operative_mode_activity_0".equals(tag)) {
          return new SlpOperativeModeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slp_operative_mode_activity is invalid. Received: " + tag);
      }
      // Id 135, last of the slp_* group.
      case  LAYOUT_SLPSLIDERACTIVITY: {
        if ("layout/slp_slider_activity_0".equals(tag)) {
          return new SlpSliderActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for slp_slider_activity is invalid. Received: " + tag);
      }
      // Id 136; the smart_functions layouts are ids 136 and 137.
      case  LAYOUT_SMARTFUNCTIONSACTIVITY: {
        if ("layout/smart_functions_activity_0".equals(tag)) {
          return new SmartFunctionsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for smart_functions_activity is invalid. Received: " + tag);
      }
      // Id 137; its sibling is id 136, which has a different tag.
      case  LAYOUT_SMARTFUNCTIONSSCHEDULINGLEVELACTIVITY: {
        if ("layout/smart_functions_scheduling_level_activity_0".equals(tag)) {
          return new SmartFunctionsSchedulingLevelActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for smart_functions_scheduling_level_activity is invalid. Received: " + tag);
      }
      // Id 138; a fresh binding per successful call.
      case  LAYOUT_SPINNERITEM: {
        if ("layout/spinner_item_0".equals(tag)) {
          return new SpinnerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for spinner_item is invalid. Received: " + tag);
      }
      // Id 139; (139 - 1) / 50 = 2.
      case  LAYOUT_SUPPORTACTIVITY: {
        if ("layout/support_activity_0".equals(tag)) {
          return new SupportActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for support_activity is invalid. Received: " + tag);
      }
      // Id 140; switch_fragment and switch_item are ids 140 and 141.
      case  LAYOUT_SWITCHFRAGMENT: {
        if ("layout/switch_fragment_0".equals(tag)) {
          return new SwitchFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for switch_fragment is invalid. Received: " + tag);
      }
      // Id 141; its sibling is id 140.
      case  LAYOUT_SWITCHITEM: {
        if ("layout/switch_item_0".equals(tag)) {
          return new SwitchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for switch_item is invalid. Received: " + tag);
      }
      // Id 142; the tag literal and the InnerLayoutIdLookup key are the same string.
      case  LAYOUT_SYSTEMINFOACTIVITY: {
        if ("layout/system_info_activity_0".equals(tag)) {
          return new SystemInfoActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for system_info_activity is invalid. Received: " + tag);
      }
      // Id 143; a mismatch throws.
      case  LAYOUT_TEMPBOTTOMSHEETFRAGMENT: {
        if ("layout/temp_bottom_sheet_fragment_0".equals(tag)) {
          return new TempBottomSheetFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for temp_bottom_sheet_fragment is invalid. Received: " + tag);
      }
      // Id 144; (144 - 1) / 50 = 2.
      case  LAYOUT_TEMPERATURECARD: {
        if ("layout/temperature_card_0".equals(tag)) {
          return new TemperatureCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for temperature_card is invalid. Received: " + tag);
      }
      // Id 145; the row and online-activity layouts for time_of_use are ids 145 and 146.
      case  LAYOUT_TIMEOFUSEITEMROW: {
        if ("layout/time_of_use_item_row_0".equals(tag)) {
          return new TimeOfUseItemRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for time_of_use_item_row is invalid. Received: " + tag);
      }
      // Id 146; its sibling is id 145.
      case  LAYOUT_TIMEOFUSEONLINEACTIVITY: {
        if ("layout/time_of_use_online_activity_0".equals(tag)) {
          return new TimeOfUseOnlineActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for time_of_use_online_activity is invalid. Received: " + tag);
      }
      // Id 147; an exact tag match is required.
      case  LAYOUT_TIMEPICKERDIALOGFRAGMENT: {
        if ("layout/time_picker_dialog_fragment_0".equals(tag)) {
          return new TimePickerDialogFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for time_picker_dialog_fragment is invalid. Received: " + tag);
      }
      // Id 148; the back and drawer variants of time_prog are ids 148 and 149.
      case  LAYOUT_TIMEPROGLAYOUTWITHBACK: {
        if ("layout/time_prog_layout_with_back_0".equals(tag)) {
          return new TimeProgLayoutWithBackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for time_prog_layout_with_back is invalid. Received: " + tag);
      }
      // Id 149; its sibling is id 148.
      case  LAYOUT_TIMEPROGLAYOUTWITHDRAWER: {
        if ("layout/time_prog_layout_with_drawer_0".equals(tag)) {
          return new TimeProgLayoutWithDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for time_prog_layout_with_drawer is invalid. Received: " + tag);
      }
      // Id 150, the last id this helper serves; 151 would give (151 - 1) / 50 = 3.
      case  LAYOUT_TOOLBAREMPTY: {
        if ("layout/toolbar_empty_0".equals(tag)) {
          return new ToolbarEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_empty is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId with no case above; getDataBinder passes only 101 to 150
    // here, and each has a case that returns or throws.
    return null;
  }

  /**
   * Builds bindings for internal ids 151 to 197, the only block with fewer than 50 cases. Tag
   * rules match the other helpers; the four ids 163 to 166 appear between 162 and 167, so the case
   * list stays ascending.
   */
  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 151, first of block 3: (151 - 1) / 50 = 3.
      case  LAYOUT_TOOLBARTITLEVIEW: {
        if ("layout/toolbar_title_view_0".equals(tag)) {
          return new ToolbarTitleViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_title_view is invalid. Received: " + tag);
      }
      // Id 152; the tou completed and failure step layouts are ids 152 and 153.
      case  LAYOUT_TOUCOMPLETEDSTEPFRAGMENT: {
        if ("layout/tou_completed_step_fragment_0".equals(tag)) {
          return new TouCompletedStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tou_completed_step_fragment is invalid. Received: " + tag);
      }
      // Id 153; a tag from id 152 is rejected here.
      case  LAYOUT_TOUFAILURESTEPFRAGMENT: {
        if ("layout/tou_failure_step_fragment_0".equals(tag)) {
          return new TouFailureStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tou_failure_step_fragment is invalid. Received: " + tag);
      }
      // Id 154; (154 - 1) / 50 = 3.
      case  LAYOUT_TUTORIALCONSUMPTIONDETAILSACTIVITY: {
        if ("layout/tutorial_consumption_details_activity_0".equals(tag)) {
          return new TutorialConsumptionDetailsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tutorial_consumption_details_activity is invalid. Received: " + tag);
      }
      // Id 155; the match is on the whole tag string.
      case  LAYOUT_TUTORIALHOMEACTIVITY: {
        if ("layout/tutorial_home_activity_0".equals(tag)) {
          return new TutorialHomeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for tutorial_home_activity is invalid. Received: " + tag);
      }
      // Id 156; a match returns a new binding at once.
      case  LAYOUT_VALUESBOTTOMSHEETCARD: {
        if ("layout/values_bottom_sheet_card_0".equals(tag)) {
          return new ValuesBottomSheetCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for values_bottom_sheet_card is invalid. Received: " + tag);
      }
      // Id 157; a wrong tag throws IllegalArgumentException with the tag in its message.
      case  LAYOUT_WAITDIALOG: {
        if ("layout/wait_dialog_0".equals(tag)) {
          return new WaitDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wait_dialog is invalid. Received: " + tag);
      }
      // Id 158; the literal is also this layout's key in InnerLayoutIdLookup.
      case  LAYOUT_WEATHERPROVIDERINFO: {
        if ("layout/weather_provider_info_0".equals(tag)) {
          return new WeatherProviderInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for weather_provider_info is invalid. Received: " + tag);
      }
      // Id 159; the component and root view are passed through unchanged.
      case  LAYOUT_WEBVIEWACTIVITY: {
        if ("layout/web_view_activity_0".equals(tag)) {
          return new WebViewActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for web_view_activity is invalid. Received: " + tag);
      }
      // Id 160; (160 - 1) / 50 = 3.
      case  LAYOUT_WELCOMEACTIVITY: {
        if ("layout/welcome_activity_0".equals(tag)) {
          return new WelcomeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for welcome_activity is invalid. Received: " + tag);
      }
      // Id 161; the whe_* layouts are ids 161 and 162.
      case  LAYOUT_WHEERRORNOTIFICATIONLAYOUT: {
        if ("layout/whe_error_notification_layout_0".equals(tag)) {
          return new WheErrorNotificationLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for whe_error_notification_layout is invalid. Received: " + tag);
      }
      // Id 162, the id declared just before the numbering jumps to 167.
      case  LAYOUT_WHEPLANTSETTINGSACTIVITY: {
        if ("layout/whe_plant_settings_activity_0".equals(tag)) {
          return new WhePlantSettingsActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for whe_plant_settings_activity is invalid. Received: " + tag);
      }
      // Id 163, out of declaration order; its tag differs from id 188's, so these two scanning
      // layouts never share a case.
      case  LAYOUT_WIFICFGSCANNINGFORAPSTEPTOUFRAGMENT: {
        if ("layout/wi_fi_cfg_scanning_for_ap_step_tou_fragment_0".equals(tag)) {
          return new WiFiCfgScanningForApStepTouFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wi_fi_cfg_scanning_for_ap_step_tou_fragment is invalid. Received: " + tag);
      }
      // Id 164; its tag differs from id 190's, the other start-scan layout.
      case  LAYOUT_WIFICFGSTARTSCANFORAPSTEPTOUFRAGMENT: {
        if ("layout/wi_fi_cfg_start_scan_for_ap_step_tou_fragment_0".equals(tag)) {
          return new WiFiCfgStartScanForApStepTouFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wi_fi_cfg_start_scan_for_ap_step_tou_fragment is invalid. Received: " + tag);
      }
      // Id 165; (165 - 1) / 50 = 3.
      case  LAYOUT_WIFICONFIGTOUACTIVITY: {
        if ("layout/wi_fi_config_tou_activity_0".equals(tag)) {
          return new WiFiConfigTouActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wi_fi_config_tou_activity is invalid. Received: " + tag);
      }
      // Id 166, last of the four out-of-order ids.
      case  LAYOUT_WIFISSDCARDFRAGMENT: {
        if ("layout/wifi_ssd_card_fragment_0".equals(tag)) {
          return new WifiSsdCardFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wifi_ssd_card_fragment is invalid. Received: " + tag);
      }
      // Id 167; the wificfg_* layouts run without gaps from 167 to 194.
      case  LAYOUT_WIFICFGADDPRODUCTSTEPFRAGMENT: {
        if ("layout/wificfg_add_product_step_fragment_0".equals(tag)) {
          return new WificfgAddProductStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_add_product_step_fragment is invalid. Received: " + tag);
      }
      // Id 168; a tag from another wificfg step fails the whole-string comparison.
      case  LAYOUT_WIFICFGASKWIFISCANRUNTIMEPERMISSIONSSTEPFRAGMENT: {
        if ("layout/wificfg_ask_wifi_scan_runtime_permissions_step_fragment_0".equals(tag)) {
          return new WificfgAskWifiScanRuntimePermissionsStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_ask_wifi_scan_runtime_permissions_step_fragment is invalid. Received: " + tag);
      }
      // Id 169; a match returns immediately.
      case  LAYOUT_WIFICFGASSISTANCEASKGWREGISTRATIONSTEPFRAGMENT: {
        if ("layout/wificfg_assistance_ask_gw_registration_step_fragment_0".equals(tag)) {
          return new WificfgAssistanceAskGwRegistrationStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_assistance_ask_gw_registration_step_fragment is invalid. Received: " + tag);
      }
      // Id 170; (170 - 1) / 50 = 3.
      case  LAYOUT_WIFICFGCHOOSEWIFINETWORKSTEPFRAGMENT: {
        if ("layout/wificfg_choose_wifi_network_step_fragment_0".equals(tag)) {
          return new WificfgChooseWifiNetworkStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_choose_wifi_network_step_fragment is invalid. Received: " + tag);
      }
      // Id 171; the completed, error and plain gateway registration steps are ids 171, 181 and
      // 182, each with its own tag.
      case  LAYOUT_WIFICFGCOMPLETEDGATEWAYREGISTRATIONSTEPFRAGMENT: {
        if ("layout/wificfg_completed_gateway_registration_step_fragment_0".equals(tag)) {
          return new WificfgCompletedGatewayRegistrationStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_completed_gateway_registration_step_fragment is invalid. Received: " + tag);
      }
      // Id 172; the binding is built only after the tag check passes.
      case  LAYOUT_WIFICFGCONFIGUREWIFINETWORKSTEPFRAGMENT: {
        if ("layout/wificfg_configure_wifi_network_step_fragment_0".equals(tag)) {
          return new WificfgConfigureWifiNetworkStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_configure_wifi_network_step_fragment is invalid. Received: " + tag);
      }
      // Id 173; the confirm and defer association steps are ids 173 and 176.
      case  LAYOUT_WIFICFGCONFIRMASSOCIATIONBETWEENFINALUSERANDGATEWAYSTEPFRAGMENT: {
        if ("layout/wificfg_confirm_association_between_final_user_and_gateway_step_fragment_0".equals(tag)) {
          return new WificfgConfirmAssociationBetweenFinalUserAndGatewayStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_confirm_association_between_final_user_and_gateway_step_fragment is invalid. Received: " + tag);
      }
      // Id 174; the confirm and enter gpscoords steps are ids 174 and 178.
      case  LAYOUT_WIFICFGCONFIRMPLANTGPSCOORDSSTEPFRAGMENT: {
        if ("layout/wificfg_confirm_plant_gpscoords_step_fragment_0".equals(tag)) {
          return new WificfgConfirmPlantGpscoordsStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_confirm_plant_gpscoords_step_fragment is invalid. Received: " + tag);
      }
      // Id 175; (175 - 1) / 50 = 3.
      case  LAYOUT_WIFICFGCONNECTANDROIDPHONETOWIFIACCESSPOINTSTEPFRAGMENT: {
        if ("layout/wificfg_connect_android_phone_to_wifi_access_point_step_fragment_0".equals(tag)) {
          return new WificfgConnectAndroidPhoneToWifiAccessPointStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_connect_android_phone_to_wifi_access_point_step_fragment is invalid. Received: " + tag);
      }
      // Id 176; its tag has no _fragment before the _0 suffix, and the literal must match that
      // spelling exactly.
      case  LAYOUT_WIFICFGDIFERASSOCIATIONBETWEENFINALUSERANDGATEWAYSTEP: {
        if ("layout/wificfg_difer_association_between_final_user_and_gateway_step_0".equals(tag)) {
          return new WificfgDiferAssociationBetweenFinalUserAndGatewayStepBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_difer_association_between_final_user_and_gateway_step is invalid. Received: " + tag);
      }
      // Id 177; a mismatch throws IllegalArgumentException.
      case  LAYOUT_WIFICFGENTERPLANTDATASTEPFRAGMENT: {
        if ("layout/wificfg_enter_plant_data_step_fragment_0".equals(tag)) {
          return new WificfgEnterPlantDataStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_enter_plant_data_step_fragment is invalid. Received: " + tag);
      }
      // Id 178; its confirm counterpart is id 174.
      case  LAYOUT_WIFICFGENTERPLANTGPSCOORDSSTEPFRAGMENT: {
        if ("layout/wificfg_enter_plant_gpscoords_step_fragment_0".equals(tag)) {
          return new WificfgEnterPlantGpscoordsStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_enter_plant_gpscoords_step_fragment is invalid. Received: " + tag);
      }
      // Id 179; the no_map variant of this step is id 185, with a different tag.
      case  LAYOUT_WIFICFGENTERPLANTREGISTRATIONSTEPFRAGMENT: {
        if ("layout/wificfg_enter_plant_registration_step_fragment_0".equals(tag)) {
          return new WificfgEnterPlantRegistrationStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_enter_plant_registration_step_fragment is invalid. Received: " + tag);
      }
      // Id 180; (180 - 1) / 50 = 3.
      case  LAYOUT_WIFICFGENTERPRODUCTSERIALSTEPFRAGMENT: {
        if ("layout/wificfg_enter_product_serial_step_fragment_0".equals(tag)) {
          return new WificfgEnterProductSerialStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_enter_product_serial_step_fragment is invalid. Received: " + tag);
      }
      // Id 181; a tag from id 182 fails here although the names overlap.
      case  LAYOUT_WIFICFGERRORGATEWAYREGISTRATIONSTEPFRAGMENT: {
        if ("layout/wificfg_error_gateway_registration_step_fragment_0".equals(tag)) {
          return new WificfgErrorGatewayRegistrationStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_error_gateway_registration_step_fragment is invalid. Received: " + tag);
      }
      // Id 182; the tag is compared whole, so the shorter name does not match id 181's tag.
      case  LAYOUT_WIFICFGGATEWAYREGISTRATIONSTEPFRAGMENT: {
        if ("layout/wificfg_gateway_registration_step_fragment_0".equals(tag)) {
          return new WificfgGatewayRegistrationStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_gateway_registration_step_fragment is invalid. Received: " + tag);
      }
      // Id 183; the only activity layout among the wificfg_* ids.
      case  LAYOUT_WIFICFGGDPRTERMCONDACTIVITY: {
        if ("layout/wificfg_gdpr_term_cond_activity_0".equals(tag)) {
          return new WificfgGdprTermCondActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_gdpr_term_cond_activity is invalid. Received: " + tag);
      }
      // Id 184; a new binding per successful call.
      case  LAYOUT_WIFICFGMANUALCONNECTAPSTEPFRAGMENT: {
        if ("layout/wificfg_manual_connect_ap_step_fragment_0".equals(tag)) {
          return new WificfgManualConnectApStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_manual_connect_ap_step_fragment is invalid. Received: " + tag);
      }
      // Id 185; its counterpart with a map is id 179.
      case  LAYOUT_WIFICFGNOMAPENTERPLANTREGISTRATIONSTEPFRAGMENT: {
        if ("layout/wificfg_no_map_enter_plant_registration_step_fragment_0".equals(tag)) {
          return new WificfgNoMapEnterPlantRegistrationStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_no_map_enter_plant_registration_step_fragment is invalid. Received: " + tag);
      }
      // Id 186; (186 - 1) / 50 = 3.
      case  LAYOUT_WIFICFGNOTINLISTSTEPFRAGMENT: {
        if ("layout/wificfg_not_in_list_step_fragment_0".equals(tag)) {
          return new WificfgNotInListStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_not_in_list_step_fragment is invalid. Received: " + tag);
      }
      // Id 187; the received tag is echoed on failure.
      case  LAYOUT_WIFICFGREADINSTRUCTIONSSTEPFRAGMENT: {
        if ("layout/wificfg_read_instructions_step_fragment_0".equals(tag)) {
          return new WificfgReadInstructionsStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_read_instructions_step_fragment is invalid. Received: " + tag);
      }
      // Id 188; its tou counterpart is id 163, with a different tag.
      case  LAYOUT_WIFICFGSCANNINGFORAPSTEPFRAGMENT: {
        if ("layout/wificfg_scanning_for_ap_step_fragment_0".equals(tag)) {
          return new WificfgScanningForApStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_scanning_for_ap_step_fragment is invalid. Received: " + tag);
      }
      // Id 189; the exact literal match is the only guard before construction.
      case  LAYOUT_WIFICFGSEARCHWIFIACCESSPOINTSTEPFRAGMENT: {
        if ("layout/wificfg_search_wifi_access_point_step_fragment_0".equals(tag)) {
          return new WificfgSearchWifiAccessPointStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_search_wifi_access_point_step_fragment is invalid. Received: " + tag);
      }
      // Id 190; its tou counterpart is id 164.
      case  LAYOUT_WIFICFGSTARTSCANFORAPSTEPFRAGMENT: {
        if ("layout/wificfg_start_scan_for_ap_step_fragment_0".equals(tag)) {
          return new WificfgStartScanForApStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_start_scan_for_ap_step_fragment is invalid. Received: " + tag);
      }
      // Id 191; (191 - 1) / 50 = 3.
      case  LAYOUT_WIFICFGWIFICONFIGURATIONWIZARD: {
        if ("layout/wificfg_wifi_configuration_wizard_0".equals(tag)) {
          return new WificfgWifiConfigurationWizardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_wifi_configuration_wizard is invalid. Received: " + tag);
      }
      // Id 192; a match returns immediately.
      case  LAYOUT_WIFICFGWIFIENTERHIDDENNETWORKSTEPFRAGMENT: {
        if ("layout/wificfg_wifi_enter_hidden_network_step_fragment_0".equals(tag)) {
          return new WificfgWifiEnterHiddenNetworkStepFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_wifi_enter_hidden_network_step_fragment is invalid. Received: " + tag);
      }
      // Id 193; the error and found layouts are ids 193 and 194.
      case  LAYOUT_WIFICFGWIFIERRORFRAGMENT: {
        if ("layout/wificfg_wifi_error_fragment_0".equals(tag)) {
          return new WificfgWifiErrorFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_wifi_error_fragment is invalid. Received: " + tag);
      }
      // Id 194, last of the wificfg_* run.
      case  LAYOUT_WIFICFGWIFIFOUNDFRAGMENT: {
        if ("layout/wificfg_wifi_found_fragment_0".equals(tag)) {
          return new WificfgWifiFoundFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for wificfg_wifi_found_fragment is invalid. Received: " + tag);
      }
      // Id 195; (195 - 1) / 50 = 3.
      case  LAYOUT_ZEROCOLDWATERMODEACTIVITY: {
        if ("layout/zero_cold_water_mode_activity_0".equals(tag)) {
          return new ZeroColdWaterModeActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zero_cold_water_mode_activity is invalid. Received: " + tag);
      }
      // Id 196; the zone list and summary layouts are ids 196 and 197.
      case  LAYOUT_ZONELISTACTIVITY: {
        if ("layout/zone_list_activity_0".equals(tag)) {
          return new ZoneListActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zone_list_activity is invalid. Received: " + tag);
      }
      // Id 197, the highest internal id and the last case in any helper.
      case  LAYOUT_ZONESUMMARYACTIVITY: {
        if ("layout/zone_summary_activity_0".equals(tag)) {
          return new ZoneSummaryActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for zone_summary_activity is invalid. Received: " + tag);
      }
    }
    // Reached only for an internalId with no case above; getDataBinder passes only 151 to 197
    // here, and each has a case that returns or throws.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. The resource id is translated to an internal
   * id, 0 when unknown; for a known layout the root must carry a tag, and (id - 1) / 50 picks the
   * helper. Example: plant_activity maps to 99, (99 - 1) / 50 = 1, so internalGetViewDataBinding1
   * checks for the tag "layout/plant_activity_0" and builds the binding. An unknown resource id
   * returns null without reading the view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a resource id that is not in the table, which the next test
    // treats as an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to the helper, so the null check and the equality check
      // see the same value.
      final Object tag = view.getTag();
      if(tag == null) {
        // For a known layout a missing tag is an error rather than a null return, since the
        // helpers need the tag to confirm the view matches the layout.
        throw new RuntimeException("view must have a tag");
      }
      // internal ids are split into blocks of 50 per helper method
      switch((localizedLayoutId - 1) / 50) {
        // Ids 1 to 50; for example 50 gives 49 / 50 = 0.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ids 51 to 100; 51 gives 50 / 50 = 1 and 100 gives 99 / 50 = 1.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Ids 101 to 150; 101 gives 2 and 150 gives 149 / 50 = 2.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        // Ids 151 to 197; the lookup holds no value above 197, so no fifth block is needed.
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for unknown resource ids; every known id falls into one of the four blocks, whose
    // matching case returns or throws.
    return null;
  }

  /**
   * Variant for a layout given as several root views. A null or empty array returns null before
   * any lookup; for a known layout the first view must still carry a tag, or a RuntimeException is
   * thrown. Every path that does not throw ends in null, so this mapper builds no binding from an
   * array of views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-to-internal translation as the single-view method, with 0 for an unknown id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the remaining views are never read.
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached for known and unknown layouts alike once the tag check passes.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to its R.layout id. A null tag returns 0 at once,
   * and an unknown string also yields 0 because HashMap.get returns null for a missing key.
   * Example: "layout/zone_list_activity_0" returns R.layout.zone_list_activity, while
   * "layout/zone_list_activity_1" returns 0, since only _0 keys are stored.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null also avoids initializing InnerLayoutIdLookup for a call that cannot
    // match any of its keys.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static block and fills the
    // map with 197 entries; later calls reuse the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0 before
    // conversion.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name registered for a binding-variable id, or null when none is registered, since
   * SparseArray.get returns null for a missing key. Only id 0, named "_all", is in the table, so
   * any other id gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup, whose static block stores its single entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers to consult alongside this one: a single one, the data-binding
   * library's base-adapters mapper, created anew on each call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single element added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of binding-variable ids. As a nested class it is initialized only on first
   * use, which in the shown code happens in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 fits the one entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Any id other than 0 has no entry, so convertBrIdToString returns null for it.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Tag-string to resource-id table for getLayoutId. Being a nested class, its puts run on the
   * first access to sKeys rather than when the outer class is initialized.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is "layout/" + resource name + "_0", the same literal the helper switches accept,
     * and each value is the resource id INTERNAL_LAYOUT_ID_LOOKUP uses as a key.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(197);

    static {
      // Each key here must equal the literal in the corresponding helper case; otherwise
      // getLayoutId would return a resource id for a tag that getDataBinder then rejects, or the
      // reverse.
      sKeys.put("layout/access_control_request_dialog_fragment_0", R.layout.access_control_request_dialog_fragment);
      sKeys.put("layout/active_demand_response_layout_0", R.layout.active_demand_response_layout);
      sKeys.put("layout/add_or_edit_month_season_activity_0", R.layout.add_or_edit_month_season_activity);
      sKeys.put("layout/add_or_edit_season_activity_0", R.layout.add_or_edit_season_activity);
      sKeys.put("layout/add_or_edit_time_interval_activity_0", R.layout.add_or_edit_time_interval_activity);
      sKeys.put("layout/advanced_settings_list_activity_0", R.layout.advanced_settings_list_activity);
      sKeys.put("layout/app_launcher_activity_0", R.layout.app_launcher_activity);
      sKeys.put("layout/assistance_app_product_layout_0", R.layout.assistance_app_product_layout);
      sKeys.put("layout/assistance_on_app_layout_0", R.layout.assistance_on_app_layout);
      sKeys.put("layout/assistance_phone_layout_0", R.layout.assistance_phone_layout);
      sKeys.put("layout/assistance_racold_layout_0", R.layout.assistance_racold_layout);
      sKeys.put("layout/atag_boiler_settings_activity_0", R.layout.atag_boiler_settings_activity);
      sKeys.put("layout/atag_numeric_up_down_popup_activity_0", R.layout.atag_numeric_up_down_popup_activity);
      sKeys.put("layout/atag_setvalue_0", R.layout.atag_setvalue);
      sKeys.put("layout/bottom_sheet_activity_0", R.layout.bottom_sheet_activity);
      sKeys.put("layout/bottom_sheet_blocking_error_activity_0", R.layout.bottom_sheet_blocking_error_activity);
      sKeys.put("layout/bsb_dhw_activity_0", R.layout.bsb_dhw_activity);
      sKeys.put("layout/bsb_holiday_list_activity_0", R.layout.bsb_holiday_list_activity);
      sKeys.put("layout/bsb_plant_activity_0", R.layout.bsb_plant_activity);
      sKeys.put("layout/bsb_plant_settings_states_0", R.layout.bsb_plant_settings_states);
      sKeys.put("layout/bsb_tutorial_home_activity_0", R.layout.bsb_tutorial_home_activity);
      sKeys.put("layout/choose_temperature_activity_body_0", R.layout.choose_temperature_activity_body);
      sKeys.put("layout/choose_temperature_dialog_activity_0", R.layout.choose_temperature_dialog_activity);
      sKeys.put("layout/choose_temperature_dialog_activity_with_drawer_0", R.layout.choose_temperature_dialog_activity_with_drawer);
      sKeys.put("layout/communication_error_activity_0", R.layout.communication_error_activity);
      sKeys.put("layout/configure_rate_plan_activity_0", R.layout.configure_rate_plan_activity);
      sKeys.put("layout/confirm_layout_fragment_0", R.layout.confirm_layout_fragment);
      sKeys.put("layout/consumption_activity_0", R.layout.consumption_activity);
      sKeys.put("layout/consumption_choose_temperature_0", R.layout.consumption_choose_temperature);
      sKeys.put("layout/consumption_details_activity_0", R.layout.consumption_details_activity);
      sKeys.put("layout/consumption_energy_tips_activity_0", R.layout.consumption_energy_tips_activity);
      sKeys.put("layout/consumption_energy_tips_card_0", R.layout.consumption_energy_tips_card);
      sKeys.put("layout/consumption_overview_card_0", R.layout.consumption_overview_card);
      sKeys.put("layout/consumption_proactive_saving_activity_0", R.layout.consumption_proactive_saving_activity);
      sKeys.put("layout/consumption_settings_activity_0", R.layout.consumption_settings_activity);
      sKeys.put("layout/consumption_trend_activity_0", R.layout.consumption_trend_activity);
      sKeys.put("layout/consumption_trend_card_0", R.layout.consumption_trend_card);
      sKeys.put("layout/custom_toggle_layout_0", R.layout.custom_toggle_layout);
      sKeys.put("layout/date_dialog_0", R.layout.date_dialog);
      sKeys.put("layout/demand_response_layout_0", R.layout.demand_response_layout);
      sKeys.put("layout/dhw_activity_0", R.layout.dhw_activity);
      sKeys.put("layout/dhw_modality_item_0", R.layout.dhw_modality_item);
      sKeys.put("layout/diagnostics_settings_activity_0", R.layout.diagnostics_settings_activity);
      sKeys.put("layout/dr_optout_layout_0", R.layout.dr_optout_layout);
      sKeys.put("layout/edit_geonames_location_activity_0", R.layout.edit_geonames_location_activity);
      sKeys.put("layout/edit_gmaps_location_activity_0", R.layout.edit_gmaps_location_activity);
      sKeys.put("layout/error_activity_0", R.layout.error_activity);
      sKeys.put("layout/error_notification_settings_activity_0", R.layout.error_notification_settings_activity);
      sKeys.put("layout/feature_empty_layout_0", R.layout.feature_empty_layout);
      sKeys.put("layout/feature_header_layout_0", R.layout.feature_header_layout);
      // The shortest key in the table; HashMap compares keys as whole strings, so no other key can
      // match it by prefix.
      sKeys.put("layout/geofencing_0", R.layout.geofencing);
      sKeys.put("layout/geofencing_monitored_devices_0", R.layout.geofencing_monitored_devices);
      sKeys.put("layout/guest_activity_0", R.layout.guest_activity);
      sKeys.put("layout/guest_invite_activity_0", R.layout.guest_invite_activity);
      sKeys.put("layout/guest_item_0", R.layout.guest_item);
      sKeys.put("layout/guest_remove_activity_0", R.layout.guest_remove_activity);
      sKeys.put("layout/guest_remove_activity_with_drawer_0", R.layout.guest_remove_activity_with_drawer);
      sKeys.put("layout/guide_activity_0", R.layout.guide_activity);
      sKeys.put("layout/history_activity_0", R.layout.history_activity);
      sKeys.put("layout/history_item_0", R.layout.history_item);
      sKeys.put("layout/holiday_activity_0", R.layout.holiday_activity);
      sKeys.put("layout/home_activity_0", R.layout.home_activity);
      sKeys.put("layout/home_velis_activity_0", R.layout.home_velis_activity);
      sKeys.put("layout/home_zone_fragment_buttons_0", R.layout.home_zone_fragment_buttons);
      sKeys.put("layout/home_zone_fragment_notifications_0", R.layout.home_zone_fragment_notifications);
      sKeys.put("layout/home_zone_fragment_weather_0", R.layout.home_zone_fragment_weather);
      sKeys.put("layout/home_zone_turn_on_dialog_0", R.layout.home_zone_turn_on_dialog);
      sKeys.put("layout/how_to_activity_0", R.layout.how_to_activity);
      sKeys.put("layout/how_to_card_fragment_0", R.layout.how_to_card_fragment);
      sKeys.put("layout/how_to_text_activity_0", R.layout.how_to_text_activity);
      sKeys.put("layout/hybrid_mode_activity_0", R.layout.hybrid_mode_activity);
      sKeys.put("layout/info_dialog_0", R.layout.info_dialog);
      sKeys.put("layout/item_management_whe_hea_0", R.layout.item_management_whe_hea);
      sKeys.put("layout/item_plant_setting_0", R.layout.item_plant_setting);
      sKeys.put("layout/item_plant_setting_header_0", R.layout.item_plant_setting_header);
      sKeys.put("layout/item_with_arrow_0", R.layout.item_with_arrow);
      sKeys.put("layout/item_with_edit_delete_0", R.layout.item_with_edit_delete);
      sKeys.put("layout/layout_zero_cold_water_0", R.layout.layout_zero_cold_water);
      sKeys.put("layout/list_plans_tou_activity_0", R.layout.list_plans_tou_activity);
      sKeys.put("layout/loading_activity_0", R.layout.loading_activity);
      sKeys.put("layout/login_activity_0", R.layout.login_activity);
      sKeys.put("layout/new_assistence_activity_0", R.layout.new_assistence_activity);
      sKeys.put("layout/new_plan_time_of_use_activity_0", R.layout.new_plan_time_of_use_activity);
      sKeys.put("layout/not_blocking_error_dialog_fragment_0", R.layout.not_blocking_error_dialog_fragment);
      sKeys.put("layout/onboarding_activity_0", R.layout.onboarding_activity);
      sKeys.put("layout/operation_error_dialog_fragment_0", R.layout.operation_error_dialog_fragment);
      sKeys.put("layout/operative_mode_activity_0", R.layout.operative_mode_activity);
      sKeys.put("layout/operative_mode_item_fragment_0", R.layout.operative_mode_item_fragment);
      sKeys.put("layout/opt_in_layout_0", R.layout.opt_in_layout);
      sKeys.put("layout/options_bottom_sheet_card_0", R.layout.options_bottom_sheet_card);
      sKeys.put("layout/options_bottom_sheet_fragment_0", R.layout.options_bottom_sheet_fragment);
      sKeys.put("layout/pacman_home_activity_0", R.layout.pacman_home_activity);
      sKeys.put("layout/peak_management_card_layout_0", R.layout.peak_management_card_layout);
      sKeys.put("layout/peak_management_error_page_0", R.layout.peak_management_error_page);
      sKeys.put("layout/peak_management_overview_0", R.layout.peak_management_overview);
      sKeys.put("layout/peak_management_report_0", R.layout.peak_management_report);
      sKeys.put("layout/peak_management_setting_layout_item_0", R.layout.peak_management_setting_layout_item);
      // The plan and plant keys appear in the same order as their ids 98 and 99; order has no
      // effect on HashMap lookups.
      sKeys.put("layout/plan_time_of_use_activity_0", R.layout.plan_time_of_use_activity);
      sKeys.put("layout/plant_activity_0", R.layout.plant_activity);
      sKeys.put("layout/plant_management_activity_0", R.layout.plant_management_activity);
      sKeys.put("layout/plant_settings_states_0", R.layout.plant_settings_states);
      sKeys.put("layout/pressure_pred_wizard_activity_0", R.layout.pressure_pred_wizard_activity);
      sKeys.put("layout/pressure_pred_wizard_fragment_0", R.layout.pressure_pred_wizard_fragment);
      sKeys.put("layout/privacy_user_activity_0", R.layout.privacy_user_activity);
      sKeys.put("layout/profile_activity_0", R.layout.profile_activity);
      sKeys.put("layout/rate_plan_time_of_use_activity_0", R.layout.rate_plan_time_of_use_activity);
      sKeys.put("layout/reset_i_memory_0", R.layout.reset_i_memory);
      sKeys.put("layout/reset_statistics_0", R.layout.reset_statistics);
      sKeys.put("layout/season_fragment_0", R.layout.season_fragment);
      sKeys.put("layout/select_country_or_utility_activity_0", R.layout.select_country_or_utility_activity);
      sKeys.put("layout/self_consumption_activity_0", R.layout.self_consumption_activity);
      sKeys.put("layout/self_consumption_details_activity_0", R.layout.self_consumption_details_activity);
      sKeys.put("layout/self_consumption_info_activity_0", R.layout.self_consumption_info_activity);
      sKeys.put("layout/self_consumption_stack_bar_fragment_0", R.layout.self_consumption_stack_bar_fragment);
      sKeys.put("layout/send_error_report_activity_0", R.layout.send_error_report_activity);
      sKeys.put("layout/settings_card_cb_item_0", R.layout.settings_card_cb_item);
      sKeys.put("layout/settings_card_seekbar_activity_0", R.layout.settings_card_seekbar_activity);
      sKeys.put("layout/settings_checkbox_dialog_0", R.layout.settings_checkbox_dialog);
      sKeys.put("layout/settings_checkbox_item_0", R.layout.settings_checkbox_item);
      sKeys.put("layout/settings_choose_bottom_sheet_activity_0", R.layout.settings_choose_bottom_sheet_activity);
      sKeys.put("layout/settings_seekbar_activity_0", R.layout.settings_seekbar_activity);
      sKeys.put("layout/settings_string_activity_0", R.layout.settings_string_activity);
      sKeys.put("layout/settings_switch_activity_0", R.layout.settings_switch_activity);
      sKeys.put("layout/silent_mode_em30_fragment_0", R.layout.silent_mode_em30_fragment);
      sKeys.put("layout/simple_confirm_layout_0", R.layout.simple_confirm_layout);
      sKeys.put("layout/simple_popup_selector_layout_0", R.layout.simple_popup_selector_layout);
      sKeys.put("layout/simple_spinner_list_activity_0", R.layout.simple_spinner_list_activity);
      sKeys.put("layout/simple_toggle_layout_0", R.layout.simple_toggle_layout);
      sKeys.put("layout/slider_activity_0", R.layout.slider_activity);
      sKeys.put("layout/slider_activity_body_0", R.layout.slider_activity_body);
      sKeys.put("layout/slider_activity_with_drawer_0", R.layout.slider_activity_with_drawer);
      sKeys.put("layout/slp_dhw_activity_0", R.layout.slp_dhw_activity);
      sKeys.put("layout/slp_dhw_choose_temperature_activity_0", R.layout.slp_dhw_choose_temperature_activity);
      sKeys.put("layout/slp_operative_mode_activity_0", R.layout.slp_operative_mode_activity);
      sKeys.put("layout/slp_slider_activity_0", R.layout.slp_slider_activity);
      sKeys.put("layout/smart_functions_activity_0", R.layout.smart_functions_activity);
      sKeys.put("layout/smart_functions_scheduling_level_activity_0", R.layout.smart_functions_scheduling_level_activity);
      sKeys.put("layout/spinner_item_0", R.layout.spinner_item);
      sKeys.put("layout/support_activity_0", R.layout.support_activity);
      sKeys.put("layout/switch_fragment_0", R.layout.switch_fragment);
      sKeys.put("layout/switch_item_0", R.layout.switch_item);
      sKeys.put("layout/system_info_activity_0", R.layout.system_info_activity);
      sKeys.put("layout/temp_bottom_sheet_fragment_0", R.layout.temp_bottom_sheet_fragment);
      sKeys.put("layout/temperature_card_0", R.layout.temperature_card);
      sKeys.put("layout/time_of_use_item_row_0", R.layout.time_of_use_item_row);
      sKeys.put("layout/time_of_use_online_activity_0", R.layout.time_of_use_online_activity);
      sKeys.put("layout/time_picker_dialog_fragment_0", R.layout.time_picker_dialog_fragment);
      sKeys.put("layout/time_prog_layout_with_back_0", R.layout.time_prog_layout_with_back);
      sKeys.put("layout/time_prog_layout_with_drawer_0", R.layout.time_prog_layout_with_drawer);
      sKeys.put("layout/toolbar_empty_0", R.layout.toolbar_empty);
      sKeys.put("layout/toolbar_title_view_0", R.layout.toolbar_title_view);
      sKeys.put("layout/tou_completed_step_fragment_0", R.layout.tou_completed_step_fragment);
      sKeys.put("layout/tou_failure_step_fragment_0", R.layout.tou_failure_step_fragment);
      sKeys.put("layout/tutorial_consumption_details_activity_0", R.layout.tutorial_consumption_details_activity);
      sKeys.put("layout/tutorial_home_activity_0", R.layout.tutorial_home_activity);
      sKeys.put("layout/values_bottom_sheet_card_0", R.layout.values_bottom_sheet_card);
      sKeys.put("layout/wait_dialog_0", R.layout.wait_dialog);
      sKeys.put("layout/weather_provider_info_0", R.layout.weather_provider_info);
      sKeys.put("layout/web_view_activity_0", R.layout.web_view_activity);
      sKeys.put("layout/welcome_activity_0", R.layout.welcome_activity);
      sKeys.put("layout/whe_error_notification_layout_0", R.layout.whe_error_notification_layout);
      sKeys.put("layout/whe_plant_settings_activity_0", R.layout.whe_plant_settings_activity);
      // Keys for the layouts with ids 163 to 166; their spelling begins with wi_fi and differs
      // from the wificfg_* keys that follow.
      sKeys.put("layout/wi_fi_cfg_scanning_for_ap_step_tou_fragment_0", R.layout.wi_fi_cfg_scanning_for_ap_step_tou_fragment);
      sKeys.put("layout/wi_fi_cfg_start_scan_for_ap_step_tou_fragment_0", R.layout.wi_fi_cfg_start_scan_for_ap_step_tou_fragment);
      sKeys.put("layout/wi_fi_config_tou_activity_0", R.layout.wi_fi_config_tou_activity);
      sKeys.put("layout/wifi_ssd_card_fragment_0", R.layout.wifi_ssd_card_fragment);
      sKeys.put("layout/wificfg_add_product_step_fragment_0", R.layout.wificfg_add_product_step_fragment);
      sKeys.put("layout/wificfg_ask_wifi_scan_runtime_permissions_step_fragment_0", R.layout.wificfg_ask_wifi_scan_runtime_permissions_step_fragment);
      sKeys.put("layout/wificfg_assistance_ask_gw_registration_step_fragment_0", R.layout.wificfg_assistance_ask_gw_registration_step_fragment);
      sKeys.put("layout/wificfg_choose_wifi_network_step_fragment_0", R.layout.wificfg_choose_wifi_network_step_fragment);
      sKeys.put("layout/wificfg_completed_gateway_registration_step_fragment_0", R.layout.wificfg_completed_gateway_registration_step_fragment);
      sKeys.put("layout/wificfg_configure_wifi_network_step_fragment_0", R.layout.wificfg_configure_wifi_network_step_fragment);
      sKeys.put("layout/wificfg_confirm_association_between_final_user_and_gateway_step_fragment_0", R.layout.wificfg_confirm_association_between_final_user_and_gateway_step_fragment);
      sKeys.put("layout/wificfg_confirm_plant_gpscoords_step_fragment_0", R.layout.wificfg_confirm_plant_gpscoords_step_fragment);
      sKeys.put("layout/wificfg_connect_android_phone_to_wifi_access_point_step_fragment_0", R.layout.wificfg_connect_android_phone_to_wifi_access_point_step_fragment);
      // This key has no _fragment before the _0 suffix, matching the resource name and the literal
      // in helper 3.
      sKeys.put("layout/wificfg_difer_association_between_final_user_and_gateway_step_0", R.layout.wificfg_difer_association_between_final_user_and_gateway_step);
      sKeys.put("layout/wificfg_enter_plant_data_step_fragment_0", R.layout.wificfg_enter_plant_data_step_fragment);
      sKeys.put("layout/wificfg_enter_plant_gpscoords_step_fragment_0", R.layout.wificfg_enter_plant_gpscoords_step_fragment);
      sKeys.put("layout/wificfg_enter_plant_registration_step_fragment_0", R.layout.wificfg_enter_plant_registration_step_fragment);
      sKeys.put("layout/wificfg_enter_product_serial_step_fragment_0", R.layout.wificfg_enter_product_serial_step_fragment);
      sKeys.put("layout/wificfg_error_gateway_registration_step_fragment_0", R.layout.wificfg_error_gateway_registration_step_fragment);
      sKeys.put("layout/wificfg_gateway_registration_step_fragment_0", R.layout.wificfg_gateway_registration_step_fragment);
      sKeys.put("layout/wificfg_gdpr_term_cond_activity_0", R.layout.wificfg_gdpr_term_cond_activity);
      sKeys.put("layout/wificfg_manual_connect_ap_step_fragment_0", R.layout.wificfg_manual_connect_ap_step_fragment);
      sKeys.put("layout/wificfg_no_map_enter_plant_registration_step_fragment_0", R.layout.wificfg_no_map_enter_plant_registration_step_fragment);
      sKeys.put("layout/wificfg_not_in_list_step_fragment_0", R.layout.wificfg_not_in_list_step_fragment);
      sKeys.put("layout/wificfg_read_instructions_step_fragment_0", R.layout.wificfg_read_instructions_step_fragment);
      sKeys.put("layout/wificfg_scanning_for_ap_step_fragment_0", R.layout.wificfg_scanning_for_ap_step_fragment);
      sKeys.put("layout/wificfg_search_wifi_access_point_step_fragment_0", R.layout.wificfg_search_wifi_access_point_step_fragment);
      sKeys.put("layout/wificfg_start_scan_for_ap_step_fragment_0", R.layout.wificfg_start_scan_for_ap_step_fragment);
      sKeys.put("layout/wificfg_wifi_configuration_wizard_0", R.layout.wificfg_wifi_configuration_wizard);
      sKeys.put("layout/wificfg_wifi_enter_hidden_network_step_fragment_0", R.layout.wificfg_wifi_enter_hidden_network_step_fragment);
      sKeys.put("layout/wificfg_wifi_error_fragment_0", R.layout.wificfg_wifi_error_fragment);
      sKeys.put("layout/wificfg_wifi_found_fragment_0", R.layout.wificfg_wifi_found_fragment);
      sKeys.put("layout/zero_cold_water_mode_activity_0", R.layout.zero_cold_water_mode_activity);
      sKeys.put("layout/zone_list_activity_0", R.layout.zone_list_activity);
      // Last of the 197 entries, for the layout with internal id 197.
      sKeys.put("layout/zone_summary_activity_0", R.layout.zone_summary_activity);
    }
  }
}
