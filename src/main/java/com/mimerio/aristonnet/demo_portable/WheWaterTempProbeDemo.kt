package com.mimerio.aristonnet.demo_portable

/**
 * Water temperature read by the demo water heaters' probe. DemoBootstrapper sets it from the demo
 * plant data; the demo proxies and boiler managers read it.
 */
class WheWaterTempProbeDemo {
    var value: Double = 0.0
}
