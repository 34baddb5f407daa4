/*
 * Declares an empty class that has no members and no state.
 */
package com.mimerio.aristonnet.domain.models

class Null
