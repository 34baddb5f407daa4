/*
 * Turns a landing key string into a deferred navigation for the current product. goTo picks the
 * water-heater branch or the heating branch from the app state's product type. Each branch maps
 * the key to a lambda that, when invoked, starts a stack of activities whose bottom is a home
 * screen chosen for that product and plant. The lambda is paired with a flag telling the caller
 * whether the key was recognized, so an unknown key yields a no-op and false. Nothing is launched
 * until the caller invokes the lambda; plant data is read from the Realm database when the pair is
 * built, and some routes read more data only at invocation.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.app.Activity
import android.content.Intent
import android.webkit.URLUtil
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.activities.BsbDhwActivity
import com.mimerio.aristonnet.android.ui.activities.BsbPlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.ChooseTemperatureDialogActivity
import com.mimerio.aristonnet.android.ui.activities.DhwActivity
import com.mimerio.aristonnet.android.ui.activities.GeofencingNotificationActivity
import com.mimerio.aristonnet.android.ui.activities.GeofencingSmartFunctionActivity
import com.mimerio.aristonnet.android.ui.activities.GuestActivity
import com.mimerio.aristonnet.android.ui.activities.GuestRemoveActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.HomePacmanActivity
import com.mimerio.aristonnet.android.ui.activities.OperativeModeActivity
import com.mimerio.aristonnet.android.ui.activities.OptimumStartActivity
import com.mimerio.aristonnet.android.ui.activities.PlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.ProfileActivity
import com.mimerio.aristonnet.android.ui.activities.SlpDhwActivity
import com.mimerio.aristonnet.android.ui.activities.SmartFunctionBaseSettingActivity
import com.mimerio.aristonnet.android.ui.activities.SmartFunctionsActivity
import com.mimerio.aristonnet.android.ui.activities.SmartSchedulingActivity
import com.mimerio.aristonnet.android.ui.activities.SmartSchedulingNotificationActivity
import com.mimerio.aristonnet.android.ui.activities.SupportActivity
import com.mimerio.aristonnet.android.ui.activities.WebViewActivity
import com.mimerio.aristonnet.android.ui.activities.ZonesSummaryActivity
import com.mimerio.aristonnet.android.ui.activities.AssistanceActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.android.ui.activities.eModel
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionProactiveSavingActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionTipsActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionTrendActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.local.models.eProgId
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase

/**
 * Stateless singleton. Every route calls Activity.startActivities with an array whose first
 * element is the home intent, so the last intent is shown and the earlier ones form the back stack
 * beneath it: Back returns towards home instead of leaving the app. Routes that set CLEAR_TOP and
 * SINGLE_TOP reuse an existing instance of the target in the task, which receives the intent
 * instead of a duplicate being stacked.
 */
object DroidRouterMapping {

