/*
 * Gives extending activities a navigation drawer: two recycler views list the user's plants, split
 * into eProductType.Hea and Whe, and menu entries are shown or hidden from DrawerViewModel flags,
 * the TOU state and the logged-in user's type. setToolbarWithDrawer builds the lists and calls
 * populateDrawer, which sets texts, visibilities and click listeners; a burger tap refreshes both
 * and rebuilds them. Menu handlers pick a target activity from appState.productType, plant
 * features and view-model flags, then either close the drawer or leave for that target. Plant-list
 * refreshes run from mEventSuppressor's survived event through the PauseHandlerDelegate to
 * refreshPlantList, and back presses follow the same product-type routing.
 */
package com.mimerio.aristonnet.android.infrastracture

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visible
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.ui.activities.AssistanceActivity
import com.mimerio.aristonnet.android.ui.activities.AssistanceWaterHeatingActivity
import com.mimerio.aristonnet.android.ui.activities.BottomSheetBlockingErrorActivity
import com.mimerio.aristonnet.android.ui.activities.BsbDhwActivity
import com.mimerio.aristonnet.android.ui.activities.BsbHolidayListActivity
import com.mimerio.aristonnet.android.ui.activities.BsbPlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.ChooseTemperatureDialogActivity
import com.mimerio.aristonnet.android.ui.activities.DhwActivity
import com.mimerio.aristonnet.android.ui.activities.GuestActivity
import com.mimerio.aristonnet.android.ui.activities.GuestRemoveActivity
import com.mimerio.aristonnet.android.ui.activities.HomeActivity
import com.mimerio.aristonnet.android.ui.activities.HomePacmanActivity
import com.mimerio.aristonnet.android.ui.activities.OperativeModeActivity
import com.mimerio.aristonnet.android.ui.activities.PlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.ProfileActivity
import com.mimerio.aristonnet.android.ui.activities.SlpDhwActivity
import com.mimerio.aristonnet.android.ui.activities.SmartFunctionsActivity
import com.mimerio.aristonnet.android.ui.activities.SplashScreenActivity
import com.mimerio.aristonnet.android.ui.activities.SupportActivity
import com.mimerio.aristonnet.android.ui.activities.WebViewActivity
import com.mimerio.aristonnet.android.ui.activities.WelcomeActivity
import com.mimerio.aristonnet.android.ui.activities.WhePlantSettingsActivity
import com.mimerio.aristonnet.android.ui.activities.WifiCfgLandingPageActivity
import com.mimerio.aristonnet.android.ui.activities.ZonesSummaryActivity
import com.mimerio.aristonnet.android.ui.activities.home_velis.HomeVelisActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionActivity
import com.mimerio.aristonnet.android.ui.activities.reports.ConsumptionTipsActivity
import com.mimerio.aristonnet.android.ui.activities.reports.WheConsumptionActivity
import com.mimerio.aristonnet.android.ui.time_of_use.SetupTimeOfUseActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivity
import com.mimerio.aristonnet.android.ui.time_programming.TimeProgrammingActivityNestedTypes
import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.data.local.IDatastore
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.data.local.models.Login
import com.mimerio.aristonnet.data.local.models.Plant
import com.mimerio.aristonnet.data.local.models.Zone
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.data.local.models.ePacmanType
import com.mimerio.aristonnet.data.local.models.eProductType
import com.mimerio.aristonnet.data.remote.services.interfaces.IAuthService
import com.mimerio.aristonnet.data.remote.services.interfaces.IPlantService
import com.mimerio.aristonnet.domain.models.BasePlant
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.helpers.spaceCamelCases
import com.mimerio.aristonnet.operations.CancellationTokenSource
import com.mimerio.aristonnet.presentation.DrawerViewModel
import com.mimerio.aristonnet.presentation.EventArgs
import com.mimerio.aristonnet.presentation.RepeatedEventSuppressor
import com.mimerio.aristonnet.presentation.SurvivedEventArgs

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Subclasses call setToolbarWithDrawer once their layout holding the drawer ids is in place. It
 * creates the two adapters that refreshPlantList and handleBurgerClick rely on, and it is the only
 * place here that attaches the burger click listener. reallyHasDrawer, set by
 * setAndShowToolbarTitle, decides whether onStart closes the drawer and how the back button
 * behaves.
 */
abstract class ActivityWithDrawerBase : FragmentActivityBase(), KoinComponent, IDatastore.EntityChangeListener {
    /**
     * Each view property below is a getter that calls findViewById on every access, so no
     * reference is cached and every read searches the current content view; the ids must exist in
     * the layout of any subclass that reaches the code using them.
     */
    private val iconToolbarBurger: ImageView get() = findViewById(R.id.iconToolbarBurger)
    private val drawerLayout: DrawerLayout get() = findViewById(R.id.drawerLayout)
    private val lyListItems: ViewGroup get() = findViewById(R.id.lyListItems)
    private val lytItemHome: ViewGroup get() = findViewById(R.id.lytItemHome)
    private val lytItemTimeProg: ViewGroup get() = findViewById(R.id.lytItemTimeProg)
    private val lytItemModOp: ViewGroup get() = findViewById(R.id.lytItemModOp)
    private val lytPlantSettings: ViewGroup get() = findViewById(R.id.lytPlantSettings)
    private val lytDhwSettings: ViewGroup get() = findViewById(R.id.lytDhwSettings)
    private val lytProfile: ViewGroup get() = findViewById(R.id.lytProfile)
    private val lytVmc: ViewGroup get() = findViewById(R.id.lytVmc)
    private val lytGuest: ViewGroup get() = findViewById(R.id.lytGuest)
    private val lytLogout: ViewGroup get() = findViewById(R.id.lytLogout)
    private val btnLogout: AppCompatButton get() = findViewById(R.id.btnLogout)
    private val lytAssistance: ViewGroup get() = findViewById(R.id.lytAssistance)
    private val lytDiscover: ViewGroup get() = findViewById(R.id.lytDiscover)
    private val backgroundPlantVw: ConstraintLayout get() = findViewById(R.id.backgroundPlantVw)
    /**
     * Bound to R.id.lytPlantList. This panel and lytFeatureList are toggled as a pair, so in
     * handleArrowMenuClick and handleBurgerClick one is VISIBLE while the other is GONE.
     */
    private val lytPlantSelection: NestedScrollView get() = findViewById(R.id.lytPlantList)
    private val lytFeatureList: LinearLayout get() = findViewById(R.id.lytFeatureList)

    /**
     * Section headers above the two plant lists. updateVisibility shows heatingSystems only when a
     * Hea plant exists and boilerSystem only when a Whe plant exists, and it hides both for
     * commercial or isCat users.
     */
    private val heatingSystems: LinearLayout get() = findViewById(R.id.heatingSystems)
    private val boilerSystem: LinearLayout get() = findViewById(R.id.boilerSystem)

    /**
     * The heating list is fed only Hea plants and the second list only Whe plants, so plants of
     * any other product type appear in neither.
     */
    private val drawerPlantHeatingRecyclerView: RecyclerView get() = findViewById(R.id.drawerPlantHeatingRecyclerView)
    private val drawerPlantWheRecyclerView: RecyclerView get() = findViewById(R.id.drawerPlantWheRecyclerView)
    /**
     * Protected so subclasses can read or change it. populateDrawer writes the uppercased
     * view-model plant name here and refreshCurrentPlant writes the plant's nameOrDefault, so
     * whichever of the two runs last decides the text.
     */
    protected val txtSelectedPlant: TextView get() = findViewById(R.id.txtSelectedPlant)
    private val txtDrawerTitle: TextView get() = findViewById(R.id.txtDrawerTitle)
    private val txtToolbarTitle: TextView get() = findViewById(R.id.txtToolbarTitle)

