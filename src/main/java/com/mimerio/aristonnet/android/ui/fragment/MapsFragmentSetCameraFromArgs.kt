/*
 * Moves the fragment's camera to args.camera when invoked, and a null camera throws.
 */
package com.mimerio.aristonnet.android.ui.fragment

internal class MapsFragmentSetCameraFromArgs(
    private val fragment: MapsFragment,
    private val args: MapsFragment.Args
) : () -> Unit {
    override fun invoke() {
        fragment.setCamera(args.camera!!)
    }
}
