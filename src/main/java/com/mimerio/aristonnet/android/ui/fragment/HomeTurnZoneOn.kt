/*
 * Bottom sheet offering Program, Manual and Back rows; a tap forwards the matching action to the
 * handler and closes the sheet. Each row can be hidden with GONE, which also removes its space.
 * The handler and flags are plain fields set by newInstance and read once in onViewCreated.
 */
package com.mimerio.aristonnet.android.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mimerio.aristonnet.android.databinding.HomeZoneTurnOnDialogBinding

class HomeTurnZoneOn: BottomSheetDialogFragment() {

    enum class eActionType {
        Program,
        Manual,
        Back
    }

    interface IEventsHandler {
        fun onClick(action: eActionType)
    }

    /**
     * Assigned in onCreateView and read in onViewCreated; any earlier access throws.
     */
    private lateinit var binding: HomeZoneTurnOnDialogBinding
    /**
     * Held in fields, not arguments, so after system recreation the handler is null and every flag
     * is back to true.
     */
    var handler: IEventsHandler? = null
    var showManual = true
    var showBack = true
    var showProgram = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the fragment's own layoutInflater, not the inflater parameter.
        binding = HomeZoneTurnOnDialogBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lytProgr.setOnClickListener { onItemClick(eActionType.Program) }
        binding.lytMan.setOnClickListener { onItemClick(eActionType.Manual) }
        binding.lytBack.setOnClickListener { onItemClick(eActionType.Back) }
        binding.lytProgr.visibility = if(showProgram) View.VISIBLE else View.GONE
        binding.lytMan.visibility = if(showManual) View.VISIBLE else View.GONE
        binding.lytBack.visibility = if(showBack) View.VISIBLE else View.GONE
    }

    /**
     * The handler runs before dismiss; with a null handler a tap only closes the sheet.
     */
    private fun onItemClick(action: eActionType) {
        handler?.onClick(action)
        dismiss()
    }

    companion object {
        /**
         * Parameter order differs from the field order; with all defaults, newInstance(h) shows
         * all three rows.
         */
        fun newInstance(handler: HomeTurnZoneOn.IEventsHandler, showBack: Boolean = true,
                        showManual: Boolean = true, showProgram : Boolean = true): HomeTurnZoneOn {
            val f = HomeTurnZoneOn()
            f.handler = handler
            f.showBack = showBack
            f.showManual = showManual
            f.showProgram= showProgram
            return f
        }
    }
}
