/*
 * Base class for wizard steps that owns a typed model built by the constructor's factory and
 * drives the step's lifecycle. start() initializes the model, hooks target registration to the
 * wizard being set, resets the stop reason and state, then launches doStart as a coroutine on
 * Dispatchers.Default. stop() cancels that coroutine, records a reason and calls doStop.
 */
package com.mimerio.aristonnet.wificonfig_portable.wizards

import com.mimerio.aristonnet.domain.SettableOnce
import com.mimerio.aristonnet.domain.models.CancellationToken
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStep
import com.mimerio.aristonnet.wizard.Wizard
import com.mimerio.aristonnet.wizard.WizardContext

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class WizStepBase<TModel : WizStepModel>(modelFactory: () -> TModel): IWizStep, KoinComponent {
  class TargetsBuilder<TModel : WizStepModel>(val step: WizStepBase<TModel>) {
    inline fun <reified TStep : IWizStep> add() = apply {
      // Duplicates are skipped, so each step class appears at most once among the targets; apply
      // returns the builder so add calls chain.
      TStep::class.let { if (!step.mTargets.contains(it)) { step.mTargets.add(it) } }
    }
  }

  private var mCancellationTokenSource: Job? = null
  private val mWizard: SettableOnce<Wizard> = SettableOnce<Wizard>()
  /**
   * Stays Invalid until the first stop; start() resets it.
   */
  private var mStopReason = eStopReason.Invalid
  val mTargets: MutableList<KClass<*>> = mutableListOf()
  private var mModel: TModel = modelFactory()
  // Default "next" command: never executable, does nothing
  init { mModel.next = MvvmCommand({ false }, {}) }

  override val model: WizStepModel          get() = mModel
  val modelOfT: TModel                      get() = mModel
  override val stopReason: eStopReason      get() = mStopReason
  override val targets: List<KClass<*>>     get() = mTargets
  override val wizard: SettableOnce<Wizard> get() = mWizard

  override val isBackAllowed: Boolean get() = true
  /**
   * A step with no registered targets has no next step.
   */
  override val isFinalStep: Boolean get() = mTargets.isEmpty()

  override fun start() {
    initialize(mModel)
    // Targets are added when the wizard value changes, so addTargets runs through this listener
    // rather than directly here.
    mWizard.addChangeListener { addTargets(TargetsBuilder<TModel>(this)) }
    mStopReason = eStopReason.Invalid
    doClearState()
    reinitializeCancellationToken()
  }

  fun reinitializeCancellationToken() {
    mCancellationTokenSource = null
    val coroutineScope = CoroutineScope(Dispatchers.Default)
    // The launched job doubles as the step's cancellation token; stop() and cancel() cancel it.
    mCancellationTokenSource = coroutineScope.launch {
      doStart()
    }
  }

  override fun stop(reason: eStopReason) {
    val cts = mCancellationTokenSource
    mCancellationTokenSource = null
    cts?.cancel()

    // Only the first reason after start() is kept; later stop calls still run doStop.
    if(mStopReason == eStopReason.Invalid) { mStopReason = reason }
    doStop()
  }

  val context: WizardContext? get() = mWizard.value?.context
  /**
   * Falls back to CancellationToken.corNone when no job is running.
   */
  val cancellationToken:Job  get(){ return  mCancellationTokenSource?:CancellationToken.corNone }

  fun goTo(step: IWizStep) { mWizard.value?.goTo(step) }
  protected fun finish() { mWizard.value?.finish() }
  protected fun models(): List<WizStepModel>? { return mWizard.value?.models() }
  internal fun cancel() { mCancellationTokenSource?.cancel() }

  protected abstract fun addTargets(targets: TargetsBuilder<TModel>)
  protected abstract fun initialize(model: TModel)
  protected open suspend fun doStart(){}
  protected open fun doStop(){}
  protected open fun doClearState(){}
}
