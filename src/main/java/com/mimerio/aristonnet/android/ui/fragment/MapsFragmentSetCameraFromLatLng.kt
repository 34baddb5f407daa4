/*
 * Moves the fragment's camera to whatever LatLng the shared reference holds when invoked, not the
 * value it held at construction.
 */
package com.mimerio.aristonnet.android.ui.fragment

import com.google.android.gms.maps.model.LatLng
import kotlin.jvm.internal.Ref

internal class MapsFragmentSetCameraFromLatLng(
    private val fragment: MapsFragment,
    private val latLng: Ref.ObjectRef<LatLng>
) : () -> Unit {
    override fun invoke() {
        fragment.setCamera(latLng.element)
    }
}
