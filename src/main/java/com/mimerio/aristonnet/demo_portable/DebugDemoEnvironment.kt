package com.mimerio.aristonnet.demo_portable

import com.mimerio.aristonnet.core_portable.interfaces.IDemoPlant

class DebugDemoEnvironment : DemoEnvironment()
{
    // evo, heat pump and hybrid demo plants, in this order
    override val demoPlants: Iterable<IDemoPlant>
        get() = sequence {
            // Each iteration calls the DemoPlant factories again, yielding fresh plants.
            yield(DemoPlant.evo())
            yield(DemoPlant.heatingPump())
            yield(DemoPlant.hybrid())
        }.asIterable()
}
