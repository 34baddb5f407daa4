/*
 * Describes the demo context: which user names count as demo users or error users, and the plants
 * of both kinds that it exposes.
 */
package com.mimerio.aristonnet.demo_portable.interfaces

import com.mimerio.aristonnet.core_portable.interfaces.IDemoPlant
import com.mimerio.aristonnet.core_portable.interfaces.IDemoWhePlant

interface IDemoEnvironment {
    val demoUsers: Iterable<String>

    fun isDemoUser(usr: String): Boolean

    fun isErrorUser(usr: String): Boolean

    val demoPlants: Iterable<IDemoPlant>

    val wheDemoPlants: Iterable<IDemoWhePlant>

}
