/*
 * Cascade configuration options with no explicit codes, so serialization writes each entry's name
 * and renaming an entry changes the encoded data.
 */
package com.mimerio.aristonnet.data.local.models

import kotlinx.serialization.Serializable

@Serializable
enum class eHpCascadeConfig {
    OnlyCh,
    TimeProgSimple,
    TimeProgFull,
    TimeProgFullWithNTCTank,
    BoilerKombi,
    BoilerKombiWithProgram,
    TimeProgFullWithMultipleTypeTank,
    TimeProgFullWithKombiTank,
}
