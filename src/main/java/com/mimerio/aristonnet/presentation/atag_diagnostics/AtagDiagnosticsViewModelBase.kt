/*
 * Loads diagnostic menu items for the current gateway through IMenuItemProxy and copies each
 * result into the observable property registered for its id. Subclasses create their observables
 * and register each one against a menu item id via addToMap; init calls both steps before it
 * collects and hides the properties. ensureLoaded resets the load state, replaces the cancellation
 * job, snapshots app state and passes it to the abstract doEnsureLoaded. loadMenuItemsTask runs
 * the fetch, stores item info per id and updates value, label, visibility and error text. format
 * later reads the stored decimals.
 */
package com.mimerio.aristonnet.presentation.atag_diagnostics

import com.mimerio.aristonnet.core_portable.AppStateSnapshot
import com.mimerio.aristonnet.core_portable.IReadOnlyAppState
import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.interfaces.IAppEnvironment
import com.mimerio.aristonnet.data.local.realm_db.interfaces.IRealmDatabase
import com.mimerio.aristonnet.data.remote.dto.MenuItemInfoDto
import com.mimerio.aristonnet.data.remote.dto.eMenuItemDto
import com.mimerio.aristonnet.data.remote.proxies.interfaces.IMenuItemProxy
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyEx
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.domain.patterns_mvvm.eIcon
import com.mimerio.aristonnet.domain.patterns_mvvm.eStyle
import com.mimerio.aristonnet.exceptions.TaskCanceledException
import com.mimerio.aristonnet.helpers.InternetUnreachableException
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.helpers.UserMessage
import com.mimerio.aristonnet.helpers.interfaces.IResultInfoWithT
import com.mimerio.aristonnet.helpers.result_info.ResultInfo
import com.mimerio.aristonnet.helpers.toString
import com.mimerio.aristonnet.operations.IAsyncOperationQueue
import com.mimerio.aristonnet.presentation.VwModelWithMessage
import com.mimerio.aristonnet.presentation.interfaces.IAtagDiagnosticsTextProvider

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

import org.koin.core.component.inject

abstract class AtagDiagnosticsViewModelBase: VwModelWithMessage() {
  enum class eState { Idle, Loading, Loaded, Error}

  val database by inject<IRealmDatabase>()

  val state: ObservableProperty<eState> = ObservableProperty(eState.Idle, this, "state")
  val isLoading = ObservableProperty(false, this, "isLoading")
  val isLoaded = ObservableProperty(false, this, "isLoaded")
  val loadError = ObservableProperty(false, this, "loadError")

  val operationQueue by inject<IAsyncOperationQueue>()
  val appState by inject<IReadOnlyAppState>()
  internal val menuItemProxy by inject<IMenuItemProxy>()
  val appEnvironment by inject<IAppEnvironment>()
  val textProvider by inject<IAtagDiagnosticsTextProvider>()
  val appSettings by inject<IAppSettings>()

  /**
   * mMap and mReverseMap form a two-way index between ids and properties, and addToMap keeps them
   * in step. mInfoMap holds only what the most recent load returned.
   */
  protected val mMap = mutableMapOf<eMenuItemDto, ObservablePropertyEx<*>>()
  protected val mInfoMap = mutableMapOf<eMenuItemDto, MenuItemInfoDto>()
  protected val mReverseMap = mutableMapOf<ObservablePropertyEx<*>, eMenuItemDto>()

  /**
   * ensureLoaded replaces this with a fresh Job on each load, and callers see it read-only through
   * cancellationTokenSource.
   */
  protected var mCancellationTokenSource : CompletableJob = Job()

  /**
   * This runs inside the base constructor, so initObservables and fillPropertyMap execute before
   * any subclass property initializers. Every ObservablePropertyEx then starts hidden and is shown
   * only when the server returns its item.
   */
  init {
    initObservables()
    fillPropertyMap()

    ObservablePropertyManager.getObservableProperties().forEach { observable ->
      addObservableProp(observable)
    }

    this.observableProperties
      .filterIsInstance<ObservablePropertyEx<*>>().forEach { prop ->
        prop.isVisible.value = false
      }
  }

  val cancellationTokenSource: Job get() = mCancellationTokenSource

  /**
   * Returns null when the property was never registered, or when the last load returned no info
   * for its id.
   */
  fun itemInfoFor(prop: ObservablePropertyEx<*>): MenuItemInfoDto? {
    val key = mReverseMap[prop] ?: return null
    return mInfoMap[key]
  }

  // overridable
  protected open fun doPersist(item: MenuItemInfoDto) { }

  protected abstract fun initObservables()
  protected abstract fun fillPropertyMap()
  protected abstract fun doEnsureLoaded(appState: AppStateSnapshot)

  protected fun addToMap(prop: ObservablePropertyEx<*>, menuItem: eMenuItemDto) {
    mMap[menuItem] = prop
    mReverseMap[prop] = menuItem
  }

