/*
 * Stores the app's preferences as one Realm object, normally keyed by DEFAULT_ID. Values Realm
 * cannot hold directly are kept in private string fields behind typed properties. Dates are saved
 * as text and parsed back on every read. The unit-system change map and the app state are saved as
 * JSON, the app state through appStateJson so its interface types decode to AppState and
 * AppOptions.
 */
package com.mimerio.aristonnet.data.local.models

import com.mimerio.aristonnet.core_portable.AppOptions
import com.mimerio.aristonnet.core_portable.AppState
import com.mimerio.aristonnet.core_portable.IAppOptions
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.data.local.IEntity
import com.mimerio.aristonnet.helpers.DateHelper
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.ext.toRealmList
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

// The app state is stored through its interfaces, so their implementations are registered.
private val appStateJson = Json {
	serializersModule = SerializersModule {
		polymorphic(IReadOnlyAppState::class) { subclass(AppState::class) }
		polymorphic(IAppOptions::class) { subclass(AppOptions::class) }
	}
}

open class Preference : RealmObject, IEntity {

	companion object {
		const val DEFAULT_ID = "Default"
	}

	var appVersion: String? = null
	private var mAppState: String? = null
	var neverShowConsumptionDetailsTutorial: Boolean = false
	var neverShowCurrencyDisclaimer: Boolean = false
	var neverShowMeteringDisclaimer: Boolean = false
	var neverShowScaldingPreventionDisclaimer: Boolean = false
	var neverShowZigbeeActiveDisclaimer: Boolean = false
	var neverShowEditDayTutorial: Boolean = false
	var neverShowTimeProgTutorial: Boolean = false
	var neverShowFlameFanInfo: Boolean = false
	var neverShowRemoteControlRequests: Boolean = false
	var neverShowWelcomeNoPlantsTour: Boolean = false
	var neverShowVirtZonesDisclaimer: Boolean = false
	var neverShowGuidedTour: Boolean = false
	var neverShowOnboarding: Boolean = false
	var showConsumptionsAsCurrency: Boolean = false
	var showDonutConsumptionsAsCurrency: Boolean = false
	var tipsCounter: Int = 0
	var mPlantsWithGeofencing: RealmList<String> = realmListOf<String>()
	/**
	 * The setter removes duplicates through a HashSet, so ["a","b","a"] is stored as two entries,
	 * in hash-set order rather than input order. The getter returns the stored list itself, so
	 * adding to it directly skips this deduplication.
	 */
	var plantsWithGeofencing: RealmList<String>
		get() {return mPlantsWithGeofencing}
		set(value) {
			val uniquePlantsWithGeofencing = value.toHashSet()
			this.mPlantsWithGeofencing = uniquePlantsWithGeofencing.toRealmList()
		}
	private var mapUmSysChangedJson: String = ""
	var mapUmSysChanged: Map<String, Boolean>
		get() = if (mapUmSysChangedJson.isBlank()) {
			mapOf()
		} else {
			Json.decodeFromString(
				MapSerializer(String.serializer(), Boolean.serializer()),
				mapUmSysChangedJson
			)
		}
		set(value) {
			// Each assignment rewrites the whole JSON, so changing one entry means assigning a
			// full new map.
			mapUmSysChangedJson =
				Json.encodeToString(MapSerializer(String.serializer(), Boolean.serializer()), value)
		}
	@PrimaryKey
	override var key: String = ""
	/**
	 * Every new instance starts with the default key, so it maps to the single default record
	 * until id is changed.
	 */
	init {
		key = DEFAULT_ID
		mPlantsWithGeofencing = realmListOf()
	}

	/**
	 * id is only another name for the primary key.
	 */
	var id: String
		get() = key
		set(value) {
			key = value
		}
	/**
	 * Holds the text from LocalDateTime.toString, which the getter parses again on each read, so
	 * both directions rely on the same format.
	 */
	private var mLastUpdate: String = DateHelper.defaultLocalDateTime.toString()
	override var lastUpdate: LocalDateTime
		get() = mLastUpdate.toLocalDateTime()
		set(value) {
			mLastUpdate = value.toString()
		}

	private var mLastVelisMyPlants: String = DateHelper.defaultLocalDateTime.toString()
	var lastVelisMyPlants: LocalDateTime
		get() = mLastVelisMyPlants.toLocalDateTime()
		set(value) {
			mLastVelisMyPlants = value.toString()
		}

	private var mLastMyPlants: String = DateHelper.defaultLocalDateTime.toString()
	var lastMyPlants: LocalDateTime
		get() = mLastMyPlants.toLocalDateTime()
		set(value) {
			mLastMyPlants = value.toString()
		}

	var appState: IReadOnlyAppState?
		get() = if (mAppState != null) appStateJson.decodeFromString<IReadOnlyAppState?>(mAppState!!) else null
		set(value) {
			// Setting null stores the JSON text "null", not a null field, and the getter decodes
			// that text back to null.
			mAppState = appStateJson.encodeToString(value)
		}
}
