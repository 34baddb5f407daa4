/*
 * A place search view model: each change of input goes through a suppressor, and text that
 * survives triggers an autocomplete request whose results fill items. Choosing an index with
 * selectPlace then requests that item's details and builds a MyPlace into selectedPlace. Both
 * requests send the same key, system culture and session token, and count lost connectivity in
 * internetUnreachableCount. fetchItems swaps a cancellation token source under mLocker, so only
 * the newest autocomplete request may write items. The clear command empties input, items and
 * selection.
 */
package com.mimerio.aristonnet.presentation

import com.mimerio.aristonnet.bridge.services.GoogleMapsApiRestMethodFactory
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.AuthToken
import com.mimerio.aristonnet.data.remote.dto.MyPlace
import com.mimerio.aristonnet.data.remote.dto.PlaceDetailsResponseDto
import com.mimerio.aristonnet.data.remote.dto.PlacesResponseDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IHttpUtils
import com.mimerio.aristonnet.di.getUUIDByPlatform
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommandT
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.EnumerableEx
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.QueryStringBuilder
import com.mimerio.aristonnet.helpers.proxy_result.ProxyResultWithT
import com.mimerio.aristonnet.operations.CancellationTokenSource

import dev.icerock.moko.mvvm.viewmodel.ViewModel

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PlacesSearchViewModel : ViewModel(), KoinComponent {
	companion object {
		private var msApyKey = "YOUR_GOOGLE_MAPS_API_KEY"
		/**
		 * The setter trims, but both requests read msApyKey directly, so a key set through apyKey
		 * is sent without surrounding spaces.
		 */
		var apyKey: String
			get() = msApyKey
			set(value) { msApyKey = value.trim() }
	}

	var internetUnreachableCount = ObservableProperty(initialValue = 0, operation = { 0 })
	var input = ObservableProperty<String?>(initialValue = null, operation = { null })
	var fetchingItems = ObservableProperty(initialValue = false, operation = { false })
	var items = ObservableProperty<List<PlacesResponseDto.ItemDto>>(initialValue = listOf(), operation = { listOf() })
	var selectedPlace = ObservableProperty<MyPlace?>(initialValue = null, operation = { null })
	/**
	 * Enabled only while input holds non-blank text. Setting input to "" also fires the change
	 * callback, so the emptied text goes through the suppressor like any other edit.
	 */
	var clear: IMvvmCommand = MvvmCommand(enabled = { -> input.value.isNullOrBlank().not() }, { _ ->
		input.value = ""
		items.value = listOf()
		selectedPlace.value = null
	})
	/**
	 * Enabled only while items is non-empty; the argument is the index into items.
	 */
	var selectPlace: IMvvmCommandT<Int> = MvvmCommandT<Int>(enabled = { -> EnumerableEx.run { (items.value).emptyIfNull() }.any() }, { arg ->
		placeDetails(arg)
	})

	val httpUtils by inject<IHttpUtils>()
	val appEnvironment by inject<IAppEnvironment>()

	/**
	 * Holds the token and its UTC expiry time together.
	 */
	private var mSessionToken: Pair<String, LocalDateTime>? = null

	// Reuses the current token until it expires, then creates one valid for 10 minutes
	private val sessionToken: String
		get() {
			// A token created at time T expires at T plus 10 minutes; any read at or after that
			// instant replaces it.
			if (mSessionToken == null || DateHelper.getUtcNow() >= mSessionToken!!.second) {
				mSessionToken = Pair(
					first = getUUIDByPlatform(),
					second = DateHelper.addMinutes(DateHelper.getUtcNow(), 10.0)
				)
			}
			return mSessionToken?.first ?: ""
		}

	private val mLocker = Object()
	// Only input changes that are not followed by another one within 700 ms get through
	private val mEventSuppressor = RepeatedEventSuppressor<Unit, EventArgs<String>>(700)
	/**
	 * Replaced on every fetchItems call; requests compare their captured instance by identity to
	 * tell whether a newer search has started.
	 */
	private var mCancellationTokenSource = CancellationTokenSource()

	init {
		// Every change of input, including those made by clear, is routed to the suppressor.
		input.setOnChangedCallback { this.handleTextChanged() }

		mEventSuppressor.addSurvivedEventHandler {
			handleEventSuppressorSurvived(it.event)
		}
	}

	private fun placeDetails(index: Int? = null) {
		viewModelScope.launch {
			try {
				if (index == null) {
					selectedPlace.value = null
					return@launch
				}
				// With 3 items, index 3 clears the selection here instead of indexing out of
				// range.
				if (index >= items.value.size) {
					selectedPlace.value = null
					return@launch
				}
				val item = items.value[index]
				val qs = QueryStringBuilder(httpUtils::urlEncode)
				qs.addOrReplace("placeid", item.reference)
				qs.addOrReplace("key", msApyKey)
				qs.addOrReplace("language", appEnvironment.systemCulture)
				qs.addOrReplace("sessiontoken", sessionToken)
				val factory = GoogleMapsApiRestMethodFactory()
				val token = AuthToken.none
				val requestUrl = "${factory.baseUrl}/maps/api/place/details/json$qs"
				// Checked before sending; the exception is caught below and only increments the
				// unreachable counter.
				if (!factory.connectivityChecker.isInternetReachable()) {
					throw InternetUnreachableException()
				}
				val response = HttpStatement(HttpRequestBuilder().apply {
					url(requestUrl)
					contentType(ContentType.Application.Json)
					if (token.authenticated) {
						header(token.httpHeader, token.value)
					}
					method = HttpMethod.Get
				}, factory.client).execute()
				val content = response.bodyAsText()
				// A non-200 status keeps the raw body text, while 200 deserializes the body into
				// the details DTO.
				val r: ProxyResultWithT<PlaceDetailsResponseDto> = if (response.status != HttpStatusCode.OK) {
					ProxyResultWithT<PlaceDetailsResponseDto>(false, response.status, null).withResponseContent(content)
				} else {
					ProxyResultWithT<PlaceDetailsResponseDto>(true, response.status, response.body<PlaceDetailsResponseDto?>())
				}
				if (r.success.not()) {
					selectedPlace.value = null
					return@launch
				}
				// Any missing link from result to location clears the selection, so the `!!`
				// chains below run only when a location is present.
				if (r.result?.result?.geometry?.location == null) {
					selectedPlace.value = null
					return@launch
				}
				val place = MyPlace()
				// A missing latitude or longitude becomes 0.0.
				place.latitude = r.result!!.result!!.geometry!!.location!!.latitude ?: 0.0
				place.longitude = r.result!!.result!!.geometry!!.location!!.longitude ?: 0.0
				place.fullAddress = r.result!!.result!!.formattedAddress ?: ""
				val route = r.result!!.result!!.addressComponents?.firstOrNull { it.types?.contains("route") == true }?.longName ?: ""
				val number = r.result!!.result!!.addressComponents?.firstOrNull { it.types?.contains("street_number") == true }?.longName
				// Route "Main St" with number "5" gives "Main St, 5"; with no number it is "Main
				// St"; with neither it is "".
				place.street = if (number.isNullOrBlank()) route else "$route, $number"
				selectedPlace.value = place
			} catch (_: InternetUnreachableException) {
				incrementInternetUnreachableCount()
			} catch (e: CancellationException) {
				throw e
			} catch (_: Exception) {
				// Any other failure, such as a parse error, leaves no place selected.
				selectedPlace.value = null
			}
		}
	}

	private suspend fun fetchItems(text: String) {
		lock(mLocker) {
			// Cancels the previous search and installs a fresh source, captured as cts for the
			// staleness checks below.
			mCancellationTokenSource.cancel()
			mCancellationTokenSource = CancellationTokenSource()
			val cts = mCancellationTokenSource
			// Blank text clears the list and the busy flag without sending a request.
			if (text.isBlank()) {
				items.value = listOf()
				fetchingItems.value = false
				return@lock
			}
			fetchingItems.value = true
			val qs = QueryStringBuilder(httpUtils::urlEncode)
			qs.addOrReplace("input", text.trim())
			qs.addOrReplace("key", msApyKey)
			qs.addOrReplace("language", appEnvironment.systemCulture)
			// The same session token is used by detail requests until it expires.
			qs.addOrReplace("sessiontoken", sessionToken)
			qs.addOrReplace("types", "geocode")
			// The lock covers only setup and launch; the request itself runs later in its own
			// coroutine.
			viewModelScope.launch {
				try {
					val factory = GoogleMapsApiRestMethodFactory()
					val token = AuthToken.none
					val requestUrl = "${factory.baseUrl}/maps/api/place/autocomplete/json$qs"
					if (!factory.connectivityChecker.isInternetReachable()) {
						throw InternetUnreachableException()
					}
					val response = HttpStatement(HttpRequestBuilder().apply {
						url(requestUrl)
						contentType(ContentType.Application.Json)
						if (token.authenticated) {
							header(token.httpHeader, token.value)
						}
						method = HttpMethod.Get
					}, factory.client).execute()
					val content = response.bodyAsText()
					val r: ProxyResultWithT<PlacesResponseDto> = if (response.status != HttpStatusCode.OK) {
						ProxyResultWithT<PlacesResponseDto>(false, response.status, null).withResponseContent(content)
					} else {
						ProxyResultWithT<PlacesResponseDto>(true, response.status, response.body<PlacesResponseDto?>())
					}
					// A newer search has replaced the source, so this response is dropped and
					// fetchingItems is left for the newer request to reset.
					if (cts !== mCancellationTokenSource) {
						return@launch
					}
					if (r.success) {
						// A null result or any status other than "ok" in any letter case empties
						// the list.
						if (r.result?.status?.lowercase().equals("ok")) {
							items.value = r.result?.items ?: listOf()
							// A new result list discards the previous selection.
							selectedPlace.value = null
						} else {
							items.value = listOf()
						}
					} else {
						items.value = listOf()
					}
					fetchingItems.value = false
				} catch (_: InternetUnreachableException) {
					fetchingItems.value = false
					incrementInternetUnreachableCount()
				} catch (_: CancellationException) {
				} catch (_: Exception) {
					// Only the current search resets state on error, so a stale failure cannot
					// clear newer results.
					if (cts === mCancellationTokenSource) {
						items.value = listOf()
						fetchingItems.value = false
					}
				}
			}
		}
	}

	private fun incrementInternetUnreachableCount() {
		// The counter only ever grows, so observers see one change per unreachable event.
		internetUnreachableCount.value = internetUnreachableCount.value + 1
	}

	private fun handleEventSuppressorSurvived(event: EventArgs<String>) {
		viewModelScope.launch {
			try {
				// Null data ends here without a search; blank data still reaches fetchItems, which
				// empties the list.
				fetchItems(event.data ?: return@launch)
			} catch (_: InternetUnreachableException) {
				incrementInternetUnreachableCount()
			}
		}
	}

	fun handleTextChanged() {
		// A null input is sent as an empty string.
		mEventSuppressor.notifyEvent(Unit, EventArgs(this.input.value ?: ""))
	}
}