  protected suspend fun loadMenuItemsTask(appState: AppStateSnapshot,
                                          onCompleted: (Boolean) -> Unit,
                                          onMenuItemErrors: (() -> Unit)? = null): IResultInfoWithT<Unit> {
    // onCompleted is always reported once, from the finally block.
    var completedSuccessfully = false

    // The finally block reads the flag set here. Paths that return without calling this leave it
    // false.
    fun doComplete(success: Boolean):IResultInfoWithT<Unit> {
      completedSuccessfully = success
      return if (success) ResultInfo.success() else ResultInfo.failure()
    }

    fun handleException(ex: Exception) {
      LoggerUtils.error("AtagDiagnosticsVmBase", "Exception in loadMenuItemsTask: ${ex.stackTraceToString()}")
      loadError.value = true
      userMessage.value = UserMessage("", textProvider.unexpectedErrorOccurred, eIcon.Error, eStyle.Embedded)
      state.value = eState.Error
    }

    // Clearing first means itemInfoFor and format fall back to plain toString until new data
    // arrives. Every error text is also reset before the request.
    mInfoMap.clear()
    for (label in mMap.values) label.errorText.value = ""

    try {
      val res = menuItemProxy.get(
        appState.authToken,
        appState.currentGatewayId,
        mMap.keys, appEnvironment.systemCulture)

      // Named properties are keyed by their name minus the last four characters, so a 12-character
      // name yields an 8-character key. A value property therefore matches an Ex property whose
      // name equals that key.
      if (res.success) {
        val map = observableProperties
          .filterIsInstance<ObservableProperty<*>>()
          // Skip unnamed properties; the key is the name without its last four characters.
          .filter { !it.name.equals("") }
          .associateBy( { it.name.substring(0, it.name.length - 4) }, { it })

        val result = res.result
        if (result != null) {
          for (menuItemInfo in result) {
            mInfoMap[menuItemInfo.id] = menuItemInfo
            doPersist(menuItemInfo)

            // find the ObservableProperty or ObservablePropertyEx.
            val prop = mMap[menuItemInfo.id] as ObservablePropertyEx<Any?>?
            // find the UI value (Ex).
            val valuePropEx = map[prop?.name] as ObservableProperty<Any?>?
            valuePropEx?.value = menuItemInfo
            // show UI element associated with item retrieved
            prop?.isVisible?.value = true
            // set error status.
            prop?.errorText?.value = if (menuItemInfo.error) "ERR" else ""
            // Patch for drop-down lists and switches
            if (menuItemInfo.isEnum) {
              prop?.label?.value = ""
              // For Boolean properties, any nonzero value counts as true, and Int properties get
              // the truncated number. Otherwise the value indexes options, so 2.0 selects
              // options[2]. The continue skips the unit label handling below.
              when {
                prop?.value is Boolean -> prop.value = menuItemInfo.value != 0.0
                prop?.value is Int -> prop.value = menuItemInfo.value.toInt()
                else -> prop?.value = menuItemInfo.options[menuItemInfo.value.toInt()] ?: ""
              }
              continue
            }

            // Patch for unit labels.
            when (menuItemInfo.id) {
              // Only these two ids get a fixed unit. Every other id has its label cleared here,
              // and then it is set to the server's unitLabel two steps later.
              eMenuItemDto.DhwFlowRate -> menuItemInfo.unitLabel = "l/min"
              eMenuItemDto.SignalStrength -> menuItemInfo.unitLabel = "%"
              else -> prop?.label?.value = ""
            }

            // update UI label
            prop?.label?.value = menuItemInfo.unitLabel
            // update UI value.
            prop?.value = menuItemInfo.value
          }
          return doComplete(true)
        }
        // A successful response with a null result counts as a failure, but no message is shown
        // and the state is left as it is.
        return doComplete(false)
      }

      // When a handler is given, error reporting is left to it. Without one, the error flag, the
      // server error message and the Error state are set here.
      if (onMenuItemErrors != null) {
        onMenuItemErrors()
        return doComplete(false)
      }

      loadError.value = true
      userMessage.value = UserMessage("", textProvider.serverError, eIcon.Error, eStyle.Embedded)
      state.value = eState.Error
      return ResultInfo.failure()
    }
    catch (th: InternetUnreachableException) {
      userMessage.value =
        UserMessage("", textProvider.internetUnreachableError, eIcon.Error, eStyle.Embedded)
      state.value = eState.Error
      return doComplete(false)
    }
    catch (cancel: TaskCanceledException) {
      // Cancellation ends silently, with no message and no state change.
      return doComplete(false)
    }
    catch (ex: Exception) {
      handleException(ex)
      return doComplete(false)
    }
    finally {
      // This runs on every exit path, including exceptions that are not caught here, so
      // onCompleted is called exactly once per call.
      onCompleted(completedSuccessfully)
    }
  }

  /**
   * Returns at once when isLoaded is true. Nothing in this class sets isLoaded or clears
   * isLoading, so those are left to doEnsureLoaded or its completion callbacks.
   */
  fun ensureLoaded() {
    if (isLoaded.value) return

    state.value = eState.Loading
    isLoading.value = true
    mCancellationTokenSource = Job()
    val appState = this.appState.takeSnapshot(0)
    loadError.value = false

    doEnsureLoaded(appState)
  }

  /**
   * Non-Double values, and Doubles whose property has no info from the last load, use toString.
   * Otherwise the value is formatted with that item's decimals through the project's toString
   * overload.
   */
  fun<TProp> format(prop: ObservableProperty<TProp>, value: TProp): String {
    if (value !is Double) return value.toString()

    val propEx = prop as? ObservablePropertyEx<*> ?: return value.toString()
    val itemInfo = itemInfoFor(propEx) ?: return value.toString()
    return value.toString(itemInfo.decimals)
  }
}
