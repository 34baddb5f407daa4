/*
 * TOU kinds: None, or one of the US and EU variants named by version.
 */
package com.mimerio.aristonnet.domain.models

enum class eTouKind {
    None,
    UsV1,
    EuV1,
    UsV2,
}
