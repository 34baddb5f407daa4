/*
 * Runs a multi-step wizard as a stack of steps in which the last entry is the current step: goTo
 * pushes a step once the current one validates, back pops the top, and abort and rewind empty the
 * stack, stopping steps newest first. The wizard's own next and back commands follow the current
 * step's next command and the stack depth. The wizard also listens to the current step's
 * next-enabled changes so its next command re-evaluates. The first access to startStep creates the
 * start step and a frozen context from the factories. Rewind clears the cached start step so the
 * next start builds a new one.
 */
package com.mimerio.aristonnet.wizard

import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.domain.patterns_mvvm.IMvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.MvvmCommand
import com.mimerio.aristonnet.domain.patterns_mvvm.OnEnabledChangedListener
import com.mimerio.aristonnet.domain.patterns_mvvm.VwModel
import com.mimerio.aristonnet.domain.patterns_mvvm.WizStepModel
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IValidatableWizStep
import com.mimerio.aristonnet.wificonfig_portable.interfaces.IWizStep
import com.mimerio.aristonnet.wificonfig_portable.wizards.eStopReason
import com.mimerio.aristonnet.wificonfig_portable.wizards.eWizDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Wizard() : VwModel(), OnEnabledChangedListener {

    lateinit var next: IMvvmCommand
    lateinit var back: IMvvmCommand

    /**
     * Stack of entered steps, oldest first, and also the object passed to lock around stack reads
     * and changes.
     */
    internal val mSteps: MutableList<IWizStep> = mutableListOf<IWizStep>()

    /**
     * Only this constructor creates the next and back commands; after the no-arg constructor they
     * stay uninitialized and reading them throws. A missing context factory defaults to creating a
     * plain WizardContext.
     */
    constructor(startFactory: () -> IWizStep?, contextFactory: (() -> WizardContext)? = null) : this() {
        mContextFactory = contextFactory ?: { WizardContext() }
        // The first access to startStep builds another context from the same factory and replaces
        // this one.
        mContext = mContextFactory?.invoke()?.also { it.freeze() }
        mStartFactory = startFactory
        back = MvvmCommand({ backEnabled() }, { back() })
        next = MvvmCommand({ nextEnabled() }, { next() })
    }

    /**
     * Runs the current step's own next command, and does nothing when the stack is empty.
     */
    private fun next() {
        this.currentStep?.model?.next?.execute()
    }

    private var mContextFactory: (() -> WizardContext)? = null
    private var mStartFactory: (() -> IWizStep?)? = null
    private var mStart: IWizStep? = null
    private var mContext: WizardContext? = null
    var suppressExceptions = false

    /**
     * False when no step is current; otherwise it is the current step's next-enabled predicate.
     */
    private fun nextEnabled() = currentStep?.let { it.model?.next?.enabled!!.invoke() } ?: false

    private fun backEnabled(): Boolean {
        var result = false
        // At least two steps are needed so that popping still leaves a current step. For example,
        // stack [A, B] where B allows back gives true, and stack [A] gives false.
        lock(mSteps) { result = (currentOrStartStep?.isBackAllowed ?: true) && mSteps.count() > 1 }
        return result
    }

    val currentOrStartStep: IWizStep?
        get() = this.currentStep ?: startStep

    // The start step and the context are created lazily on first access
    val startStep: IWizStep?
        get() {
            var result: IWizStep? = null
            lock(mSteps) {
                // The start step is built only once; later reads return the cached mStart until
                // rewind clears it.
                result = when {
                    mStart != null -> this.mStart
                    else -> {
                        this.mStart = mStartFactory?.invoke()
                        this.mContext = mContextFactory?.invoke()?.also { it.freeze() }
                        // Binds the new start step to this wizard before anything uses it.
                        this.mStart?.wizard?.tryInitialize(this)
                        mStart
                    }
                }
            }
            return result
        }

    val currentStep: IWizStep?
        get() {
            var result: IWizStep? = null
            lock(mSteps) {
                result = mSteps.lastOrNull()
            }
            return result
        }

    private fun back() = lock(mSteps) {
        val step = mSteps.lastOrNull()
        // The start step is never popped. The order below detaches and stops the old top before
        // the new top is re-attached and started.
        if (step != null && mStart != currentStep) {
            raiseLeavingStep(step)
            step.model?.next?.removeOnEnabledChangedListener(this)
            step.stop(eStopReason.Back)
            mSteps.remove(step)
            this.currentStep?.model?.next?.addOnEnabledChangedListener(this)
            this.currentStep?.start()
            raiseStepChanged(eWizDirection.Backward)
            back.evaluate()
            next.evaluate()
        }
    }

    var stepChanged: ((eWizDirection) -> Unit)? = null
    var beforeLeavingStep: ((IWizStep) -> Unit)? = null
    var finished: ((List<WizStepModel>) -> Unit)? = null
    var aborted: ((IWizStep?) -> Unit)? = null
    var rewound: ((IWizStep) -> Unit)? = null

    private var mIsFinished: Boolean = false
    val isFinished
        get() = mIsFinished

    private var mIsAborted: Boolean = false
    val isAborted
        get() = mIsAborted

    /**
     * With suppressExceptions set, a failing move is swallowed without logging; otherwise it is
     * logged and rethrown.
     */
    internal fun goTo(step: IWizStep) {
        try {
            goToImpl(step)
        }
        catch (ex: Exception) {
            if (!suppressExceptions) {
                LoggerUtils.error("Wizard", "Exception in goTo: ${ex.message}")
                throw ex
            }
        }
    }

    private fun goToImpl(step: IWizStep) {
        step.wizard.tryInitialize(this)
        lock(mSteps) {
            val current = this.currentStep
            // The leaving callback fires before validation, so it runs even when validation fails
            // and no move happens.
            raiseLeavingStep(current)
            val validatable = current as? IValidatableWizStep
            if (validatable == null || validatable.validate()) {
                val msgFunc: () -> String =
                    { current?.let { "\"${step::class.simpleName}\" is not contained in targets of \"${current::class.simpleName}\"" } ?: "" }
                // The previous step is stopped and its errors reset, but it stays on the stack so
                // back can return to it.
                current?.let {
                    current.model?.next?.removeOnEnabledChangedListener(this)
                    current.stop(eStopReason.Next)
                    current.model?.resetErrors()
                }
                mSteps.add(step)
                raiseStepChanged(eWizDirection.Forward)
                step.model?.next?.addOnEnabledChangedListener(this)
                step.start()

                back.evaluate()
                next.evaluate()
            }
        }
    }

    internal fun finish() {
        raiseLeavingStep(this.currentStep)
        mIsFinished = true
        // Handlers receive the step models newest first.
        finished?.invoke(models())
    }

    private fun raiseLeavingStep(step: IWizStep?) {
        step?.let { s -> beforeLeavingStep?.invoke(s) }
    }

    fun start() {
        var fail = false

        lock(mSteps) {
            // Reading startStep here also creates mStart on first use, so a second start while the
            // start step is stacked does nothing.
            if (mSteps.contains(this.startStep))
                fail = true
        }
        if (!fail) {
            mIsAborted = false
            mIsFinished = false
            // The start factory must yield a non-null step, since mStart!! throws otherwise.
            goTo(this.mStart!!)
        }
    }

    fun abort() {
        mIsAborted = true
        // Captured before the stack is cleared, so the aborted handler gets the step that was
        // current, or the start step if none was.
        val e = this.currentOrStartStep
        raiseLeavingStep(this.currentStep)
        var l : List<IWizStep> = mutableListOf<IWizStep>()
        lock(mSteps) {
            l = mSteps.toList()
            mSteps.clear()
        }
        // Steps are stopped outside the lock, newest first.
        l.reversed().forEach {
            it.model?.next?.removeOnEnabledChangedListener(this)
            it.stop(eStopReason.Abort)
        }
        // The aborted handler runs on a Default-dispatcher coroutine, so it may run after abort
        // returns and on another thread.
        CoroutineScope(Dispatchers.Default).launch {
            aborted?.invoke(e)
        }
    }

    private fun raiseStepChanged(direction: eWizDirection) {
        stepChanged?.invoke(direction)
    }

    private fun handleStepNextEnabledChanged(e: Boolean) {
        next.evaluate()
    }

    override fun onEnabledChanged(isEnabled: Boolean) {
        handleStepNextEnabledChanged(isEnabled)
    }

    fun restart() {
        rewind()
        start()
    }

    fun rewind() {
        val st = currentStep
        var l : List<IWizStep>? = null
        lock(mSteps) {
            // Clearing mStart makes the next read of startStep build a new start step and context.
            mStart = null
            l = mSteps.toList()
            mSteps.clear()
        }
        l?.reversed()?.forEach {
            it.model?.next?.removeOnEnabledChangedListener(this)
            it.stop(eStopReason.Abort)
        }
        // The rewound callback is raised only when a step was current.
        st?.let { rewound?.invoke(it) }
    }

    fun models(): List<WizStepModel> {
        var res: List<WizStepModel> = emptyList()
        lock(mSteps) {
            // Every stacked step must have a model, because the !! operator throws when one is
            // null.
            res = mSteps.asReversed().map{ it.model!! }
        }
        return res
    }

    val context: WizardContext?
        get() {
            return this.mContext
        }
}
