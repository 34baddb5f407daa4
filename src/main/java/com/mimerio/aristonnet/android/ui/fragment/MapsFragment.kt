/*
 * Shows a Google map on which the user picks a home location, drawn as a draggable marker with a
 * circle around it whose radius comes from a seek bar. The address fields are filled by reverse
 * geocoding each chosen point. Input arrives as a parcelled Args in the fragment's arguments and
 * seeds the shared MyState during onCreateView. Every later change (marker moves, radius, edited
 * street or postal code, geocoding results) is written into that state, and each assignment pushes
 * a snapshot to the host activity's listener while the fragment is started. The lifecycle runs
 * onCreate, onCreateView, onStart, onMapReady and then onMapLoaded, and UI refreshes and camera
 * moves are sent as messages through a pause handler. GPS updates keep moving the marker until any
 * user interaction sets stopGeoUpdates.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.Manifest
import com.mimerio.aristonnet.android.helper.ActivityHelper.myStartActivityForResult
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Message
import android.os.Parcel
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar

import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.MapsFragmentBinding
import com.mimerio.aristonnet.android.helper.ActivityHelper
import com.mimerio.aristonnet.android.helper.PauseHandlerDelegate
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.DroidGpsCoords
import com.mimerio.aristonnet.android.infrastracture.DroidLocationHelper
import com.mimerio.aristonnet.android.ui.activities.PlacesSearchActivity
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.IClonable
import com.mimerio.aristonnet.data.local.models.IGeolocationService
import com.mimerio.aristonnet.data.local.models.IGpsCoords
import com.mimerio.aristonnet.data.remote.dto.MyPlace
import com.mimerio.aristonnet.data.remote.dto.ReverseGeocodingResultDto
import com.mimerio.aristonnet.data.remote.proxies.GeonameProxy
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IGeonameProxy
import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.helpers.EnumWithValue
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.helpers.interfaces.IValidatable
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.infrastructures.GeolocationManager
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper

import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every GoogleMap callback interface listed here is registered on the map in onMapReady. The
 * LocationListener part is subscribed to LocationManager in onStart. KoinComponent lets the
 * properties below be resolved with inject().
 */