    private val icoTutorial: ImageView get() = findViewById(R.id.icoTutorial)
    private val icoToolbarTitle: ImageView get() = findViewById(R.id.icoToolbarTitle)
    private val imgProgram: ImageView get() = findViewById(R.id.imgProgram)
    private val imgItemModOp: ImageView get() = findViewById(R.id.imgItemModOp)
    private val lytConsumption: ViewGroup get() = findViewById(R.id.lytComsumption)
    private val icoSettings: ImageView get() = findViewById(R.id.icoToolbarSettings)
    private val btnAddPlant: Button get() = findViewById(R.id.btnAddPlant)
    private val txtDiscover: TextView get() = findViewById(R.id.txtDiscover)
    private val imgDiscover: ImageView get() = findViewById(R.id.imgDiscover)
    private val lytBsbHolidays: ViewGroup get() = findViewById(R.id.lytBsbHolidays)
    private val lytSupport: ViewGroup get() = findViewById(R.id.lytSupport)
    private val lytItemSmartFun: ViewGroup get() = findViewById(R.id.lytItemSmartFun)

    /**
     * Created in onCreate, resumed in onResume and paused in onPause. Its receiver is
     * _onMessageReceived, so a message sent through it ends in refreshPlantList.
     */
    private lateinit var pauseHandler: PauseHandlerDelegate
    /**
     * Both adapters are replaced on every setToolbarWithDrawer call. refreshPlantList uses them,
     * so it can only run after the first such call has initialized them.
     */
    private lateinit var plantHeaListAdapter: Adapter
    private lateinit var plantWheListAdapter: Adapter

    /**
     * Builds the drawer from scratch and can be called repeatedly, as handleBurgerClick does after
     * each refresh. The order matters: updateVisibility runs on the full list before the filtered
     * adapters are built, and populateDrawer runs last, after the lists exist, so the menu reads
     * the current view-model flags.
     */
    protected fun setToolbarWithDrawer() {
        // tryGetMostRecent may give null, and the is-check below covers that case, so a missing
        // login leaves the plant name visible.
        val user = database.loginRealm.tryGetMostRecent()
        // the selected plant name is hidden for CAT users
        if(user is Login && user.isCat()){
            txtSelectedPlant.visible(false)
        }
        iconToolbarBurger.setOnClickListener(null)
        iconToolbarBurger.setOnClickListener { handleBurgerClick() }

        // A single getPlants call feeds both filters, so the two lists and the visibility of their
        // headers come from the same snapshot.
        val allOrderedPlants = this.drawerViewModel.getPlants()
        updateVisibility(allOrderedPlants)

        val plantHeaList = allOrderedPlants.filter {it.productType == eProductType.Hea }
        // Each adapter owns its filtered list, and its click callback receives a position inside
        // that list. For example, position 1 in the Hea adapter is the second Hea plant, whatever
        // Whe plants exist.
        plantHeaListAdapter = Adapter(plantHeaList, this)
        plantHeaListAdapter.itemClick = null

        // The lambda reads the plantHeaListAdapter property when the click happens, so the
        // position is resolved against the adapter held at that moment.
        plantHeaListAdapter.itemClick = { position -> handlePlantClick(position, plantHeaListAdapter) }

        // A new LinearLayoutManager is attached on every call, matching the new adapter, so the
        // recycler view is rebound from scratch each time.
        drawerPlantHeatingRecyclerView.layoutManager = LinearLayoutManager(this);
        drawerPlantHeatingRecyclerView.adapter = plantHeaListAdapter

        val plantWheList = allOrderedPlants.filter {it.productType == eProductType.Whe }
        plantWheListAdapter = Adapter(plantWheList, this)
        plantWheListAdapter.itemClick = null
        plantWheListAdapter.itemClick = { position -> handlePlantClick(position, plantWheListAdapter) }
        drawerPlantWheRecyclerView.layoutManager = LinearLayoutManager(this);
        drawerPlantWheRecyclerView.adapter = plantWheListAdapter

        // Runs after both adapters exist. populateDrawer also rebinds every menu click listener,
        // so repeated calls do not pile up handlers.
        populateDrawer()
    }

    /**
     * Besides showing the title text and hiding the title icon, this sets reallyHasDrawer, which
     * turns on the drawer-aware back routing and the drawer closing in onStart.
     */
    protected fun setAndShowToolbarTitle(title: String) {
        txtToolbarTitle.text = title
        txtToolbarTitle.visibility = View.VISIBLE
        icoToolbarTitle.visibility = View.GONE

        reallyHasDrawer = true
    }

    /**
     * Defaults to false, which makes the back button simply finish the activity. Subclasses may
     * override it or set it through setAndShowToolbarTitle.
     */
    open var reallyHasDrawer = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate must exist before any message can be sent, so it is built right after
        // super.onCreate. Its callback forwards each message to _onMessageReceived.
        pauseHandler = PauseHandlerDelegate({ _onMessageReceived(it) })
        // The handler registered is the stored lambda mEvSuppressorSurvivedEvent. Field
        // initializers run during construction, so it already exists when onCreate runs.
        mEventSuppressor.addSurvivedEventHandler(mEvSuppressorSurvivedEvent)

