/*
 * Declares one entry point, `run`, which takes no arguments and returns nothing.
 */
package com.mimerio.aristonnet.demo_portable.interfaces

interface IDemoBootstrapper {
    fun run()
}