class MapsFragment : FragmentBaseWithState<MapsFragment.MyState>(MyState::class),
    OnMapReadyCallback,
    GoogleMap.OnMyLocationClickListener,
    GoogleMap.OnMyLocationButtonClickListener,
    GoogleMap.OnMapClickListener,
    GoogleMap.OnMapLongClickListener,
    GoogleMap.OnMarkerDragListener,
    GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraMoveStartedListener,
    LocationListener,
    SeekBar.OnSeekBarChangeListener,
    GoogleMap.OnMapLoadedCallback, KoinComponent {

    /**
     * onMessageReceived looks entries up by msg.what, and senders pass ordinal, so
     * RefreshAddressLines dispatches on 0 and SetCamera on 1, not on the byte values. Reordering
     * the entries changes which handler runs.
     */
    enum class eMessage(override val value: Byte) : EnumWithValue {
        RefreshAddressLines(1),
        SetCamera(2);
    }

    /**
     * The nullable Booleans are read so that null behaves like false: showSeekBar and showCapText
     * use ?: false, useGpsPosition is rejected when null or false, and showPostalCode must be ==
     * true.
     */
    class Args(var texts: LocalizableTexts = LocalizableTexts(),
               var location: LocationInfo = LocationInfo(),
               var camera: CameraBounds? = null,
               var marker: MapCircle? = null,
               var cultureName: String = "",
               var showPostalCode: Boolean? = false,
               var useGpsPosition: Boolean? = false,
               var showSeekBar: Boolean? = false,
               var showCapText: Boolean? = false
    ) : IValidatable, Parcelable {

        /**
         * A blank field here makes the fragment use a fallback: suggestionTitle falls back to
         * R.string.chooseLocation, yourHomeTitle to a fixed title, and toastMessage to a fixed
         * hint.
         */
        class LocalizableTexts(
            var subHeader: String = "",
            var yourHomeTitle: String = "",
            var toastMessage: String = "",
            var suggestionTitle: String = ""
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The write order must match the read order in createFromParcel, because Parcel fields
             * have no names.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(subHeader)
                dest.writeString(yourHomeTitle)
                dest.writeString(toastMessage)
                dest.writeString(suggestionTitle)
            }

            companion object CREATOR : Parcelable.Creator<LocalizableTexts> {
                /**
                 * A null string read back from the parcel becomes "", so a round trip never
                 * produces nulls.
                 */
                override fun createFromParcel(parcel: Parcel): LocalizableTexts {
                    return LocalizableTexts(
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                    )
                }

                override fun newArray(size: Int): Array<LocalizableTexts?> {
                    return arrayOfNulls(size)
                }
            }
        }

        class LocationInfo(
            var country: String = "",
            var admin1: String = "",
            var admin2: String = "",
            var city: String = "",
            var postalCode: String = "",
            var street: String = ""
        ) : Parcelable {
            override fun describeContents(): Int {
                return 0
            }

            /**
             * The order is country, admin1, admin2, city, postalCode, street, which differs from
             * the order street and postalCode are declared in isLocationDefined. Only this write
             * order and the matching read order must agree.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(country)
                dest.writeString(admin1)
                dest.writeString(admin2)
                dest.writeString(city)
                dest.writeString(postalCode)
                dest.writeString(street)
            }

            companion object CREATOR : Parcelable.Creator<LocationInfo> {
                override fun createFromParcel(parcel: Parcel): LocationInfo {
                    return LocationInfo(
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                        parcel.readString() ?: "",
                    )
                }

                override fun newArray(size: Int): Array<LocationInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Returns true if at least one of the six fields holds non-whitespace text. For example, a
         * postalCode of " 20100 " alone is enough, while six fields of spaces give false.
         */
        fun isLocationDefined(): Boolean {
            return listOf(
                location.country,
                location.admin1,
                location.admin2,
                location.city,
                location.street,
                location.postalCode
            ).map { it.trim() }.any { !it.isBlank() }
        }

        /**
         * Only the language code is kept, so a locale of language "it" and country "IT" stores
         * "it". The same instance is returned so calls can be chained.
         */
        fun withCulture(culture: Locale): Args {
            cultureName = culture.language
            return this
        }

        /**
         * Only the marker is checked, and a null marker passes without error.
         */
        override fun validate() {
            marker?.validate()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Layout: texts, location, then a 0/1 presence int before each optional object, then
         * cultureName, then each nullable Boolean as a presence int followed by a 0/1 value. For
         * example, showPostalCode = true writes 1,1, false writes 1,0 and null writes a single 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            texts.writeToParcel(dest, flags)
            location.writeToParcel(dest, flags)
            camera?.also {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
            marker?.also {
                dest.writeInt(1)
                it.writeToParcel(dest, flags)
            } ?: dest.writeInt(0)
            dest.writeString(cultureName)
            showPostalCode?.also {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            } ?: dest.writeInt(0)
            useGpsPosition?.also {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            } ?: dest.writeInt(0)
            showSeekBar?.also {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            } ?: dest.writeInt(0)
            showCapText?.also {
                dest.writeInt(1)
                dest.writeInt(if (it) 1 else 0)
            } ?: dest.writeInt(0)
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            /**
             * Reads back in exactly the order writeToParcel uses. Each presence int decides
             * whether the following object or value int is consumed, so a wrong order would shift
             * every later field.
             */
            override fun createFromParcel(parcel: Parcel): Args {
                return Args(
                    LocalizableTexts.createFromParcel(parcel),
                    LocationInfo.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else CameraBounds.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else MapCircle.createFromParcel(parcel),
                    parcel.readString() ?: "",
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                )
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every setter stores the value and then hands the listener a clone, so the listener gets a
     * snapshot rather than the live object. The clone has no listener, so filling its fields in
     * clone() fires nothing.
     */
    class MyState : IClonable<MyState> {
        var latitude: Double? = null
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var longitude: Double? = null
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var radius: Int = 0
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var country: String = ""
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var admin1: String = ""
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var admin2: String = ""
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var city: String = ""
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var street: String = ""
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var postalCode: String = ""
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        var stopGeoUpdates: Boolean = false
            set(value) {
                field = value
                mListener?.onChanged(this.clone())
            }
        /**
         * Only country is tested. A state with country "IT" and every other field blank counts as
         * defined, while a blank country with a street set does not.
         */
        fun isAddressDefined(): Boolean {
            return listOf(country).all { !it.isBlank() }
        }
        /**
         * onStart sets this to the host activity when the activity implements
         * IStateChangedListener, and onStop sets it back to null, so changes are reported only
         * while the fragment is started.
         */
        var mListener: IStateChangedListener? = null

        fun setListener(value: IStateChangedListener?) {
            mListener = value
        }

        /**
         * Copies all ten data fields but not mListener.
         */
        override fun clone(): MyState {
            return MyState().also {
                it.admin1 = admin1
                it.admin2 = admin2
                it.city = city
                it.country = country
                it.latitude = latitude
                it.longitude = longitude
                it.postalCode = postalCode
                it.radius = radius
                it.stopGeoUpdates = stopGeoUpdates
                it.street = street
            }
        }

    }

    /**
     * Resolved lazily through Koin the first time each property is read.
     */
    val geonameProxy : IGeonameProxy by inject()
    val appEnvironment : IAppEnvironment by inject()
    val geolocationManager : GeolocationManager by inject()
    val googlePlayServicesHelper : GooglePlayServicesHelper by inject()
    val geolocationService: IGeolocationService by inject()

    /**
     * cleanupAddressComponent turns address components equal to either of these two texts,
     * ignoring case, into empty strings.
     */
    private val kUnnamedRoad = "unnamed road"
    private val kNullAddressComponent = "(null)"
    /**
     * Used in onMapReady when the initial marker carries no radius or a radius of zero or less.
     */
    private val kDefaultRadius = 100
    /**
     * Geocoding attempts are numbered from 1, so at most four requests are made for one point
     * before the last result is accepted as it is.
     */
    private val kMaxGeoCodingRetry = 4
    /**
     * Delay in milliseconds between repeated SetCamera messages in onMessageReceived.
     */
    private val kSetCameraDelay = 250

    private lateinit var mVibrator: Vibrator
    private lateinit var mLocationManager: LocationManager
    private var mMap: GoogleMap? = null
    lateinit var binding: MapsFragmentBinding
    private var mRootView: View? = null
    private var mMarker:Marker? = null
    private lateinit var mCircle: Circle
    private lateinit var mCircleOptions: CircleOptions
    private lateinit var mPauseHandler: PauseHandlerDelegate
    /**
     * Built in onMapLoaded and replayed by each SetCamera message until mSetCameraRetries reaches
     * zero, at which point it is cleared.
     */
    private var mSetCameraAction: (() -> Unit)? = null
    /**
     * Starting at 3, the camera action runs three times: once for the first SetCamera message and
     * twice more after delays.
     */
    private var mSetCameraRetries: Int = 3

    /**
     * Filled in onCreateView from the Bundle entry under ARG_KEY. Every other method reads it
     * through value.
     */
    private val mArgs : SettableOnce<Args> = SettableOnce()
    /**
     * Set to true only when onStart subscribes to location providers, and onStop removes the
     * updates only in that case.
     */
    private var mPositionUpdatesRequested: Boolean? = false

    /**
     * The last fix preferred by DroidLocationHelper.bestLocation. onLocationChanged compares new
     * fixes against it.
     */
    private var mCurrentLocation: Location? = null
    private lateinit var mFusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Receives a snapshot clone of the state after every field assignment on MyState.
     */
    interface IStateChangedListener {
        fun onChanged(state: MyState)
    }

    /**
     * Northeast and southwest corners in degrees. setCamera(CameraBounds) builds LatLngBounds from
     * them.
     */
    class CameraBounds(
        var neLatitude: Double  = 0.0,
        var neLongitude: Double  = 0.0,
        var swLatitude: Double  = 0.0,
        var swLongitude: Double  = 0.0
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeDouble(neLatitude)
            dest.writeDouble(neLongitude)
            dest.writeDouble(swLatitude)
            dest.writeDouble(swLongitude)
        }

        companion object CREATOR : Parcelable.Creator<CameraBounds> {
            override fun createFromParcel(parcel: Parcel): CameraBounds {
                return CameraBounds(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                )
            }

            override fun newArray(size: Int): Array<CameraBounds?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Center in degrees plus radius. The radius is passed to the map circle, whose radius is in
     * metres.
     */
    class MapCircle(
        var latitude: Double  = 0.0,
        var longitude: Double  = 0.0,
        var radius: Int = 0,
    ) : IValidatable, Parcelable {
        fun toLatLng(): LatLng {
            return LatLng(latitude, longitude)
        }

        override fun validate() {
            // The accepted range is 100 to 500 inclusive: 100 and 500 pass, while 99, 0 and 501
            // throw.
            if (100 > radius || radius >= 501) {
                throw IllegalArgumentException("Radius must be between 100 and 500")
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeDouble(latitude)
            dest.writeDouble(longitude)
            dest.writeInt(radius)
        }

        companion object CREATOR : Parcelable.Creator<MapCircle> {
            override fun createFromParcel(parcel: Parcel): MapCircle {
                return MapCircle(
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<MapCircle?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // System services are fetched here so that onStart, stopGeoUpdates and vibrate can use
        // them later.
        mLocationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        mVibrator = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * The order matters: args are read, state is seeded from the location and then the marker, the
     * view is inflated, the map is requested, listeners are attached, and args are validated only
     * after the state already holds their values.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MapsFragmentBinding.inflate(inflater, container, false)
        // Messages are delivered to onMessageReceived. The handler is resumed in onResume and
        // paused in onPause.
        mPauseHandler = PauseHandlerDelegate(::onMessageReceived)

        // Throws IllegalStateException when the arguments contain no Args under ARG_KEY, which is
        // what happens when the fragment was not created through newInstance.
        mArgs.ensureInitialized {
            this@MapsFragment.arguments?.getParcelable<Args>(ARG_KEY) ?: throw IllegalStateException("Args not found")
        }

        // Each assignment notifies mListener, which is still null at this point because onStart
        // has not run.
        mArgs.value?.also { args ->
            if(args.isLocationDefined()) {
                getState().also { state ->
                    state.admin1 = args.location.admin1 ?: ""
                    state.admin2 = args.location.admin2 ?: ""
                    state.city = args.location.city ?: ""
                    state.street = args.location.street ?: ""
                    state.country = args.location.country ?: ""
                    state.postalCode = args.location.postalCode ?: ""
                }
            }
        }

        // Seeds the coordinates and radius from the marker. A missing marker leaves them as null
        // and 0.
        mArgs.value?.also { args->
            if (args.marker?.let { it != null } == true) {
                getState().also { state ->
                    val marker = args.marker
                    state.latitude = marker?.latitude
                    state.longitude = marker?.longitude
                    state.radius = marker?.radius ?: 0
                }
            }
        }

        // This binding, inflated through a themed inflater, replaces the one created at the top
        // and is the view that gets returned.
        binding = MapsFragmentBinding.inflate(inflater.cloneInContext(ContextThemeWrapper(requireActivity(), R.style.AppThemeCaret)), container, false)
        mRootView = binding.root

        // Reuses the map fragment already under mapFrame, for example after recreation, and adds a
        // new one otherwise. getMapAsync later calls onMapReady.
        val mapFragment = (childFragmentManager.findFragmentById(R.id.mapFrame) as SupportMapFragment?) ?: SupportMapFragment()
            .also { fragment ->
                childFragmentManager.beginTransaction().apply {
                    add(R.id.mapFrame, fragment)
                    commit()
                }
            }
        mapFragment.getMapAsync(this)

        binding.searchWrapper.setOnClickListener {
            handleSearchWrapperClick()
        }

        // Fills the address lines from the seeded state before the map is ready.
        refreshAddressLines()

        // Every edit of the street field is written into the state, so the listener sees typed
        // text as it is entered.
        binding.address3Text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                getState().street = binding.address3Text.text.toString()
            }
        })

        // Touching the field stops GPS updates, because each location fix triggers geocoding that
        // would overwrite the street being typed.
        binding.address3Text.setOnClickListener { stopGeoUpdates() }
        // Done hides the keyboard and consumes the action. Every other action returns false and
        // keeps the default handling.
        binding.address3Text.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                true
            } else {
                false
            }
        }

        // A null or blank suggestionTitle is first set and then replaced by the chooseLocation
        // string resource.
        mArgs.value?.texts?.suggestionTitle.also{
            binding.suggestionText.setText(it)

            if(it.isNullOrBlank()) {
                binding.suggestionText.setText(getString(R.string.chooseLocation))
            }
        }

        // With no showSeekBar, or showSeekBar set to false, the radius slider is hidden.
        binding.seekBarWrapper.visibleOrGone(mArgs.value?.showSeekBar ?: false)
        binding.seekBar.setOnSeekBarChangeListener(this)

        binding.textInputPostalCode.visibleOrGone(mArgs.value?.showCapText ?: false)
        binding.txtPostalCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                getState().postalCode = binding.txtPostalCode.text.toString()
            }
        })
        binding.txtPostalCode.setOnClickListener { stopGeoUpdates() }

        binding.txtPostalCode.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                true
            } else {
                false
            }
        }

        // An alpha of 0.2 marks normal map mode. handleSatelliteButtonClick switches between 0.2
        // and 0.7.
        binding.satellite.alpha = 0.2f
        binding.satellite.setOnClickListener {
            handleSatelliteButtonClick()
        }

        // A marker radius outside 100..500 makes this throw, even though the state has already
        // been seeded.
        mArgs.value?.validate() // throws IllegalArgumentException if invalid

        // The sub-header is shown, trimmed, only when its text is non-blank, and is hidden
        // otherwise.
        mArgs.value?.texts?.subHeader.apply {
            val visible = !this.isNullOrBlank()
            binding.subHeader.visibleOrGone(visible)
            if (visible) {
                binding.subHeader.text = mArgs.value?.texts?.subHeader?.trim()
            }
        }

        // Used only by the my-location button handler to read the last known location.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this.requireActivity())
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mPauseHandler.resume()
    }

    override fun onPause() {
        super.onPause()
        mPauseHandler.pause()
    }

    override fun onStart() {
        super.onStart()
        // Attaches the activity listener, brings the satellite button to the front, enables the
        // my-location layer and, when asked, starts GPS tracking.
        getState().also { state ->

            state.mListener = (activity as? IStateChangedListener)
            binding.mapFrame.also {
                // Removing and re-adding the view places it last in mapFrame, so it is drawn above
                // the map fragment's view.
                it.removeView(binding.satellite)
                it.addView(binding.satellite)
                it.invalidate()
            }

            val isGeolocationActive = isGeolocationActive()

            // enabled only if currently granted
            if (checkPermission()) {
                mMap?.isMyLocationEnabled = isGeolocationActive
            }

            // Runs only when useGpsPosition is true and isGeolocationActive holds. The better of
            // the last GPS and network fixes is geocoded at once. Both providers are then
            // subscribed with zero interval and zero distance, so every fix reaches
            // onLocationChanged.
            mArgs.value?.useGpsPosition.also { b ->
                if (b == true && isGeolocationActive) {
                    mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).also {
                        mCurrentLocation = DroidLocationHelper.bestLocation(it, mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
                        mCurrentLocation?.also {
                            DroidLocationHelper.run { it.toLatLng() }?.also { latlng ->
                                performReverseGeocodingAsync(latlng)
                            }
                        }
                    }
                    mPositionUpdatesRequested = true
                    // An IllegalArgumentException from the GPS provider, such as a provider
                    // missing on the device, is only logged, so the network subscription below is
                    // still attempted.
                    try {
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this)
                    } catch(e: IllegalArgumentException) {
                        LoggerUtils.error("MapsFragment", "Exception in onStart: ${e.message}")
                    }
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, this)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Clearing the listener stops snapshots while the fragment is stopped.
        getState().also { state ->
            state.mListener = null
            if (mPositionUpdatesRequested == true) {
                mLocationManager.removeUpdates(this)
            }
        }
    }

    /**
     * Configures the map controls, registers every callback, then places the marker and the
     * circle. The position is taken from the Args marker if there is one, otherwise from
     * mCurrentLocation, otherwise from a fixed coordinate.
     */
    override fun onMapReady(googleMap: GoogleMap ) {
        mMap = googleMap
        googleMap.setOnMapClickListener(this)
        mMap?.setBuildingsEnabled(true)
        mMap?.uiSettings?.isZoomControlsEnabled = true
        mMap?.uiSettings?.isCompassEnabled = false
        mMap?.uiSettings?.isMapToolbarEnabled = false
        mMap?.uiSettings?.isRotateGesturesEnabled = false
        mMap?.uiSettings?.isTiltGesturesEnabled = false

        // enabled only if currently granted
        if (checkPermission()) {
            mMap?.isMyLocationEnabled = isGeolocationActive()
        }
        googleMap.setOnMyLocationClickListener(this)
        googleMap.setOnMyLocationButtonClickListener(this)
        googleMap.setOnMapLoadedCallback(this)
        googleMap.setOnMarkerDragListener(this)
        googleMap.setOnMarkerClickListener(this)
        googleMap.setOnCameraMoveStartedListener(this)
        googleMap.setOnMapLongClickListener(this)
        val boundsBuilder = LatLngBounds.Builder()
        val args = mArgs.value
        var latLng: LatLng
        var radius = kDefaultRadius
        if (args?.marker != null) {
            latLng = args.marker!!.toLatLng()
            radius = args.marker!!.radius
        } else {
            latLng = mCurrentLocation?.let { l -> DroidLocationHelper.run { l.toLatLng() } }
                ?:  LatLng(41.890442, 12.492274)
        }
        // For example, a marker radius of 0 becomes 100.
        if(radius <= 0) {
            radius = kDefaultRadius
        }
        getState().radius = radius

        val texts = args?.texts
        var title = texts?.yourHomeTitle
        if(title.isNullOrBlank()) title = "~Your Home"

        // The marker is draggable, and onMarkerDragEnd moves the circle to wherever it is dropped.
        mMarker = mMap?.addMarker(MarkerOptions().position(latLng).title(title).draggable(true))!!
        boundsBuilder.include(latLng)

        // The options are kept so that moveMarkerAndCircle can recreate the circle with the same
        // style, radius and center.
        mCircleOptions = CircleOptions().strokeWidth(5.0f).strokeColor(msCircleStrokeColorMap).fillColor(msCircleFillColorMap).center(latLng).radius(radius.toDouble())
        mCircle = mMap?.addCircle(mCircleOptions)!!
        binding.radiusText.text = "$radius m"
        // Inverse of onProgressChanged with integer division: 300 m gives progress 50 and 100 m
        // gives 0, and anything below 100 is clamped to 0. If the progress changes,
        // onProgressChanged recomputes the radius, so 302 m becomes progress 50 and then 300 m.
        binding.seekBar.progress = Math.max(0, ((radius - 100) / 4))
    }

    /**
     * Tapping the blue location dot moves the marker there, centers the camera, vibrates and
     * geocodes the point.
     */
    override fun onMyLocationClick(myLocation: Location ) {
        val latlng = LatLng(myLocation.latitude, myLocation.longitude)
        moveMarkerAndCircle(latlng)
        setCamera(latlng)
        vibrate()
        performReverseGeocodingAsync(latlng)
    }

    /**
     * Returning false lets the map also run its default camera move to the user's position.
     */
    override fun onMyLocationButtonClick(): Boolean {
        onMyLocationButtonClickAsync()
        return false
    }

    /**
     * lastLocation can succeed with a null fix, and that case is ignored. Any exception raised
     * while the task is set up is logged.
     */
    @SuppressLint("MissingPermission")
    private fun onMyLocationButtonClickAsync() {
        try {
            if (checkPermission()) {
                val locationResult = mFusedLocationProviderClient.lastLocation
                locationResult.addOnSuccessListener {
                    it?.also{
                        val latlng = LatLng(it.latitude, it.longitude)
                        moveMarkerAndCircle(latlng)
                        setCamera(latlng)
                        vibrate()
                        performReverseGeocodingAsync(latlng)
                    }
                }
            }
        } catch (e: Exception) {
            LoggerUtils.error("MapsFragment", "Exception in onMyLocationButtonClickAsync: ${e.message}")
        }
    }

    /**
     * A single tap only shows the hint. The marker moves on a long press or a drag.
     */
    override fun onMapClick(point: LatLng ) {
        showToast()
    }

    /**
     * The circle does not follow during the drag because onMarkerDrag does nothing, so it is moved
     * once the marker is dropped.
     */
    override fun onMarkerDragEnd(marker: Marker ) {
        stopGeoUpdates()
        val position = marker.position
        moveMarkerAndCircle(position)
        vibrate()
        performReverseGeocodingAsync(position)
    }

    override fun onMarkerDragStart(marker: Marker ) {
        stopGeoUpdates()
    }

    override fun onMarkerDrag(marker: Marker ) {
        // do nothing
    }

    /**
     * Returning false leaves the map's default marker-click handling in place.
     */
    override fun onMarkerClick(marker: Marker ): Boolean {
        showToast()
        return false
    }

    /**
     * A long press moves the marker, circle and state coordinates, geocodes the point and ends GPS
     * tracking.
     */
    override fun onMapLongClick(latlng: LatLng ) {
        moveMarkerAndCircle(latlng)
        vibrate()
        performReverseGeocodingAsync(latlng)
        stopGeoUpdates()
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Gestures and the map's own UI animations, such as zoom controls or marker clicks, stop
        // tracking. Other reasons, including camera moves the app makes itself, leave updates
        // running.
        if(reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE || reason == GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION) {
            stopGeoUpdates()
        }
    }

    override fun onProviderDisabled(provider: String ) {
        // do nothing
    }

    override fun onProviderEnabled(provider: String ) {
        // do nothing
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle ) {
        // do nothing
    }

    /**
     * Progress 25 gives 100 + 4 × 25 = 200 m. Both the options and the live circle are updated, so
     * recreating the circle in moveMarkerAndCircle keeps the new radius.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // increase of 4 m every 1 unit of progress, starting from 100 m
        val radius = 100 + (4 * progress)
        binding.radiusText.text = "$radius m"
        mCircleOptions.radius(radius.toDouble())
        mCircle.radius = radius.toDouble()
        getState().radius = radius
    }

    override fun onStartTrackingTouch(seekBar: SeekBar ) {
        // do nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar ) {
        // do nothing
    }

    /**
     * Fixes are ignored once tracking is stopped. The marker and camera move only when the new fix
     * beats the current one. Geocoding runs for the first fix, or when latitude or longitude
     * changes by more than 0.0005 degrees: 45.0000 to 45.0006 geocodes, while 45.0000 to 45.0003
     * does not.
     */
    override fun onLocationChanged(location: Location ) {
        if(getState().stopGeoUpdates) {
            return
        }
        // When bestLocation yields null the method returns early, and mCurrentLocation keeps its
        // old value.
        val preferredLocation = DroidLocationHelper.bestLocation(location, mCurrentLocation) ?: return
        if(preferredLocation == location) {
            DroidLocationHelper.run { location.toLatLng() }?.also {
                moveMarkerAndCircle(it)
                setCamera(it)
                // geocoding triggered for the first Location
                // and when the position changes noticeably
                if(mCurrentLocation == null) {
                    performReverseGeocodingAsync(it)
                } else {
                    var latchanged = false
                    var lngchanged = false
                    val latDiff = abs(mCurrentLocation!!.latitude - it!!.latitude)
                    val lngDiff = abs(mCurrentLocation!!.longitude - it.longitude)
                    if (latDiff > 0.0005) latchanged = true
                    if (lngDiff > 0.0005) lngchanged = true
                    if (latchanged || lngchanged)
                        performReverseGeocodingAsync(it)
                }
            }
        }
        // Assigned after the comparison above, so the distance is measured against the previous
        // fix.
        mCurrentLocation = preferredLocation
    }

    /**
     * Without args, or without useGpsPosition set to true, the overload below is called with null.
     * Otherwise GeolocationManager gets the context and its last location is awaited and passed
     * on.
     */
    override fun onMapLoaded() {
        lifecycleScope.launch {
            mArgs.value ?: run {
                this@MapsFragment.onMapLoaded(null)
                return@launch
            }
            mArgs.value?.useGpsPosition.also { b ->
                if(b == null || !b) {
                    this@MapsFragment.onMapLoaded(null)
                    return@launch
                }
            }
            async {
                geolocationManager.setContext(this@MapsFragment.requireContext())
                geolocationManager.getLastLocation()
            }.await().also {
                this@MapsFragment.onMapLoaded(it)
            }
        }
    }
    /**
     * An Android-backed fix becomes mCurrentLocation. The marker moves to the given coordinates or
     * stays at the circle's center. The camera action uses Args.camera only when no coordinates
     * were found and centers on the position otherwise. Messages then refresh the address if one
     * was given and start the camera loop.
     */
    private fun onMapLoaded(gpsCoords: IGpsCoords?) {
        (gpsCoords as? DroidGpsCoords)?.also {
            mCurrentLocation = it.droidLocation
        }
        var gpsCoordsDetected = gpsCoords != null
        // Map objects are changed on the UI thread. If the fragment has no activity, nothing in
        // this block runs.
        this@MapsFragment.activity?.runOnUiThread() {
            var position = mCircle.center

            if(gpsCoords != null) {
                position = LatLng(gpsCoords.latitude, gpsCoords.longitude)
            }
            moveMarkerAndCircle(position)
            mArgs.value.also { args ->
                if (args?.camera != null && !gpsCoordsDetected) {
                    mSetCameraAction = {
                        val mapBounds = CameraBounds(
                            neLongitude = args.camera!!.neLongitude,
                            neLatitude = args.camera!!.neLatitude,
                            swLongitude = args.camera!!.swLongitude,
                            swLatitude = args.camera!!.swLatitude
                        )
                        setCamera(mapBounds)
                    }
                } else {
                    mSetCameraAction = {
                        setCamera(position)
                    }
                    // Geocoding here runs only when Args carried no address, so an address
                    // supplied by the caller is not overwritten when the map loads.
                    if (args != null && !args.isLocationDefined()) {
                        performReverseGeocodingAsync(position)
                    }
                }
                if (args?.isLocationDefined() == true) {
                    // forces update ui
                    mPauseHandler.sendMessage(
                        mPauseHandler.obtainMessage(
                            eMessage.RefreshAddressLines.ordinal
                        )
                    )
                }

                // Starts the loop in onMessageReceived that applies mSetCameraAction three times,
                // 250 ms apart.
                mPauseHandler.sendMessage(
                    mPauseHandler.obtainMessage(
                        eMessage.SetCamera.ordinal
                    )
                )
            }
        }
    }

    /**
     * All three must hold: fine-location permission as reported by RuntimePermissionsHelper,
     * geolocation active according to GeolocationManager, and Google Play services available.
     */
    private fun isGeolocationActive(): Boolean
    {
        var result = false
        if(RuntimePermissionsHelper.run { requireContext().hasAccessFineLocationRuntimePermissions() }) {
            if(GeolocationManager(requireContext()).isGeolocationActive()) {
                if(GooglePlayServicesHelper().isGooglePlayServicesAvailable()) {
                    result = true
                }
            }
        }
        return result
    }

    fun desiredPermissions(): List<String> {
        return listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        )
    }

    /**
     * Zoom is 16 - log2(1.5 × radius / 500), truncated. 100 m gives 17.74, so 17; 300 m gives
     * 16.15, so 16; 500 m gives 15.42, so 15. Without a circle it returns 11.
     */
    private fun getZoomLevel(circle: Circle?): Int {
        if (circle != null) {
            val radius = circle.radius + circle.radius / 2
            val scale = radius / 500
            return (16 - Math.log(scale.toDouble()) / Math.log(2.0)).toInt()
        }
        return 11
    }

    /**
     * The state coordinates are updated even when no marker exists yet. The circle is removed and
     * re-added from mCircleOptions rather than moved.
     */
    private fun moveMarkerAndCircle(latLng: LatLng ) {
        getState().latitude = latLng.latitude
        getState().longitude = latLng.longitude
        mMarker?.also{
            it.position = latLng
            mCircleOptions.center(latLng)
            mCircle.remove()
            mCircle = mMap?.addCircle(mCircleOptions)!!
        }
    }

    /**
     * Multiplies by 180/π.
     */
    fun radiansToDegrees(x: Double): Double {
        return x * 57.29577951308232
    }

    /**
     * Multiplies by π/180.
     */
    fun degreesToRadians(x: Double): Double {
        return x * 0.017453292519943295
    }

    /**
     * Spherical destination point from a start, a distance and a heading in degrees. The distance
     * is scaled by the constant into an angle in radians, so it must use the same unit as that
     * constant. With heading 0, sin(heading) is 0, so dLng is 0 and the longitude stays the same.
     */
    fun computeOffset(from: LatLng, distance: Double, heading: Double): LatLng {
        val angularDistance = distance / 6371009.0
        val headingRadians = degreesToRadians(heading)
        val fromLat = degreesToRadians(from.latitude)
        val fromLng = degreesToRadians(from.longitude)
        val cosDistance = Math.cos(angularDistance)
        val sinDistance = Math.sin(angularDistance)
        val sinFromLat = Math.sin(fromLat)
        val cosFromLat = Math.cos(fromLat)
        val sinLat = cosDistance * sinFromLat + sinDistance * cosFromLat * Math.cos(headingRadians)
        val dLng = Math.atan2(sinDistance * cosFromLat * Math.sin(headingRadians), cosDistance - sinFromLat * sinLat)
        return LatLng(radiansToDegrees(Math.asin(sinLat)), radiansToDegrees(fromLng + dLng))
    }

    /**
     * Does nothing before onMapReady. The mMap check has to come first because mCircle is only
     * initialised in onMapReady after mMap is set. The zoom follows the circle's radius.
     */
    internal fun setCamera(latLng: LatLng ) {
        val map = mMap ?: return
        val circle = mCircle
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, getZoomLevel(circle).toFloat()))
    }

    /**
     * Uses 1 px of padding. LatLngBounds rejects a southwest latitude greater than the northeast
     * one, so swapped corners throw here.
     */
    internal fun setCamera(mapBounds: CameraBounds ) {
        if (mMap == null) {
            return
        }
        val sw = LatLng(mapBounds.swLatitude, mapBounds.swLongitude)
        val ne = LatLng(mapBounds.neLatitude, mapBounds.neLongitude)
        val bounds = LatLngBounds(sw, ne)
        mMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 1))
    }

    /**
     * The match is made on the untrimmed text, so " Unnamed Road " is not matched and is returned
     * trimmed as "Unnamed Road".
     */
    private fun cleanupAddressComponent(t: String?): String {
        val result =
            if (t == null || t.equals(kUnnamedRoad, ignoreCase = true) || t.equals(kNullAddressComponent, ignoreCase = true)) {
                ""
            } else {
                t.trim()
            }
        return result
    }

    /**
     * A failed result is retried while the next attempt number stays at most 4. After attempt 4
     * fails, the result is applied anyway, so missing values clear the fields to "". Country and
     * postal code skip cleanup.
     */
    private fun onReverseGeocodingResult(
        result: ProxyResultWithT<ReverseGeocodingResultDto>, selectedLocation: MyPlace?, latLng: LatLng, retryTimes: Int
    ) {
        val nextRetryTimes = retryTimes + 1
        if (nextRetryTimes <= kMaxGeoCodingRetry && !result.success) {
            performReverseGeocodingAsync(latLng, selectedLocation, nextRetryTimes)
            return
        }
        
        val geocodingResult = result.result
        
        getState().country = geocodingResult?.countryCode ?: ""
        getState().admin1 = cleanupAddressComponent(geocodingResult?.admin1 ?: "")
        getState().admin2 = cleanupAddressComponent(geocodingResult?.admin2 ?: "")
        getState().city = cleanupAddressComponent(geocodingResult?.city ?: "")

        val resultStreet = cleanupAddressComponent(geocodingResult?.street ?: "")
        val resultStreetNo = cleanupAddressComponent(geocodingResult?.streetNo ?: "")
        // A street with a number gives "Main St, 12". A street without a number gives the street
        // alone, and a number without a street gives "".
        val resultStreetAddress = if (resultStreet.isNotBlank() && resultStreetNo.isNotBlank()) {
            "${resultStreet}, $resultStreetNo"
        } else {
            resultStreet
        }
        // The street of a place picked in search replaces the geocoded one only when geocoding
        // returned a result and the place's cleaned street is not empty.
        var extraStreetAddress: String? = null
        geocodingResult?.also { result ->
            selectedLocation?.also {
                val street = cleanupAddressComponent(it.street)
                if (street.isNotEmpty()) extraStreetAddress = street
            }
        }
        getState().street = extraStreetAddress ?: resultStreetAddress
        getState().postalCode =  geocodingResult?.postalCode ?: ""

        // The UI is refreshed through the handler rather than directly, so the refresh follows the
        // pause and resume rules of the handler.
        val message = mPauseHandler.obtainMessage(
            eMessage.RefreshAddressLines.ordinal
        )
        mPauseHandler.sendMessage(message)
    }

    /**
     * Visibility depends only on the country. Line one joins country, admin1 and admin2, skipping
     * blanks. Line two is the city, or the city and postal code when showPostalCode is true.
     * Setting the edit texts fires their watchers, which write the same values back to the state,
     * so clearing the street field also empties state.street.
     */
    private fun refreshAddressLines() {
        val state = getState()
        binding.suggestionText.visibleOrGone(!getState().isAddressDefined())
        binding.addressText.visibleOrGone(state.isAddressDefined())
        binding.address2Text.visibleOrGone(state.isAddressDefined())
        binding.textInputaddress3Text.visibleOrGone(state.isAddressDefined())
        if (!state.isAddressDefined()) {
            binding.addressText.text = ""
            binding.address2Text.text = ""
            binding.address3Text.setText("")
        } else {
            val country = state.country
            val admin1 = state.admin1
            val admin2 = state.admin2
            val address = listOf(country, admin1, admin2).filter { it.isNotBlank() }.joinToString(", ")
            binding.addressText.text = address
            val showPostalCode = mArgs.value?.showPostalCode == true
            if(showPostalCode) {
                val city = state.city
                val postalCode = state.postalCode
                val address2 = listOf(city, postalCode).filter { it.isNotBlank() }.joinToString(", ")
                binding.address2Text.text = address2
            } else {
                binding.address2Text.text = state.city
            }
            binding.address3Text.setText(state.street)
            binding.address3Text.requestFocus()
            // move cursor to the end of the text
            val len = binding.address3Text.text!!.length
            if (len > 0) {
                binding.address3Text.setSelection(len)
            }
            binding.txtPostalCode.setText(state.postalCode)
        }
    }

    /**
     * Attempts beyond 4 return at once. The request runs in lifecycleScope, which is cancelled
     * when the fragment is destroyed. A null proxy result changes nothing. Any exception retries
     * with the next attempt number, and the same latLng and selected place are carried through
     * every retry.
     */
    fun performReverseGeocodingAsync(latLng: LatLng, selectedLocation: MyPlace? = null, retryTimes : Int = 1 ) {
        if(retryTimes > kMaxGeoCodingRetry) {
            return
        }
        
        lifecycleScope.launch {
            try {
                val geonameProxy = GeonameProxy()
                val token = this@MapsFragment.appState.authToken
                val cultureName = appEnvironment.systemCulture
                geonameProxy.fromGpsCoords(token, latLng.latitude, latLng.longitude, cultureName)?.also { result ->
                    onReverseGeocodingResult(result, selectedLocation, latLng, retryTimes)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    val nextRetryTimes = retryTimes + 1
                    if (nextRetryTimes <= kMaxGeoCodingRetry) {
                        performReverseGeocodingAsync(latLng, selectedLocation, nextRetryTimes)
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the flag is already set. No shown code sets it back to false, so once the
     * user interacts, tracking stays off for this state.
     */
    private fun stopGeoUpdates()
    {
        if(getState().stopGeoUpdates) {
            return
        }
        getState().stopGeoUpdates = true
        mLocationManager.removeUpdates(this)
    }

    private fun showToast() {
        // A null or blank toastMessage is replaced by a fixed hint text.
        val message = mArgs.value?.texts?.toastMessage.let {
            if(it.isNullOrBlank()) {
                "~Drag the icon above your home or hold a point on the map"
            } else {
                it
            }
        }
        messageBox.showInfo(requireContext(), message)
    }

    private fun vibrate() {
        // A 100 ms one-shot pulse, skipped on devices without a vibrator.
        if (mVibrator.hasVibrator()) {
            val vibCreateOneShot = VibrationEffect.createOneShot(100, -1)
            mVibrator.vibrate(vibCreateOneShot)
        }
    }

    fun checkPermission(): Boolean {
        // True when either fine or coarse location is granted.
        return ActivityCompat.checkSelfPermission(this.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    private fun handleSearchWrapperClick() {
        val intent = Intent(activity, PlacesSearchActivity::class.java)
        // On RESULT_OK, the "SelectedPlace" extra is parsed from JSON into MyPlace with Gson. The
        // place is passed to geocoding so its street can take precedence over the geocoded one.
        requireActivity().myStartActivityForResult(intent, fun(resultCode: Int, data: Intent?, _: Activity?) {
            if (resultCode == Activity.RESULT_OK) {
                stopGeoUpdates()
                val place = Gson().fromJson(data?.getStringExtra("SelectedPlace"), MyPlace::class.java)
                val latLng  = LatLng(place.latitude, place.longitude)
                moveMarkerAndCircle(latLng)
                setCamera(latLng)
                performReverseGeocodingAsync(latLng, place)
            }
        })
    }

    /**
     * msg.what is used as an index into entries. For SetCamera the action runs, the counter drops,
     * and the message repeats after kSetCameraDelay until the counter reaches 0, at which point
     * the action is dropped.
     */
    fun onMessageReceived(msg: Message) {
        when (eMessage.entries[msg.what]) {
            eMessage.RefreshAddressLines -> refreshAddressLines()
            eMessage.SetCamera -> {
                mSetCameraAction?.invoke()
                mSetCameraRetries--
                if(mSetCameraRetries <= 0) {
                    mSetCameraAction = null
                }
                else {
                    mPauseHandler.sendMessageDelayed(
                        mPauseHandler.obtainMessage(
                            eMessage.SetCamera.ordinal
                        ), kSetCameraDelay.toLong()
                    );
                }
            }
        }
    }

    /**
     * Circle style pairs: the first two are used on the normal map, the last two on the satellite
     * map.
     */
    private val msCircleStrokeColorMap = Color.argb(192, 196, 18, 48)
    private val msCircleFillColorMap = Color.argb(40, 196, 18, 48)
    private val msCircleStrokeColorSatellite = Color.argb(255, 255, 255, 255)
    private val msCircleFillColorSatellite = Color.argb(70, 255, 255, 255)

    /**
     * Both the options and the live circle are recolored, so a circle recreated later in
     * moveMarkerAndCircle keeps the current style.
     */
    private fun handleSatelliteButtonClick() {
        val googleMap = mMap
        if(googleMap?.mapType == GoogleMap.MAP_TYPE_SATELLITE) {
            googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            binding.satellite.alpha = 0.2f
            mCircleOptions.strokeColor(msCircleStrokeColorMap)
            mCircleOptions.fillColor(msCircleFillColorMap)
            mCircle.strokeColor = msCircleStrokeColorMap
            mCircle.fillColor = msCircleFillColorMap
        }
        else {
            mMap?.mapType = GoogleMap.MAP_TYPE_SATELLITE
            binding.satellite.alpha = 0.7f
            mCircleOptions.strokeColor(msCircleStrokeColorSatellite)
            mCircleOptions.fillColor(msCircleFillColorSatellite)
            mCircle.strokeColor = msCircleStrokeColorSatellite
            mCircle.fillColor = msCircleFillColorSatellite
        }
    }

    fun markerCircle(): MapCircle? {
        val state = getState()
        // Returns null only when both coordinates are null and the country is blank. Otherwise a
        // missing coordinate becomes 0.0, so an address without coordinates yields (0.0, 0.0,
        // radius).
        if(state.latitude == null && state.longitude == null && !state!!.isAddressDefined()) {
            return null
        }
        val result = MapCircle()
        result.latitude = state.latitude ?: 0.0
        result.longitude = state.longitude ?: 0.0
        result.radius = state.radius
        return result;
    }

    fun getStateCopy() : MyState {
        // The copy carries no listener, so changing it notifies no one.
        return getState().clone()
    }
    
    fun isAddressValid(): Boolean {
        // Only whitespace counts as empty, so "  " is invalid.
        return !binding.address3Text.text?.trim().isNullOrEmpty()
    }
    fun isPostalCodeValid(): Boolean {
        return !binding.txtPostalCode.text?.trim().isNullOrEmpty()
    }

    fun isAddressErrorEnabled(isEnabled: Boolean) {
        // The error is always cleared first, so passing false hides it. Passing true sets the
        // message and moves focus to the field.
        binding.textInputaddress3Text.isErrorEnabled = false
        if(isEnabled) {
            binding.textInputaddress3Text.isErrorEnabled = true
            binding.textInputaddress3Text.error = resources.getText(R.string.chooseALocation)
            binding.textInputaddress3Text.requestFocus()
        }
    }

    fun isPostalCodeErrorEnabled(isEnabled: Boolean) {
        // Same pattern as the address field: clear the error, then set the message and focus only
        // when isEnabled is true.
        binding.textInputPostalCode.isErrorEnabled = false
        if(isEnabled) {
            binding.textInputPostalCode.isErrorEnabled = true
            binding.textInputPostalCode.error = resources.getText(R.string.postalCodeNotValid)
            binding.textInputPostalCode.requestFocus()
        }
    }

    companion object {
        private var ARG_KEY = "args_key"
        /**
         * Stores args under the same key that onCreateView reads, which is why onCreateView throws
         * for fragments not made here.
         */
        fun newInstance(args: Args): MapsFragment {
            return MapsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_KEY, args)
                }
            }
        }
    }
}
