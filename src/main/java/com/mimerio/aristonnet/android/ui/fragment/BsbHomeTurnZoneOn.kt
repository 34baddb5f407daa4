/*
 * Shows a bottom sheet that lets the user pick a zone mode. newInstance sets the handler on the
 * new instance and stores the allowed modes in a companion field. onCreateView reads that field to
 * show only the matching rows. A tap passes the chosen action to the handler and then closes the
 * sheet. The modes must be set through newInstance before the view is created.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mimerio.aristonnet.android.databinding.BsbHomeZoneTurnOnDialogBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.BottomSheetDialogFragmentBase
import com.mimerio.aristonnet.data.local.models.eBsbZoneMode

class BsbHomeTurnZoneOn : BottomSheetDialogFragmentBase() {

    lateinit var binding : BsbHomeZoneTurnOnDialogBinding

    interface IEventsHandler {
        fun onClick(action: eActionType)
    }

    /**
     * BsbBack is shown for eBsbZoneMode.Off.
     */
    enum class eActionType() {
        BsbAuto,
        BsbComfort,
        BsbReduced,
        BsbBack,
    }

    /**
     * If no handler is set, a tap still closes the sheet but reports nothing.
     */
    var handler : IEventsHandler? = null

    companion object {
        /**
         * This lives in the companion, so all instances share it and each newInstance call
         * replaces it.
         */
        private  lateinit var msEntries :  List<eBsbZoneMode>

        fun newInstance(handler : IEventsHandler, value : List<eBsbZoneMode>): BsbHomeTurnZoneOn {
            return BsbHomeTurnZoneOn().also {
                f->f.handler =  handler
                msEntries = value
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = BsbHomeZoneTurnOnDialogBinding.inflate(layoutInflater, container, false)

        with(binding){
            lytAuto.setOnClickListener {onItemClick(BsbHomeTurnZoneOn.eActionType.BsbAuto)}
            lytComfort.setOnClickListener{onItemClick(BsbHomeTurnZoneOn.eActionType.BsbComfort)}
            lytReduced.setOnClickListener {onItemClick(BsbHomeTurnZoneOn.eActionType.BsbReduced)}
            lytBack.setOnClickListener {onItemClick(BsbHomeTurnZoneOn.eActionType.BsbBack)}

            // A row is shown only if its mode is in the list. For example, [Auto, Off] leaves only
            // lytAuto and lytBack visible.
            lytAuto.visibleOrGone(msEntries.contains(eBsbZoneMode.Auto))
            lytComfort.visibleOrGone(msEntries.contains(eBsbZoneMode.Comfort))
            lytReduced.visibleOrGone(msEntries.contains(eBsbZoneMode.Reduced))
            lytBack.visibleOrGone(msEntries.contains(eBsbZoneMode.Off))
        }

        return binding.root
    }

    /**
     * The handler runs before the sheet is dismissed.
     */
    private fun onItemClick(actionType: eActionType){
        handler?.onClick(actionType)
        this.dismiss()
    }
}
