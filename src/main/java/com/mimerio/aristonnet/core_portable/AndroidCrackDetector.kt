/*
 * Reports root indicators on an Android device through the RootBeer library. crackSymptoms runs
 * the checks and maps each positive one to a fixed label. It returns an empty list when the device
 * is not rooted or when a check throws. isCracked is computed once from that list and is true when
 * any label is found.
 */
package com.mimerio.aristonnet.core_portable

import android.content.Context
import com.mimerio.aristonnet.core_portable.infrastracture.interfaces.ICrackDetector
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.scottyab.rootbeer.RootBeer

class AndroidCrackDetector(private val context: Context) : ICrackDetector {

    /**
     * Set while the object is constructed, so the full RootBeer scan runs in the constructor, and
     * the value is not refreshed unless reassigned.
     */
    override var isCracked: Boolean = crackSymptoms().any()

    override fun crackSymptoms(): List<String> {
        var rootBeerResult: List<String> = emptyList()
        try {
            rootBeerResult = rootBeer()
        } catch (e: Exception) {
            LoggerUtils.debug("CrackDetector", "Exception caught in crackSymptoms(): ${e.message}")
        }

        return rootBeerResult
    }

    //Trasforma la libreria rootbeer in una lista di stringhe
    private fun rootBeer(): List<String> {
        val rootBeer = RootBeer(context)
        // When RootBeer's overall isRooted is false, the individual checks are skipped and no
        // labels are produced.
        if (!rootBeer.isRooted) {
            return emptyList()
        }

        val messages = ArrayList<String>()

        // Each check that returns true adds one label, in this fixed order; null is passed as the
        // extra package list for this check.
        if (rootBeer.detectRootManagementApps(null))
            messages.add("DetectRootManagementApps")
        if (rootBeer.detectPotentiallyDangerousApps())
            messages.add("DetectPotentiallyDangerousApps")
        if (rootBeer.detectTestKeys())
            messages.add("DetectTestKeys")
        if (rootBeer.checkForBusyBoxBinary())
            messages.add("CheckForBusyBoxBinary")
        if (rootBeer.checkForSuBinary())
            messages.add("CheckForSuBinary")
        if (rootBeer.checkSuExists())
            messages.add("CheckSuExists")
        if (rootBeer.checkForRWPaths())
            messages.add("CheckForRWPaths")
        if (rootBeer.checkForDangerousProps())
            messages.add("CheckForDangerousProps")
        if (rootBeer.checkForRootNative())
            messages.add("CheckForRootNative")
        if (rootBeer.detectRootCloakingApps())
            messages.add("DetectRootCloakingApps")
        if (rootBeer.checkForMagiskBinary())
            messages.add("CheckForMagiskBinary")

        return messages
    }

}
