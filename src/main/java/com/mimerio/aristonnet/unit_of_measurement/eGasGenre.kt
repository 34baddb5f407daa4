/*
 * Lists gas kinds, each tagged with an integer code in test.
 */
package com.mimerio.aristonnet.unit_of_measurement

enum class eGasGenre(val test: Int) {
    NaturalGas(0),
    Gpl(1),
    AirPropaned(2),
    Gpo(3),
    Propane(4),
}
