package com.mimerio.aristonnet.helpers

import com.mimerio.aristonnet.helpers.interfaces.IFreezableObj

/**
 * Represents an object that it may freeze itself in order to prevents any change.
 * <p/>
 * It checks the business-specific constraints when frozen. This can be added to any object with the following pattern:
 * <pre>
 * class MyClass {
 *     fun DoSomething() {
 *         // any modification to the instance can be implemented
 *     }
 *
 * }
 * </pre>
 * After that, the following attributes may be added in order to have the client API:
 * <pre>
 * class MyClass : FreezableObj() {
 *     fun DoSomething() {
 *         _checkNotFrozen();
 *         // any modification to the instance can only be implemented if not frozen
 *     }
 *
 *     override fun doEnforceConstraints() {
 *          // throws an exception if business constraints are broken
 *     }
 * }
 * </pre>
 */
abstract class FreezableObj: IFreezableObj {

    /**
    * Whether the instance is frozen.
    */
    private var mIsFrozen = false

    /**
     * Lets any IFreezableObj implementer, not only subclasses, run the same check.
     */
    companion object {
        /**
         * require throws IllegalArgumentException naming the concrete class.
         */
        fun checkNotFrozen(freezableObj: IFreezableObj) {
            require(!freezableObj.isFrozen) { "This instance of [${freezableObj::class.simpleName}] cannot be modified" }
        }
    }

    /**
     * Checks that the instance is not frozen.
     * <p/>
     * Each method which modifies the instance must check this before any operation.
     */
    @Suppress("PrivatePropertyName")
    protected fun _checkNotFrozen() {
        checkNotFrozen(this)
    }

    /**
     * Freezes the current instance and validate the business-specific constraints.
     */
    override fun freeze(): IFreezableObj {
        // Constraints are enforced before owned objects are frozen and before the flag is set, so
        // if enforcement throws the instance stays modifiable.
        if (mIsFrozen)
        // Do nothing.
        {
            // A second freeze neither rechecks constraints nor refreezes owned objects.
            return this;
        }

        // Check if there exists any issue.
         doEnforceConstraints();

        // Freeze any owned frezable object.
        doFreezeOwnedFreezableObjects();

        // Freeze the instance.
        mIsFrozen = true;
        return this;
    }

    /**
     * Whether the instance is frozen.
     */
    override val isFrozen: Boolean
        get() = mIsFrozen

    /**
     * Enforces the business-specific constraints.
     */
    protected open fun doEnforceConstraints() {
        // Do nothing.
    }

    /**
     * Freezes any owned freezable object property/field.
     */
    protected open fun doFreezeOwnedFreezableObjects() {
        // Do nothing.
    }
}
