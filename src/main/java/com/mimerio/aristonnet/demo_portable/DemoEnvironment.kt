/*
 * Supplies the fixed demo catalogue: the demo plants, the water-heater demo plants whose set
 * depends on the configured brand, and the demo account names used to recognise demo and error
 * logins. Settings and texts are resolved through Koin on first access, so Koin must be started
 * before any property is read. Each getter rebuilds its values on every call.
 */
package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.configuration.interfaces.IAppSettings
import com.mimerio.aristonnet.core_portable.interfaces.IDemoPlant
import com.mimerio.aristonnet.core_portable.interfaces.IDemoWhePlant
import com.mimerio.aristonnet.data.local.models.eBrand
import com.mimerio.aristonnet.demo_portable.infrastracture.interfaces.IDemoTextProvider
import com.mimerio.aristonnet.demo_portable.interfaces.IDemoEnvironment
import com.mimerio.aristonnet.helpers.EnumWithValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class DemoEnvironment : IDemoEnvironment, KoinComponent
{
    private val appSettings: IAppSettings by inject()
    private val textProvider: IDemoTextProvider by inject()

    override val demoPlants:Iterable<IDemoPlant>
        get() = sequence {
            yield(DemoPlant.evo())
            yield(DemoPlant.heatingPump())
            yield(DemoPlant.hybrid())
        }.toList()


    override val wheDemoPlants: Iterable<IDemoWhePlant>
        get()  = sequence {

            yield(DemoWhePlant.andrisSlimLydos(textProvider.textForElectricStorage()))

            // Only the Racold brand gets the extra plant, placed second, giving four plants
            // instead of three.
            if(appSettings.brand == eBrand.Racold){
                yield(DemoWhePlant.omnis(textProvider.textForElectricStorageWithAutoPowerOff()))
            }

            yield(DemoWhePlant.nuos(textProvider.textForNuosDemo()))
            yield(DemoWhePlant.superEfficient(textProvider.textForSuperEfficient()))
        }.toList()

    override val demoUsers: Iterable<String>
        get() = sequence {
            yield("demo")
            yield("xxx@demo.com")
            yield(kErrorUser)
        }.asIterable()


    override fun isDemoUser(usr:String) : Boolean
    {
        // Input is lowercased before comparing, so "Demo" matches "demo".
        val t = (usr ?: "").lowercase()
        return this.demoUsers.any {
            it == t
        }
    }

    override fun isErrorUser(usr:String) : Boolean
    {
        return (demoUsers.any())&&((usr ?: "").lowercase() == kErrorUser)
    }



    enum class eSystemDemoType(override val value: Int) : EnumWithValue {
        Galileo1(1),
        Galileo2(2),
        Galevo(3),
        Hp(4),
        HpNoDhw(5),
        Hybrid(6);
    }

    companion object {
        private const val kErrorUser = "err@demo.com"
        const val proxyDelay = 100
    }
}
