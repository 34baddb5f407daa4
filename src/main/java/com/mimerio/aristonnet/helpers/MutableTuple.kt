/*
 * Holds two independently settable values, both null until assigned.
 */
package com.mimerio.aristonnet.helpers

class MutableTuple<TItem1, TItem2> {
    var item1: TItem1? = null
    var item2: TItem2? = null
}