        // addCallback with this activity as lifecycle owner ties the callback to the activity's
        // lifecycle, and while it is enabled it replaces the default back behaviour. The branches
        // are tried in order: no drawer finishes, a home-like screen calls exitApp, a gateway that
        // is not connected restarts the splash screen, and otherwise the home screen for the
        // current product type opens.
        onBackPressedDispatcher.addCallback(this) {
            if(!reallyHasDrawer) {
                finish()
            } else if (this@ActivityWithDrawerBase is HomeActivity || this@ActivityWithDrawerBase is HomeVelisActivity || this@ActivityWithDrawerBase is HomePacmanActivity || this@ActivityWithDrawerBase is SetupTimeOfUseActivity) {
                // HomeActivity, HomeVelisActivity, HomePacmanActivity and SetupTimeOfUseActivity
                // are treated as the bottom of navigation, so back calls exitApp from them instead
                // of opening another screen.
                exitApp()
            } else if(appState.hasCurrentGateway && appState.notConnectedWithGateway) {
                // startAsRoot with the current gateway id restarts from the splash screen for that
                // gateway instead of returning to a home screen.
                SplashScreenActivity.startAsRoot(this@ActivityWithDrawerBase, appState.currentGatewayId)
            } else {
                when (appState.productType) {
                    eProductType.Hea -> {
                        // get may return null. The safe calls then compare null with DhwOnly and
                        // with true, and both comparisons are false, so a gateway without stored
                        // features goes to HomeActivity. A DhwOnly pacmanType, or
                        // isGSWHCommercialAloneOnBus set to true, picks HomePacmanActivity, the
                        // same choice handleHomeClick makes.
                        val plantFeatures = database.plantFeaturesRealm.get(appState.currentGatewayId)
                        val intentForHome = if(plantFeatures?.pacmanType == ePacmanType.DhwOnly || plantFeatures?.isGSWHCommercialAloneOnBus == true) {
                            Intent(this@ActivityWithDrawerBase, HomePacmanActivity::class.java)
                        }else{
                            Intent(this@ActivityWithDrawerBase, HomeActivity::class.java)
                        }
                        // With CLEAR_TOP and SINGLE_TOP, a home activity already in the task has
                        // the activities above it finished and receives the intent in onNewIntent
                        // instead of being recreated. Without these flags a second home instance
                        // would be stacked.
                        intentForHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        this@ActivityWithDrawerBase.startActivity(intentForHome)
                    }
                    eProductType.Whe -> {
                        val intentForHome = Intent(this@ActivityWithDrawerBase, HomeVelisActivity::class.java)
                        intentForHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForHome.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        this@ActivityWithDrawerBase.startActivity(intentForHome)
                    }
                    else -> {
                        // Any other product type, such as eProductType.None after refreshPlantList
                        // cleared the current gateway, has no home screen here and simply
                        // finishes.
                        finish()
                    }
                }
            }
        }
    }
    override fun onStart() {
        super.onStart()

        // Registered in onStart and removed in onStop, so entity-change callbacks reach this
        // activity only while it is started, and the two calls stay balanced across restarts.
        database.addEntityChangeListener(this);

        if (reallyHasDrawer) {
            // The drawer is closed without animation on each start, so a drawer left open when
            // another screen was launched is already shut when the user comes back. Activities
            // without reallyHasDrawer skip this step.
            drawerLayout.closeDrawer(Gravity.START,false)

        }
    }
    override fun onStop() {
        super.onStop()

        database.removeEntityChangeListener(this);
    }
    override fun onResume() {
        super.onResume()

        // pause and resume mirror onPause and onResume, so the delegate that carries plant-list
        // refreshes tracks whether the activity is in the foreground.
        pauseHandler.resume()
    }
    override fun onPause() {
        super.onPause()

        pauseHandler.pause()
    }
    private inline fun <reified T:FragmentActivityBase> startActivity() {
        when {
            T::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {

                // if we are on the bottom sheet blocking error we finish it
                if(this is BottomSheetBlockingErrorActivity) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                val intentForT = Intent(this@ActivityWithDrawerBase, T::class.java);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this@ActivityWithDrawerBase.startActivity(intentForT)
            }
        }
    }

    private inline fun <reified T:FragmentActivityBase> checkBottomSheetBlockingError() {
        if(T::class.java == this::class.java) {
            drawerLayout.closeDrawer(Gravity.START)
        } else if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
            finish()
        }
    }

    private inline fun <reified T : Any> startActivity(startAction: () -> Unit){
            if(T::class.java == this::class.java) {
                drawerLayout.closeDrawer(Gravity.START)
            } else{
                // if we are on the bottom sheet blocking error we finish it
                if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                startAction()
            }
    }
    private fun populateDrawer() {
        val user = database.loginRealm.tryGetMostRecent()
        // The greeting is built from the hello string, a comma and a space, the first name and an
        // exclamation mark. With a first name X, the header reads as the hello text followed by ",
        // X!".
        this.txtDrawerTitle.text = this.getString(
                R.string.hello
        ) + ", " + user?.firstName + "!"

        val galaxyName = this.drawerViewModel.plantName

        // uppercase is applied through a safe call, so a null plant name stays null and the
        // TextView shows no text.
        val s = galaxyName?.uppercase()
        this.txtSelectedPlant.text = s

        // This only hides the button. The visibility set near the end of the method overwrites it
        // with the demo and TOU checks combined.
        if (appState.demoMode) {
            btnAddPlant.visibleOrGone(false)
        }

        // Most entries below need their view-model flag, isTou false, a non-null user and a user
        // for whom isCommUser is false. For example, with isTou true every entry that requires
        // !isTou is hidden, and for a non-commercial user lytLogout is the only one left that can
        // show.
        lytItemHome.visibleOrGone(this.drawerViewModel.homeItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytItemTimeProg.visibleOrGone(this.drawerViewModel.anyProgramItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytItemModOp.visibleOrGone(this.drawerViewModel.operativeModeItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        // Smart functions, consumption and DHW settings also require hasZoneManagerStandAlone to
        // be false, so such a plant hides all three even when their own flags are true.
        lytItemSmartFun.visibleOrGone(!(this.drawerViewModel.hasZoneManagerStandAlone) && this.drawerViewModel.smartFunctionsItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytBsbHolidays.visibleOrGone(this.drawerViewModel.bsbHolidaysItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytConsumption.visibleOrGone(!(this.drawerViewModel.hasZoneManagerStandAlone) && this.drawerViewModel.consumptionsItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        // Plant settings, like the profile entry below, skips the user checks. It can therefore
        // show with a null user or a commercial user, as long as its flag is set and isTou is
        // false.
        lytPlantSettings.visibleOrGone(this.drawerViewModel.anyPlantSettingsItemVisible &&
                !(this.drawerViewModel.isTou))
        // lytVmc has its own visibility flag, but subscribeToEventHandlers routes its click to
        // handleHomeClick.
        lytVmc.visibleOrGone(this.drawerViewModel.vmcSummaryItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())

        lytDhwSettings.visibleOrGone(!(this.drawerViewModel.hasZoneManagerStandAlone) && this.drawerViewModel.anyDhwItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytAssistance.visibleOrGone(this.drawerViewModel.assistanceItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytGuest.visibleOrGone(this.drawerViewModel.guestItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        // Logout is the reverse of the other entries: it appears only while isTou is true, which
        // is the state in which the other entries are hidden.
        lytLogout.visibleOrGone(this.drawerViewModel.isTou && user != null && !user.isCommUser())
        lytSupport.visibleOrGone(this.drawerViewModel.supportItemVisible && !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())
        lytProfile.visibleOrGone(this.drawerViewModel.profileSettingsItemVisible &&
                !(this.drawerViewModel.isTou))
        lytDiscover.visibleOrGone(this.drawerViewModel.discoverBrandItemVisible &&
                !(this.drawerViewModel.isTou) && user != null && !user.isCommUser())

        val textRes = this.getString(R.string.drawerMenuEntry_discover)
        // formatMe receives the resource string and the app brand, so the discover label follows
        // the brand set in appSettings. loadDiscoverImageByBrand then picks the matching icon.
        val brand = appSettings.brand

        txtDiscover.text =textRes.formatMe(brand)

        loadDiscoverImageByBrand()

        // This line has the final say on the add-plant button: hidden in demo mode or while isTou
        // is true, and made visible otherwise.
        btnAddPlant.visibleOrGone (!appState.demoMode && !this.drawerViewModel.isTou)

        // Clearing and re-setting the listeners on every populateDrawer call leaves one handler
        // per view. A view holds a single click listener, and each new set replaces the earlier
        // one.
        unsubscribeFromEventHandlers()
        subscribeToEventHandlers()
    }

    /**
     * Detaches the same views that subscribeToEventHandlers attaches, so the two lists must be
     * kept in step when a drawer entry is added or removed.
     */
    private fun unsubscribeFromEventHandlers() {
        lytItemHome.setOnClickListener(null)
        lytItemTimeProg.setOnClickListener(null)
        lytItemModOp.setOnClickListener(null)
        lytProfile.setOnClickListener(null)
        lytGuest.setOnClickListener(null)
        btnLogout.setOnClickListener(null)
        lytConsumption.setOnClickListener(null)
        lytPlantSettings.setOnClickListener(null)
        lytDhwSettings.setOnClickListener(null)
        lytAssistance.setOnClickListener(null)
        backgroundPlantVw.setOnClickListener(null)
        btnAddPlant.setOnClickListener(null)
        lytDiscover.setOnClickListener(null)
        lytItemSmartFun.setOnClickListener(null)
        lytBsbHolidays.setOnClickListener(null)
        lytVmc.setOnClickListener(null)
        lytSupport.setOnClickListener(null)
    }

    /**
     * Maps each drawer view to its handler. backgroundPlantVw toggles between the plant list and
     * the feature list rather than navigating, and lytVmc shares handleHomeClick with the home
     * entry.
     */
    private fun subscribeToEventHandlers() {
        lytItemHome.setOnClickListener { handleHomeClick() }
        lytItemTimeProg.setOnClickListener { handleTimeProgClick() }
        lytItemModOp.setOnClickListener { handleOperModeClick() }
        lytProfile.setOnClickListener { handleProfileClick() }
        lytGuest.setOnClickListener { handleGuestClick() }
        btnLogout.setOnClickListener { handleLogoutClick() }
        lytConsumption.setOnClickListener { handleConsumptionsClick() }
        lytPlantSettings.setOnClickListener { handlePlantSettingsClick() }
        lytDhwSettings.setOnClickListener { handleDhwSettingsClick() }
        lytAssistance.setOnClickListener { handleAssistanceClick() }
        backgroundPlantVw.setOnClickListener { handleArrowMenuClick() }
        btnAddPlant.setOnClickListener { handleBtnAddPlantClick() }
        lytDiscover.setOnClickListener { handleDiscoverClick() }
        lytItemSmartFun.setOnClickListener { handleSmartFunClick() }
        lytBsbHolidays.setOnClickListener { handleBsbHolidaysClick() }
        lytVmc.setOnClickListener { handleHomeClick() }
        lytSupport.setOnClickListener { handleSupportClick() }
    }

    /**
     * Chooses the discover icon from appSettings.brand. Several brand values and the else branch
     * use the same default drawable, so a brand without its own case shows that default.
     */
    private fun loadDiscoverImageByBrand() {
        val brand = appSettings.brand

        when (brand) {
            eBrand.Ariston -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scopriariston))
            }
            eBrand.Calorex -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scopriariston))
            }
            eBrand.Chaffoteaux -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scoprichaffoteaux))
            }
            eBrand.Elco -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scoprielco))
            }
            eBrand.Atag -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scopriatag))
            }
            eBrand.Nti -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scoprinti))
            }
            eBrand.Htp -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scoprihtp))
            }
            eBrand.Racold -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.discover_racold))
            }
            else -> {
                imgDiscover.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.icons_scopriariston))
            }
        }

    }

    /**
     * Re-reads the plants and hands each adapter its filtered list; an adapter rebinds only when
     * the displayed names differ. If the current gateway is no longer among the plants, the
     * selection is cleared with eProductType.None, after which handleHomeClick and
     * handleAssistanceClick do nothing.
     */
    private fun refreshPlantList() {
        val plantList = this.drawerViewModel.getPlants()

        val plantHea = plantList.filter { it.productType == eProductType.Hea }
        val plantWhe = plantList.filter { it.productType == eProductType.Whe }
        plantHeaListAdapter.setPlants(plantHea)
        plantWheListAdapter.setPlants(plantWhe)

        // any is false for an empty list too, so removing the last plant also clears the current
        // gateway.
        if (!plantList.any { it.gatewayId == appState.currentGatewayId }) {
            appState.setCurrentGatewayId("", eProductType.None)
        }

        updateVisibility(plantList)

        // With no plants at all, the drawer switches to the plant-selection panel instead of the
        // feature menu.
        if (plantList.isEmpty()) {
            lytPlantSelection.visibility = View.VISIBLE
            lytFeatureList.visibility = View.GONE
        }
    }

    /**
     * Shows backgroundPlantVw when at least one Hea or Whe plant exists, and shows each section
     * header only for its own type. For example, a single Whe plant gives a visible background,
     * heatingSystems GONE and boilerSystem VISIBLE. The user check runs last, so it overrides all
     * of this.
     */
    private fun updateVisibility(plantList: List<BasePlant>) {
        if (plantList.any { it.productType == eProductType.Hea }) {
            backgroundPlantVw.visibleOrGone(true)
        } else if (plantList.any { it.productType == eProductType.Whe }) {
            backgroundPlantVw.visibleOrGone(true)
        } else {
            backgroundPlantVw.visibleOrGone(false)
        }

        if (!plantList.any { it.productType == eProductType.Hea }) {
            heatingSystems.visibleOrGone(false)
        } else {
            heatingSystems.visibleOrGone(true)
        }

        if (!plantList.any { it.productType == eProductType.Whe }) {
            boilerSystem.visibleOrGone(false)
        } else {
            boilerSystem.visibleOrGone(true)
        }
        // The user is read again here rather than passed in. For commercial or isCat users the
        // block below hides lists, headers and the toggle background and forces the selection
        // panel visible, even when plants exist.
        val user = database.loginRealm.tryGetMostRecent()

        // commercial and CAT users get no plant lists
        if(user?.isCommUser() == true || user?.isCat() == true) {
            heatingSystems.visibleOrGone(false)
            drawerPlantHeatingRecyclerView.visibleOrGone(false)
            boilerSystem.visibleOrGone(false)
            drawerPlantWheRecyclerView.visibleOrGone(false)
            backgroundPlantVw.visibleOrGone(false)
            lytPlantSelection.visibility = View.VISIBLE
            lytFeatureList.visibility = View.GONE
        }
    }

    /**
     * Writes the current plant's display name into txtSelectedPlant, reading plantRealm for Hea
     * and whePlantRealm for Whe. A blank gateway id or another product type leaves the text
     * unchanged, and a gateway with no stored plant sets it to null, which shows as empty.
     */
    private fun refreshCurrentPlant() {
        val hasSelection = appState.currentGatewayId.isNotBlank()

        if (hasSelection && appState.productType == eProductType.Hea) {
            val plant = database.plantRealm.get(appState.currentGatewayId)
            this.txtSelectedPlant.text = plant?.nameOrDefault()
        }

        if(appState.currentGatewayId.isNotBlank() && appState.productType == eProductType.Whe){
            val plant = database.whePlantRealm.get(appState.currentGatewayId)
            this.txtSelectedPlant.text = plant?.nameOrDefault()
        }
    }


    /**
     * Each message sent through pauseHandler lands here. The Message itself is ignored and the
     * whole plant list is reloaded.
     */
    private fun _onMessageReceived(obj: Message) {
        refreshPlantList()
    }

    /**
     * Toggles the two panels. The second line reads the visibility the first line has just
     * written, so the panels end opposite: a VISIBLE selection panel becomes GONE and the feature
     * list VISIBLE, and the next tap reverses it.
     */
    private fun handleArrowMenuClick() {
        lytPlantSelection.visibility = if (lytPlantSelection.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        lytFeatureList.visibility = if (lytPlantSelection.visibility != View.VISIBLE) View.VISIBLE else View.GONE

    }

    /**
     * Handle database entity change
     *
     * @param e The modified entity as IEntity
     * */
    private fun handleDatabaseEntityChanged(e: IEntity) {
        if (e is Plant) {
            mEventSuppressor.notifyEvent(Unit, EventArgs(Unit))
        }
    }

    /**
     * EventSuppressor Handler
     *
     */
    private fun handleEventSuppressorSurvived() {
        // the paused handler delivers it to _onMessageReceived, which refreshes the plant list
        pauseHandler.sendMessage(1);
    }

    /**
     * Constructed with 500. Events passed to its notifyEvent reach handleEventSuppressorSurvived
     * only through the survived-event handler registered in onCreate.
     */
    private var mEventSuppressor = RepeatedEventSuppressor <Unit, EventArgs<Unit>>(500)

    /**
     * Koin's inject is lazy, so the view model is resolved on first access rather than when the
     * activity is constructed.
     */
    private val drawerViewModel: DrawerViewModel by inject()
    /**
     * Kept in a field so that a single lambda instance is registered. It ignores the event
     * arguments and only starts the refresh path through pauseHandler.
     */
    private val mEvSuppressorSurvivedEvent = { ev: SurvivedEventArgs<Unit, EventArgs<Unit>> -> handleEventSuppressorSurvived() }

    /**
     * Caps registration by the number of master plants the view model returns. In the first
     * branch, 20 or more blocks with an info message and no navigation, exactly 19 shows a warning
     * and navigates from the dialog callback, and fewer than 19 navigates at once; the else branch
     * uses 39 and 38 the same way. For example, 19 plants with the flag false gives the warning,
     * then WifiCfgLandingPageActivity.
     */
    private fun handleBtnAddPlantClick() {
        val masterPlantsCount = drawerViewModel.getMasterPlants().size
        if(!appState.appOptions.block20GwRegistration){
            if(masterPlantsCount >= 20){
                messageBox.showInfo(this, getString(R.string.blockRegistration20GwBody), getString(R.string.blockRegistration20GwTitle))
                // The return ends the method here, so the navigation at its end is not reached
                // once the cap is hit.
                return
            }else if(masterPlantsCount == 19){
                // The navigation sits in the trailing lambda, so it runs only when messageBox
                // invokes that callback. The return below keeps the method from also navigating
                // right away.
                messageBox.showInfo(this, getString(R.string.infoRegistration20GwBody), getString(R.string.infoRegistration20GwTitle)) {
                    when {
                        WifiCfgLandingPageActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {
                            // if we are on the bottom sheet blocking error we finish it
                            if(this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                            val intentForT = Intent(this, WifiCfgLandingPageActivity::class.java);
                            intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentForT)
                        }
                    }
                }
                return
            }
        }else{
            if(masterPlantsCount >= 39){
                messageBox.showInfo(this, getString(R.string.blockRegistration20GwBody), getString(R.string.blockRegistration20GwTitle))
                return
            }else if(masterPlantsCount == 38){
                messageBox.showInfo(this, getString(R.string.infoRegistration20GwBody), getString(R.string.infoRegistration20GwTitle)) {
                    when {
                        WifiCfgLandingPageActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {
                            // if we are on the bottom sheet blocking error we finish it
                            if(this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                            val intentForT = Intent(this, WifiCfgLandingPageActivity::class.java);
                            intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentForT)
                        }
                    }
                }
                return
            }
        }

        when {
            // This is the navigation pattern the handlers in this class repeat. If the target is
            // the current activity, the drawer just closes. Otherwise a
            // BottomSheetBlockingErrorActivity finishes itself to leave the back stack, the
            // current screen gets its beforeLeaving hook, and the target starts with CLEAR_TOP and
            // SINGLE_TOP so an existing instance is reused. finish does not stop the startActivity
            // that follows it.
            WifiCfgLandingPageActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {
                // if we are on the bottom sheet blocking error we finish it
                if(this is BottomSheetBlockingErrorActivity) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                val intentForT = Intent(this, WifiCfgLandingPageActivity::class.java);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForT)
            }
        }
    }

    /**
     * In demo mode the smart-functions screen still opens, but only through the callback of the
     * demo info message. Outside demo mode the same navigation runs directly.
     */
    private fun handleSmartFunClick() {
        if(appState.demoMode){
            messageBox.showInfo(this@ActivityWithDrawerBase,
                getString(R.string.demoSmartBodyInfo),
                getString(R.string.demoSmartTitleInfo)
            ){
                when {
                    SmartFunctionsActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {

                        // if we are on the bottom sheet blocking error we finish it
                        if(this is BottomSheetBlockingErrorActivity) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                        val intentForT = Intent(this, SmartFunctionsActivity::class.java);
                        intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentForT)
                    }
                }
            }
        }
        else{
            when {
                SmartFunctionsActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                else -> {

                    // if we are on the bottom sheet blocking error we finish it
                    if(this is BottomSheetBlockingErrorActivity) {
                        finish()
                    }
                    (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                    val intentForT = Intent(this, SmartFunctionsActivity::class.java);
                    intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentForT)
                }
            }
        }

    }

    /**
     * Picks the hot-water screen by priority: SlpDhwActivity when slpDhwItemVisible is set, then
     * BsbDhwActivity when bsbDhwItemVisible is set, then DhwActivity when dhwProgSupported is set,
     * and otherwise the temperature dialog. takeSnapshot is called with 0, and the method returns
     * at once when that snapshot has no current gateway.
     */
    private fun handleDhwSettingsClick() {
        // if no current gateway we don't do anything.
        val snapshot = appState.takeSnapshot(0)
        if(!snapshot.hasCurrentGateway) return
        if(this.drawerViewModel.slpDhwItemVisible){
            when {
                SlpDhwActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                else -> {

                    // if we are on the bottom sheet blocking error we finish it
                    if(this is BottomSheetBlockingErrorActivity) {
                        finish()
                    }
                    (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                    val intentForSlpDhw = Intent(this, SlpDhwActivity::class.java);
                    intentForSlpDhw.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentForSlpDhw.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentForSlpDhw)
                }
            }
        } else if(this.drawerViewModel.bsbDhwItemVisible){
            when {
                BsbDhwActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                else -> {

                    // if we are on the bottom sheet blocking error we finish it
                    if(this is BottomSheetBlockingErrorActivity) {
                        finish()
                    }
                    (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                    val intentForBsbDhw = Intent(this, BsbDhwActivity::class.java);
                    intentForBsbDhw.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intentForBsbDhw.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intentForBsbDhw)
                }
            }
        } else {
            if(this.drawerViewModel.dhwProgSupported) {
                when {
                    DhwActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {

                        // if we are on the bottom sheet blocking error we finish it
                        if(this is BottomSheetBlockingErrorActivity) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                        val intentForDhw = Intent(this, DhwActivity::class.java);
                        intentForDhw.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForDhw.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentForDhw)
                    }
                }
            } else {
                if (ChooseTemperatureDialogActivity::class.java == this::class.java) {
                    drawerLayout.closeDrawer(Gravity.START)
                } else if (this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                    finish()
                }
                when {
                    ChooseTemperatureDialogActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {

                        // if we are on the bottom sheet blocking error we finish it
                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                        // Instead of a screen, this opens ChooseTemperatureDialogActivity through
                        // its startMeForDhwLiteChangeTemp starter.
                        ChooseTemperatureDialogActivity.startMeForDhwLiteChangeTemp(this)
                    }
                }
            }
        }
    }

    /**
     * Whe goes to WhePlantSettingsActivity. Every other product type, None included, goes to
     * BsbPlantSettingsActivity when bsbPlantSettingsItemVisible is set, and to
     * PlantSettingsActivity otherwise.
     */
    private fun handlePlantSettingsClick() {
        val productType = appState.productType
        when(productType) {
            eProductType.Whe -> {

                when {
                    WhePlantSettingsActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {

                        // if we are on the bottom sheet blocking error we finish it
                        if(this is BottomSheetBlockingErrorActivity) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                        val intentForPlantSettings = Intent(this, WhePlantSettingsActivity::class.java);
                        intentForPlantSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForPlantSettings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentForPlantSettings)
                    }
                }

            }
            else -> {
                if(drawerViewModel.bsbPlantSettingsItemVisible){
                    when {
                        BsbPlantSettingsActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {

                            // if we are on the bottom sheet blocking error we finish it
                            if(this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                            val intentForPlantSettings = Intent(this, BsbPlantSettingsActivity::class.java);
                            intentForPlantSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentForPlantSettings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentForPlantSettings)
                        }
                    }
                } else {
                    when {
                        PlantSettingsActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {

                            // if we are on the bottom sheet blocking error we finish it
                            if(this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                            val intentForPlantSettings = Intent(this, PlantSettingsActivity::class.java);
                            intentForPlantSettings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentForPlantSettings.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentForPlantSettings)
                        }
                    }
                }
            }
        }
    }

    /**
     * Whe goes to WheConsumptionActivity. Any other product type goes to ConsumptionTipsActivity
     * when the view model reports isBsb, and to ConsumptionActivity otherwise.
     */
    private fun handleConsumptionsClick()  {
        val productType = appState.productType
        when(productType) {
            eProductType.Whe -> {

                when {
                    WheConsumptionActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {

                        // if we are on the bottom sheet blocking error we finish it
                        if(this is BottomSheetBlockingErrorActivity) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                        val intentForWheConsumption = Intent(this, WheConsumptionActivity::class.java);
                        intentForWheConsumption.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForWheConsumption.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentForWheConsumption)
                    }
                }
            }
            else -> {
                if (drawerViewModel.isBsb) {
                    when {
                        ConsumptionTipsActivity::class.java == this::class.java -> drawerLayout.closeDrawer(
                            Gravity.START
                        )
                        else -> {

                            // if we are on the bottom sheet blocking error we finish it
                            if (this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                            val intentForConsumption =
                                Intent(this, ConsumptionTipsActivity::class.java);
                            intentForConsumption.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentForConsumption.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentForConsumption)
                        }
                    }
                } else {
                    when {
                        ConsumptionActivity::class.java == this::class.java -> drawerLayout.closeDrawer(
                            Gravity.START
                        )
                        else -> {

                            // if we are on the bottom sheet blocking error we finish it
                            if (this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                            val intentForConsumption =
                                Intent(this, ConsumptionActivity::class.java);
                            intentForConsumption.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentForConsumption.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intentForConsumption)
                        }
                    }
                }
            }
        }
    }
    /**
     * Chooses the programming screen. Whe opens TimeProgrammingActivity for zone 0 as a Zone
     * program. For other product types, a plant with exactly one zone goes to a program for its
     * first zone or to the summary, depending on the buffer, zcw, pacman and dhw flags; any other
     * zone count opens ZonesSummaryActivity.
     */
    private fun handleTimeProgClick() {

        // getOrDefault returns a non-null value, as the plain property reads below show, so
        // pacmanType and isGSWHCommercialAloneOnBus need no safe calls.
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val productType = appState.productType
        when(productType) {
            eProductType.Whe -> {
                when {
                    TimeProgrammingActivity::class.java == this::class.java -> {
                        drawerLayout.closeDrawer(Gravity.START)
                    }
                    else -> {
                        // if we are on the bottom sheet blocking error we finish it
                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                        // The Whe program uses zone number 0 and the generic program title, since
                        // no zone is looked up for this product type.
                        TimeProgrammingActivity.startMeWithDrawer(this, 0, this.getString(R.string.drawerMenuEntry_program), TimeProgrammingActivityNestedTypes.eProgType.Zone)
                    }
                }
            }
            else -> {
                // A DhwOnly pacman or isGSWHCommercialAloneOnBus is routed apart, as in
                // handleHomeClick and the back button. bufferProgSupported then chooses between
                // ZonesSummaryActivity and a Dhw program for zone 0.
                if (plantFeatures.pacmanType == ePacmanType.DhwOnly || plantFeatures.isGSWHCommercialAloneOnBus) {
                    if (drawerViewModel.bufferProgSupported) {
                        when {
                        ZonesSummaryActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {

                                // if we are on the bottom sheet blocking error we finish it
                                if(this is BottomSheetBlockingErrorActivity) {
                                    finish()
                                }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                val intentForZonesSummary = Intent(this, ZonesSummaryActivity::class.java);
                                intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentForZonesSummary)
                            }
                        }
                    } else {
                        when {
                        TimeProgrammingActivity::class.java == this::class.java -> {
                                drawerLayout.closeDrawer(Gravity.START)
                            }
                            else -> {
                                // if we are on the bottom sheet blocking error we finish it
                                if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                                    finish()
                                }
                                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                TimeProgrammingActivity.startMeWithDrawer(
                                    this,
                                    0,
                                    this.getString(R.string.drawerMenuEntry_program),
                                    TimeProgrammingActivityNestedTypes.eProgType.Dhw
                                )
                            }
                        }
                    }
                }
                else {
                    // Only a single-zone plant is routed to one zone's program. With 0 zones, or 2
                    // or more, the else branch at the end opens ZonesSummaryActivity.
                    if (this.drawerViewModel.zones == 1) {
                        val defaultZoneName = this.getString(R.string.defaultZoneName)
                        if (this.drawerViewModel.bufferProgSupported ||
                            this.drawerViewModel.zcwProgSupported
                        ) {
                            // Worked case: one zone, bufferProgSupported false, zcwProgSupported
                            // true and pacmanType HeatingOnly opens the Zone program of the first
                            // zone. The same flags with a pacmanType outside these three open
                            // ZonesSummaryActivity instead.
                            if (plantFeatures.pacmanType == ePacmanType.HeatingAndCooling ||
                                plantFeatures.pacmanType == ePacmanType.HeatingOnly ||
                                plantFeatures.pacmanType == ePacmanType.CoolingOnly
                            ) {
                                if (this.drawerViewModel.bufferProgSupported) {
                                    when {
                                        ZonesSummaryActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                                        else -> {

                                            // if we are on the bottom sheet blocking error we finish it
                                            if (this is BottomSheetBlockingErrorActivity) {
                                                finish()
                                            }
                                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                            val intentForZonesSummary =
                                                Intent(this, ZonesSummaryActivity::class.java);
                                            intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intentForZonesSummary)
                                        }
                                    }
                                } else {
                                    when {
                                        TimeProgrammingActivity::class.java == this::class.java -> {
                                            drawerLayout.closeDrawer(Gravity.START)
                                        }
                                        else -> {
                                            // if we are on the bottom sheet blocking error we finish it
                                            if (this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                                                finish();
                                            }
                                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                                            // firstZone is read twice, once for the number and
                                            // once for the name. If it is null nothing is started,
                                            // although beforeLeaving has already run and a
                                            // blocking-error sheet has already finished.
                                            drawerViewModel.firstZone?.let { firstZone ->
                                                val zoneNumber = firstZone.zoneNumber
                                                // nameOrDefault comes from Zone.ZoneHelper, brought
                                                // into scope by with, and it receives the
                                                // defaultZoneName string read above.
                                                drawerViewModel.firstZone?.let { with(Zone.ZoneHelper) { it.nameOrDefault(defaultZoneName) } }?.let { zoneName ->
                                                    TimeProgrammingActivity.startMeWithDrawer(
                                                        this,
                                                        zoneNumber,
                                                        zoneName,
                                                        TimeProgrammingActivityNestedTypes.eProgType.Zone
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                when {
                                    ZonesSummaryActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                                    else -> {

                                        // if we are on the bottom sheet blocking error we finish it
                                        if (this is BottomSheetBlockingErrorActivity) {
                                            finish()
                                        }
                                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                        val intentForZonesSummary =
                                            Intent(this, ZonesSummaryActivity::class.java);
                                        intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intentForZonesSummary)
                                    }
                                }
                            }
                        }
                        else{
                            // When neither buffer nor zcw programming is supported,
                            // dhwProgSupported decides between a Dhw program and a Zone program.
                            // Both use the first zone's number and name.
                            if (this.drawerViewModel.dhwProgSupported) {
                                when {
                                    TimeProgrammingActivity::class.java == this::class.java -> {
                                        drawerLayout.closeDrawer(Gravity.START)
                                    }
                                    else -> {
                                        // if we are on the bottom sheet blocking error we finish it
                                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                                            finish()
                                        }
                                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                        drawerViewModel.firstZone?.let { firstZone ->
                                            with(Zone.ZoneHelper) { firstZone.nameOrDefault(defaultZoneName) }?.let { zoneName ->
                                                drawerViewModel.firstZone?.let {
                                                    TimeProgrammingActivity.startMeWithDrawer(
                                                        this,
                                                        it.zoneNumber,
                                                        zoneName,
                                                        TimeProgrammingActivityNestedTypes.eProgType.Dhw
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                when {
                                    TimeProgrammingActivity::class.java == this::class.java -> {
                                        drawerLayout.closeDrawer(Gravity.START)
                                    }
                                    else -> {
                                        // if we are on the bottom sheet blocking error we finish it
                                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                                            finish()
                                        }
                                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                        drawerViewModel.firstZone?.let { firstZone ->
                                            val zoneNumber = firstZone.zoneNumber
                                            drawerViewModel.firstZone?.let { with(Zone.ZoneHelper) { it.nameOrDefault(defaultZoneName) } }?.let { zoneName ->
                                                TimeProgrammingActivity.startMeWithDrawer(
                                                    this,
                                                    zoneNumber,
                                                    zoneName,
                                                    TimeProgrammingActivityNestedTypes.eProgType.Zone
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        when {
                            ZonesSummaryActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                            else -> {

                                // if we are on the bottom sheet blocking error we finish it
                                if (this is BottomSheetBlockingErrorActivity) {
                                    finish()
                                }
                                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                                val intentForZonesSummary = Intent(this, ZonesSummaryActivity::class.java);
                                intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intentForZonesSummary.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intentForZonesSummary)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the home screen for the current product type, making the same choice as the back
     * button: HomePacmanActivity for a DhwOnly pacman or isGSWHCommercialAloneOnBus, HomeActivity
     * for other Hea plants, and HomeVelisActivity for Whe. With eProductType.None nothing happens,
     * and the drawer does not even close.
     */
    private fun handleHomeClick() {
        val plantFeatures = database.plantFeaturesRealm.getOrDefault(appState.currentGatewayId)
        val productType = appState.productType
        when(productType) {
            eProductType.None -> {}
            eProductType.Hea -> {
                if (plantFeatures.pacmanType == ePacmanType.DhwOnly || plantFeatures.isGSWHCommercialAloneOnBus){
                    when {
                        HomePacmanActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {
                            // if we are on the bottom sheet blocking error we finish it
                            if(this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                            val intent = Intent(this, HomePacmanActivity::class.java);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                }else {
                    when {
                        HomeActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                        else -> {
                            // if we are on the bottom sheet blocking error we finish it
                            if (this is BottomSheetBlockingErrorActivity) {
                                finish()
                            }
                            (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                            val intent = Intent(this, HomeActivity::class.java);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    }
                }
            }
            eProductType.Whe -> {
                when {
                    HomeVelisActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {
                        // if we are on the bottom sheet blocking error we finish it
                        if(this is BottomSheetBlockingErrorActivity) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                        val intent = Intent(this, HomeVelisActivity::class.java);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Switching plant restarts the app flow: beforeLeaving runs, then SplashScreenActivity becomes
     * the root for the tapped plant's gateway. The position indexes the given adapter's current
     * list, and a null gatewayId is passed on as an empty string.
     */
    private fun handlePlantClick(position: Int, adapter: Adapter) {
        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
        val gateway = adapter.plants[position].gatewayId
        SplashScreenActivity.startAsRoot(this, gateway?: "");
    }

    /**
     * Open so subclasses can extend it. It shows the feature list, opens the drawer, refreshes the
     * plants and the current name, refreshes the view model, then rebuilds through
     * setToolbarWithDrawer. The rebuild comes last, so populateDrawer's uppercased view-model
     * plant name replaces the one refreshCurrentPlant wrote, and the menu reads the flags as they
     * are after drawerViewModel.refresh.
     */
    open fun handleBurgerClick() {
        lytPlantSelection.visibility = View.GONE
        lytFeatureList.visibility = View.VISIBLE
        drawerLayout.openDrawer(Gravity.START)
        refreshPlantList()
        refreshCurrentPlant()
        drawerViewModel.refresh()
        setToolbarWithDrawer()
    }

    /**
     * The address comes from appSettings.servicePortal for the current app options and gateway and
     * opens in WebViewActivity. If WebViewActivity is already showing, the drawer only closes.
     */
    private fun handleDiscoverClick() {
        val host = appSettings.servicePortal(appState.appOptions, appState.currentGatewayId)

        when {
            WebViewActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {
                // if we are on the bottom sheet blocking error we finish it
                if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                WebViewActivity.startMe(this, host)
            }
        }
    }

    /**
     * In demo mode only an error message is shown. Otherwise teleControlledByGuest is read from
     * the Hea plant and, when that gives null, from the Whe plant. True opens GuestRemoveActivity
     * with the user's full name and the username with options stripped; false or null opens
     * GuestActivity.
     */
    private fun handleGuestClick() {
        if(appState.demoMode){
            messageBox.showError(this, this.getString(R.string.msgFunctionNotSupportedInDemo).spaceCamelCases())
        }else {
            // The elvis operator falls through on a null result, which covers both a missing Hea
            // plant and a null flag on an existing one.
            val isTeleControlledByGuest = database.plantRealm.get(appState.currentGatewayId)?.teleControlledByGuest
                ?: database.whePlantRealm.get(appState.currentGatewayId)?.teleControlledByGuest
            if (isTeleControlledByGuest == true) {
                val user = database.loginRealm.tryGetMostRecent()
                val username = AppOptions.stripOptionsFromUser(user?.username)

                when{
                    GuestRemoveActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {
                        // if we are on the bottom sheet blocking error we finish it
                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                        GuestRemoveActivity.startMe(
                            this,
                            "${user?.firstName} ${user?.lastName}",
                            username,
                            true
                        )
                    }
                }


            } else {

                when{
                    GuestActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {
                        // if we are on the bottom sheet blocking error we finish it
                        if(this is BottomSheetBlockingErrorActivity) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                        val intentForT = Intent(this, GuestActivity::class.java);
                        intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intentForT)
                    }
                }

            }
        }
    }

    /**
     * Delegates to logout, which runs the sign-out in lifecycleScope with a wait dialog.
     */
    private fun handleLogoutClick() {
        logout()
    }

    /**
     * Hea opens AssistanceActivity and Whe opens AssistanceWaterHeatingActivity, both with true as
     * the second argument. eProductType.None does nothing.
     */
    private fun handleAssistanceClick() {
        val productType = appState.productType
        when(productType) {
            eProductType.None -> {}
            eProductType.Hea -> {
                when{
                    AssistanceActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {
                        // if we are on the bottom sheet blocking error we finish it
                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                        AssistanceActivity.startMe(this, true)
                    }
                }

            }
            eProductType.Whe -> {
                when{
                    AssistanceActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
                    else -> {
                        // if we are on the bottom sheet blocking error we finish it
                        if(this::class.java == BottomSheetBlockingErrorActivity::class.java) {
                            finish()
                        }
                        (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()

                        AssistanceWaterHeatingActivity.startMe(this, true)
                    }
                }

            }
        }
    }

    /**
     * Runs in lifecycleScope, so the sign-out coroutine is cancelled with the activity. The wait
     * dialog is dismissed on every handled outcome; only a successful sign-out restarts at the
     * welcome screen as root.
     */
    private fun logout() {
        lifecycleScope.launch {
            // A new CancellationTokenSource is created for the wait dialog, and this class does
            // not keep a reference to it.
            val loadingDialog = messageBox.showWait(this@ActivityWithDrawerBase, CancellationTokenSource())
            loadingDialog.show()

            try {
                // signOut(true) is awaited inside the coroutine, so the dialog stays up until it
                // returns or throws. Only its success flag is read.
                val success =  authService.signOut(true).success
                if (success) {
                    loadingDialog.dismiss()
                    WelcomeActivity.startAsRoot(this@ActivityWithDrawerBase)
                } else {
                    loadingDialog.dismiss()
                    messageBox.showError(this@ActivityWithDrawerBase, getString(R.string.msgServerError))
                }
            } catch (ex: TaskCanceledException) {
                // A cancellation, like the unreachable-network case below, dismisses the dialog
                // first and then shows an info message, leaving the user on the current screen.
                loadingDialog.dismiss()
                messageBox.showInfo(this@ActivityWithDrawerBase, getString(R.string.msgOperationAborted))
            } catch (ex: InternetUnreachableException) {
                loadingDialog.dismiss()
                messageBox.showInfo(this@ActivityWithDrawerBase, getString(R.string.msgInternetUnreachable))
            }
        }
    }

    /**
     * Resolved lazily through Koin on first use, which in this class happens in logout.
     */
    val authService: IAuthService by inject()

    val plantService: IPlantService by inject()

    /**
     * Opens SupportActivity with the shared navigation pattern, or just closes the drawer when
     * SupportActivity is the current screen.
     */
    private fun handleSupportClick() {
        when{
            SupportActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {
                // if we are on the bottom sheet blocking error we finish it
                if(this is BottomSheetBlockingErrorActivity) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                val intentForT = Intent(this, SupportActivity::class.java);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForT)

            }
        }
    }
    /**
     * Opens BsbHolidayListActivity with the shared navigation pattern, or just closes the drawer
     * when it is already showing.
     */
    private fun handleBsbHolidaysClick() {
        when{
            BsbHolidayListActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {
                // if we are on the bottom sheet blocking error we finish it
                if(this is BottomSheetBlockingErrorActivity) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                val intentForT = Intent(this, BsbHolidayListActivity::class.java);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForT)
            }
        }
    }

    /**
     * Opens ProfileActivity with the shared navigation pattern, or just closes the drawer when it
     * is already showing.
     */
    private fun handleProfileClick() {
        when{
            ProfileActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {
                // if we are on the bottom sheet blocking error we finish it
                if(this is BottomSheetBlockingErrorActivity) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                val intentForT = Intent(this@ActivityWithDrawerBase, ProfileActivity::class.java);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForT)
            }
        }
    }

    /**
     * Opens OperativeModeActivity with the shared navigation pattern, or just closes the drawer
     * when it is already showing.
     */
    private fun handleOperModeClick() {
        when{
            OperativeModeActivity::class.java == this::class.java -> drawerLayout.closeDrawer(Gravity.START)
            else -> {
                // if we are on the bottom sheet blocking error we finish it
                if(this is BottomSheetBlockingErrorActivity) {
                    finish()
                }
                (this as? IActivityWithDrawerLifeCycle)?.beforeLeaving()
                val intentForT = Intent(this, OperativeModeActivity::class.java);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentForT.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intentForT)
            }
        }
    }
    /**
     * Recycler adapter for one plant section. The activity gives it a filtered list and an
     * itemClick callback, and handlePlantClick reads plants back from it to turn a clicked
     * position into a gateway id.
     */
    private class Adapter(
            plantList: List<BasePlant>,
            context: Context
    ) : RecyclerView.Adapter<DataHolder>() {
        /**
         * Replaced only by setPlants; plants exposes it read-only to the activity.
         */
        private var mPlants: List<BasePlant> = plantList

        val plants: List<BasePlant>
            get() = mPlants

        /**
         * Set in init from the constructor argument, so it is non-null after construction, yet
         * onBindViewHolder still checks it before use.
         */
        private var mContext: Context?= null
        // invoked with the position of the clicked plant
        var itemClick: ((position: Int) -> Unit)? = null

        init {
            mContext= context
        }

        /**
         * Compares the nameOrDefault lists in order. A rename, reorder, addition or removal
         * changes them and triggers a full rebind, while a list with the same names in the same
         * order is ignored and the adapter keeps its current plant objects.
         */
        fun setPlants(plantList: List<BasePlant>) {
            val plantNames = plantList.map { p ->  p.nameOrDefault() }
            val myPlantNames = this.mPlants.map { p -> p.nameOrDefault() }

            // the lists are compared by displayed name only
            if(plantNames != myPlantNames) {
                this.mPlants = plantList
                // notifyDataSetChanged rebinds every row, which fits replacing the whole list in
                // one step.
                notifyDataSetChanged()
            }
        }
        /**
         * Each row inflates drawer_plant_card without attaching it to the parent, since
         * RecyclerView attaches rows itself. The holder's listener looks up itemClick at click
         * time, so a callback assigned after the holder was created is still used.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater?.inflate(R.layout.drawer_plant_card, parent, false)
            return DataHolder(view!!) {
                clickPosition -> itemClick?.invoke(clickPosition)}
        }
        // binds the data with view holder.
        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            // The content description joins the chooseProduct string and the plant's name
            // property, while the visible title uses nameOrDefault. The description is written
            // only when mContext is set; the title is set on every bind.
            if (mContext != null)
            holder.mItemView.contentDescription = mContext?.getString(R.string.chooseProduct) + " " + this.mPlants[position].name
            holder.txtTitle.text = this.mPlants[position].nameOrDefault()
        }
        override fun getItemCount(): Int {
            return this.mPlants.size
        }


    }
    /**
     * The listener reports layoutPosition at click time rather than the position at bind time, so
     * the index matches the row as it is currently laid out.
     */
    private class DataHolder(itemView: View, listener: (Int) -> Unit): RecyclerView.ViewHolder(itemView) {
        val txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var mItemView: View= itemView
        init {
            itemView.setOnClickListener { listener(layoutPosition) }
        }
    }
}