    /**
     * Generic two-level launch with home below an activity of type T. T is reified so
     * T::class.java is available at runtime, and it must extend FragmentActivityBase.
     */
    private inline fun <reified T: FragmentActivityBase> startActivity(activity: Activity, homeIntent: Intent) {
        val intent = Intent(activity, T::class.java)
        // CLEAR_TOP removes activities above an existing T in the task; with SINGLE_TOP that
        // instance receives the intent instead of being recreated.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
        )
        activity.startActivities(arrayOf(homeIntent, intent))
    }

    /**
     * Opens one smart-function setting screen with a three-level back stack: home, then the smart
     * functions list, then the screen matching eSmartFunction. The pre_heating, smart_scheduling
     * and geofencing landings call it with OptimumStart, SmartScheduling and Geofencing
     * respectively.
     */
    fun startMe(context: Activity, eSmartFunction: SmartFunctionBaseSettingActivity.eSmartFunctionType, homeIntent: Intent) {
        val smartFunctionsIntent = Intent(context, SmartFunctionsActivity::class.java)
        // The when is the value of run, so it must cover every eSmartFunctionType constant; adding
        // a constant stops compilation here until a screen is mapped for it.
        context.run {
            when (eSmartFunction) {
                SmartFunctionBaseSettingActivity.eSmartFunctionType.OptimumStart -> {
                    Intent(context, OptimumStartActivity::class.java)
                }

                SmartFunctionBaseSettingActivity.eSmartFunctionType.SmartScheduling -> {
                    Intent(context, SmartSchedulingActivity::class.java)
                }

                SmartFunctionBaseSettingActivity.eSmartFunctionType.SmartSchedulingPushNotification -> {
                    Intent(context, SmartSchedulingNotificationActivity::class.java)
                }

                SmartFunctionBaseSettingActivity.eSmartFunctionType.Geofencing -> {
                    Intent(context, GeofencingSmartFunctionActivity::class.java)
                }

                SmartFunctionBaseSettingActivity.eSmartFunctionType.GeofencingPushNotification -> {
                    Intent(context, GeofencingNotificationActivity::class.java)
                }
            }
        }.let {
            // it is the intent chosen above. None of the three intents sets CLEAR_TOP or
            // SINGLE_TOP, unlike most routes in heaGoTo.
            context.startActivities(arrayOf(homeIntent, smartFunctionsIntent, it))
        }
    }


    /**
     * Returns the route for landing without running it. Whe products ignore appSettings, database,
     * gateway and webUrl; every other product type goes to heaGoTo. The Boolean is false only for
     * a key the chosen branch does not handle, or for webview without a valid URL, and in those
     * cases the lambda does nothing.
     */
    fun goTo(activity: Activity,
             appState: IReadOnlyAppState,
             appSettings: IAppSettings,
             database: IRealmDatabase,
             landing: String,
             gateway: String,
             webUrl: String? = null) : Pair<() -> Unit, Boolean> {
        return if (appState.productType == eProductType.Whe) {
            wheGoTo(activity, landing)
        } else {
            heaGoTo(activity, appState, appSettings, database, landing, gateway, webUrl)
        }
    }

    /**
     * Routes for the Whe product, where HomeVelisActivity is always the bottom of the stack. Only
     * energy_tips, scheduling, energy_and_saving and home are recognized here; keys such as
     * manage_profile return false even though heaGoTo handles them.
     */
    private fun wheGoTo(activity: Activity, landing : String): Pair<() -> Unit, Boolean> {
        val homeIntent = Intent(activity, HomeVelisActivity::class.java)
        return when (landing) {
            "energy_tips" -> {
                Pair (
                    {
                        // Three-level stack: home, consumption, then tips, so Back from tips lands
                        // on the consumption screen.
                        val intent = Intent(activity, WheConsumptionActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        val intent2 = Intent(activity, ConsumptionTipsActivity::class.java)
                        // CLEAR_TOP without SINGLE_TOP: in the standard launch mode an existing
                        // tips instance is finished and recreated with this intent rather than
                        // receiving it.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        // DRAWER is false when tips is stacked above a consumption screen; heaGoTo
                        // passes true where tips sits directly above home.
                        intent2.putExtra("DRAWER", false)
                        activity.startActivities(arrayOf(homeIntent, intent, intent2))
                    },
                    true
                )
            }
            "scheduling" -> {
                Pair (
                    {
                        // The title is resolved from resources when the lambda runs, so it follows
                        // the locale at that moment.
                        val title =
                            activity.getString(R.string.drawerMenuEntry_program)
                        // Built by the activity's own factory rather than a bare Intent, with the
                        // Zone programming type. No flags are added to this intent.
                        val intent =
                            TimeProgrammingActivity.createIntentWithDrawer(
                                activity,
                                0,
                                title,
                                TimeProgrammingActivityNestedTypes.eProgType.Zone
                            )
                        activity.startActivities(arrayOf(homeIntent, intent))
                    },
                    true
                )
            }
            "energy_and_saving" -> {
                Pair (
                    {
                        val intent = Intent(activity, WheConsumptionActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        activity.startActivities(arrayOf(homeIntent, intent))
                    },
                    true
                )
            }
            "home" -> {
                Pair ({
                    // Only the home screen is started, with no further screen above it.
                    activity.startActivity(homeIntent)
                }, true)
            }
            else -> {
                // Unrecognized key: empty lambda and false, so the caller can tell that nothing
                // was routed.
                Pair ({
                }, false)
            }
        }

    }

    /**
     * Routes for every product type other than Whe. plant is looked up by the gateway argument and
     * may be null; the plant?.isBsb == true checks treat null as not BSB. Both lookups below
     * happen once, when the pair is built, so the lambdas use that snapshot.
     */
    private fun heaGoTo(activity: Activity,
                    appState: IReadOnlyAppState,
                    appSettings: IAppSettings,
                    database: IRealmDatabase,
                    landing: String,
                    gateway: String,
                    webUrl: String? = null): Pair<() -> Unit, Boolean> {
        val plant = database.plantRealm.get(gateway)
        // Features come from appState.currentGatewayId, not from the gateway argument, and
        // getOrDefault lets the value be used without a null check.
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        // HomeActivity is the default home. HomePacmanActivity is used when the pacman type is
        // DhwOnly or when isGSWHCommercialAloneOnBus is set. Example: pacmanType DhwOnly gives
        // HomePacmanActivity whatever the second flag holds.
        val homeIntent = if (plantFeatures.pacmanType != ePacmanType.DhwOnly && !plantFeatures.isGSWHCommercialAloneOnBus)
                            Intent(activity, HomeActivity::class.java)
                         else
                            Intent(activity, HomePacmanActivity::class.java)
        // Keys are matched exactly and case-sensitively. Any key not listed falls to the final
        // branch.
        return when (landing) {
            "home" -> {
                Pair ({
                    activity.startActivity(homeIntent)
                }, true)
            }
            "energy_and_saving" -> {
                Pair ({
                    // BSB plants open tips directly above home, with DRAWER true. Other plants,
                    // including the case where no plant was found, open the consumption screen.
                    if (plant?.isBsb == true) {
                        val intent = Intent(
                            activity,
                            ConsumptionTipsActivity::class.java
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("DRAWER", true)
                        activity.startActivities(arrayOf(homeIntent, intent))
                    } else {
                        val intent = Intent(
                            activity,
                            ConsumptionActivity::class.java
                        )
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        activity.startActivities(arrayOf(homeIntent, intent))
                    }
                }, true)
            }
            "manage_profile" -> {
                Pair ({
                    val intent = Intent(activity, ProfileActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    activity.startActivities(arrayOf(homeIntent, intent))
                }, true)
            }
            "smart_functions" -> {
                Pair ({
                    // This route sets no flags on the smart functions intent, unlike its
                    // neighbours.
                    val intent = Intent(activity, SmartFunctionsActivity::class.java)
                    activity.startActivities(arrayOf(homeIntent, intent))
                }, true)
            }
            "appliance" -> {
                Pair ({
                    // BSB plants get the BSB settings screen and all others the generic one. Both
                    // intents use CLEAR_TOP and SINGLE_TOP.
                    if (plant?.isBsb == true) {
                        val intent = Intent(activity, BsbPlantSettingsActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        activity.startActivities(arrayOf(homeIntent, intent))
                    } else {
                        val intent = Intent(activity, PlantSettingsActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        activity.startActivities(arrayOf(homeIntent, intent))
                    }
                }, true)
            }
            "hot_water" -> {
                Pair ({
                    // Unlike plant, these features are read by gateway when the lambda runs, so
                    // the choice reflects the database at that moment. A null result fails every
                    // feature check below and ends at the temperature dialog.
                    val planFeaturesRealm = database.plantFeaturesRealm.get(gateway)
                    // An SLP plant that exists and is not BSB gets the SLP screen. An SLP flag
                    // with a missing or BSB plant continues down the same chain as a non-SLP
                    // plant.
                    if (planFeaturesRealm?.hasSlp == true) {
                        if (plant != null && !plant.isBsb) {
                            val intent = Intent(activity, SlpDhwActivity::class.java)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        } else if (planFeaturesRealm?.isDhwHidden == true && plant?.isBsb == true) {
                            val intent = Intent(activity, BsbDhwActivity::class.java)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        } else if (planFeaturesRealm?.isDhwProgSupported == true) {
                            val intent = Intent(activity, DhwActivity::class.java)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        } else {
                            // Fallback when no dedicated screen applies: a dialog with the DHW
                            // program id and the lite settings view model id as extras, and no
                            // reuse flags.
                            val intent = Intent(
                                activity,
                                ChooseTemperatureDialogActivity::class.java
                            )
                            intent.putExtra(
                                "progId",
                                eProgId.Dhw.value
                            )
                            intent.putExtra(
                                "model",
                                eModel.DhwSettingsLiteViewModel.value
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        }
                    } else {
                        // Same checks as the SLP fallback above. Example: with null features,
                        // isDhwHidden and isDhwProgSupported both compare null to true and give
                        // false, so the dialog opens.
                        if (planFeaturesRealm?.isDhwHidden == true && plant?.isBsb == true) {
                            val intent = Intent(activity, BsbDhwActivity::class.java)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        } else if (planFeaturesRealm?.isDhwProgSupported == true) {
                            val intent = Intent(activity, DhwActivity::class.java)
                            intent.addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        } else {
                            val intent = Intent(
                                activity,
                                ChooseTemperatureDialogActivity::class.java
                            )
                            intent.putExtra(
                                "progId",
                                eProgId.Dhw.value
                            )
                            intent.putExtra(
                                "model",
                                eModel.DhwSettingsLiteViewModel.value
                            )
                            activity.startActivities(arrayOf(homeIntent, intent))
                        }
                    }
                }, true)
            }
            "scheduling" -> {
                Pair ({
                    // For heating products scheduling lands on the zones summary, whereas wheGoTo
                    // opens time programming directly.
                    val intent = Intent(activity, ZonesSummaryActivity::class.java)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    activity.startActivities(arrayOf(homeIntent, intent))
                }, true)
            }
            "energy_tips" -> {
                Pair ({
                    // BSB: tips alone above home, with DRAWER true. Otherwise the same three-level
                    // stack of home, consumption and tips as the Whe route, with DRAWER false.
                    if (plant?.isBsb == true) {
                        val intent = Intent(
                            activity,
                            ConsumptionTipsActivity::class.java
                        )
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.putExtra("DRAWER", true)
                        activity.startActivities(arrayOf(homeIntent, intent))
                    } else {
                        val intent = Intent(activity, ConsumptionActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        val intent2 = Intent(
                            activity,
                            ConsumptionTipsActivity::class.java
                        )
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent2.putExtra("DRAWER", false)
                        activity.startActivities(arrayOf(homeIntent, intent, intent2))
                    }
                }, true)
            }
            "manage_guests" -> {
                Pair ({
                    // A plant controlled by a guest opens the guest removal screen through that
                    // activity's own helper, with home as root. It receives the most recent
                    // login's first and last name and the username after
                    // AppOptions.stripOptionsFromUser. Any other plant, or no plant, opens the
                    // guest list.
                    if (plant?.teleControlledByGuest == true) {
                        // Read when the lambda runs, not when the pair is built.
                        val login = database.loginRealm.tryGetMostRecent()

                        GuestRemoveActivity.startMeAsRoot(
                            activity,
                            login?.firstName + " " + login?.lastName,
                            AppOptions.stripOptionsFromUser(login?.username),
                            true,
                            homeIntent

                        )
                    } else {
                        val intent = Intent(activity, GuestActivity::class.java)
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        activity.startActivities(arrayOf(homeIntent, intent))
                    }
                }, true)
            }
            "help" -> {
                Pair ({
                    val intent = Intent(
                        activity,
                        SupportActivity::class.java
                    )
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    activity.startActivities(arrayOf(homeIntent, intent))
                }, true)
            }
            "technical_support" -> {
                Pair ({
                    val intent = Intent(
                        activity,
                        AssistanceActivity::class.java
                    )
                    // The extra is passed as true; unlike most routes, this intent sets no reuse
                    // flags.
                    intent.putExtra("WithDrawer", true)
                    activity.startActivities(arrayOf(homeIntent, intent))
                }, true)
            }
            "discover_ariston" -> {
                Pair ({
                    // The portal URL is computed at invocation from the app options and the
                    // current gateway, not from the gateway argument. It is then handed to the web
                    // view helper with home as the root.
                    val servicePortalUrl = appSettings.servicePortal(appState.appOptions, appState.currentGatewayId)
                    WebViewActivity.startMeWithGatewayAsRoot(activity, servicePortalUrl,  homeIntent)
                }, true)
            }
            "operating_mode" -> {
                Pair ({
                    val intent = Intent(
                        activity,
                        OperativeModeActivity::class.java
                    )
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    activity.startActivities(arrayOf(homeIntent, intent))
                }, true)
            }
            "pre_heating" -> {
                Pair ({
                    // The three smart-function landings delegate to startMe, which stacks home,
                    // the smart functions list and then the setting screen.
                    startMe(activity, SmartFunctionBaseSettingActivity.eSmartFunctionType.OptimumStart, homeIntent)
                }, true)
            }
            "smart_scheduling" -> {
                Pair ({
                    startMe(activity, SmartFunctionBaseSettingActivity.eSmartFunctionType.SmartScheduling, homeIntent)
                }, true)
            }
            "geofencing" -> {
                Pair ({
                    startMe(activity, SmartFunctionBaseSettingActivity.eSmartFunctionType.Geofencing, homeIntent)
                }, true)
            }
            "proactive_saving" -> {
                Pair ({
                    // Home, consumption, then proactive saving. The last intent has CLEAR_TOP
                    // only, without SINGLE_TOP.
                    val intent1 = Intent(
                        activity,
                        ConsumptionActivity::class.java
                    )
                    intent1.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    val intent2 = Intent(
                        activity,
                        ConsumptionProactiveSavingActivity::class.java
                    )
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivities(arrayOf(homeIntent, intent1, intent2))
                }, true)
            }
            "consumption_details" -> {
                // The trend route is built but not returned: the landing counts as handled with no action.
                Pair ({}, true).apply {
                    Pair ({
                        val intent1 = Intent(
                            activity,
                            ConsumptionActivity::class.java
                        )
                        intent1.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP
                        )
                        val intent2 = Intent(
                            activity,
                            ConsumptionTrendActivity::class.java
                        )
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivities(arrayOf(homeIntent, intent1, intent2))
                    }, true)
                }
            }
            "webview" -> {
                // Only a non-null URL that URLUtil.isValidUrl accepts is routed. Example: a null
                // webUrl, or a string without a recognized scheme prefix, gives a no-op and false,
                // the same result as an unknown key.
                if (webUrl != null && URLUtil.isValidUrl(webUrl))
                    Pair ({
                        WebViewActivity.startMeWithGatewayAsRoot(activity, webUrl,  homeIntent)
                    }, true)
                else {
                    Pair ({}, false)
                }
            }
            else -> {
                // Unknown landing: no-op lambda and false.
                Pair ({}, false)
            }
        }
    }
}
