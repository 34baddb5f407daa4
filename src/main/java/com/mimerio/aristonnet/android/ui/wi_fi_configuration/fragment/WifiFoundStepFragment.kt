/*
 * Drives the Wi-Fi selection step of a configuration wizard, binding a view-bound layout to a
 * shared WifiFoundStepModel. Clicks and text edits write into the model or run its commands (next,
 * wiFiNotInList, enterHiddenNetwork), while coroutines tied to the view lifecycle collect the
 * model's flows and push them back into the list, the selected-network label, the manual DHCP
 * fields and message boxes. A nested RecyclerView adapter renders the scanned networks and reports
 * a tapped SSID through a callback that updates the model and closes the list sheet. Every view
 * accessor reads the binding, so none may be used before onCreateView has inflated it.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgWifiFoundFragmentBinding
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.di.lock
import com.mimerio.aristonnet.helpers.trim
import com.mimerio.aristonnet.helpers.RuntimePermissionsHelper
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.NetworkListItem
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiFoundStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

class WifiFoundStepFragment: WizStepFragmentBase(), IWizStepFragmentOfT<WifiFoundStepModel> {
    private val viewModel: IWizardVwModel by inject()
    /**
     * The initializer reads the injected view model, so the step model is resolved when the
     * fragment is constructed.
     */
    override var model: WifiFoundStepModel = viewModel.wifiFoundStepModel
    /**
     * Characters removed from the password as soon as they are typed.
     */
    private val passwordInvalidCharsets = arrayOf(' ', '\n', '\r')
    private lateinit var binding:WificfgWifiFoundFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WificfgWifiFoundFragmentBinding.inflate(inflater, container, false)
        // The adapter starts with the unreversed current list; the network-list collector below
        // replaces it with a reversed copy.
        val adapter = Adapter(requireActivity(), model.networkList.value) { i ->
            model.selectedSSID.value = i
            lytWiFiListBottomSheet.visibleOrGone(false)
        }
        wifiListView.adapter = adapter
        // reverseLayout is true and the collector reverses the list, so items appear top to bottom
        // in the model's order but stack from the bottom.
        wifiListView.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, true)
        // Page 4 of 6, which matches the progress value of 66 set next.
        txtProgress.text = getString(R.string.pagexOfy).formatMe(4,6)
        progressBar.progress = 66;
        btnTryToConnect.setOnClickListener { _ ->
            model.next.execute()
        }
        btnShowHidePassword.text = getString(R.string.hide)
        btnShowHidePassword.contentDescription =  getString(R.string.hide)

        btnShowHidePassword.setOnClickListener {
            btnShowHidePasswordClick()
        }
        btnShowWifiList.setOnClickListener {
            btnShowWifiListClick()
        }

        lytWiFiListBottomSheet.setOnClickListener {
            lytWiFiListBottomSheetClick()
        }

        // Without TYPE_CLASS_TEXT the password variation is not applied, so the text stays visible
        txtWifiPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
        txtWifiPassword.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(charSeq: CharSequence?, start: Int, before: Int, count: Int) {
                txtWifiPasswordTextChanged()
            }
            override fun afterTextChanged(p0: Editable?) {}
        })

        lytMyWifiNotInList.setOnClickListener {
            model.wiFiNotInList.execute()
        }
        btnEnterHiddenNetwork.setOnClickListener{model.enterHiddenNetwork.execute()}

        // Stores whether fine-location permission is missing, inverted from the helper's granted
        // check.
        model.droidLocPermissionDenied = !RuntimePermissionsHelper.run { requireActivity().hasAccessFineLocationRuntimePermissions() }

        viewLifecycleOwner.lifecycleScope.launch {
            model.networkList.mutableFlow.collect {
                // A null list becomes an empty one, so the adapter never holds null after the
                // first emission.
                adapter.update(if(it!=null) it.reversed() else listOf())
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            model.selectedSSID.mutableFlow.collect {
                if (model.networkList.value?.any() == true) {
                    // Shows the display name of the network whose ssid matches the selection; no
                    // list or no match gives an empty label.
                    txtSelectedSSID.text = model.networkList.value!!.firstOrNull { z -> z.ssid == it }?.ssidName ?: ""
                } else {
                    txtSelectedSSID.text = ""
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            model.dhcp.mutableFlow.collect {
                // Manual address fields are shown only while DHCP is off.
                lytManualDhcp.visibleOrGone(!it)
            }
        }

        ViewHelper.run { txtAddress.onTextChangedListener(model.address) }
        ViewHelper.run { txtNetworkMask.onTextChangedListener(model.networkMask) }
        ViewHelper.run { txtGateway.onTextChangedListener(model.gateway) }
        ViewHelper.run { txtDns.onTextChangedListener(model.dns) }
        // Set before the checked-change listener is attached in onResume, so this initial value is
        // not written back to the model.
        checkShowDhcp.isChecked = model.dhcp.value

        viewLifecycleOwner.lifecycleScope.launch {
            model.userMessage.mutableFlow.collectLatest {
                if(it!=null) {
                    // Any non-null message hands the whole model and the key "UserMessage" to the
                    // message helper.
                    messageBox.eventuallyShowMessage(requireActivity(),
                        model,
                        "UserMessage")
                }
            }
        }
        setToolbarTitle(getString(R.string.wificfgWiFiConnect))
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, after the initial checked state was applied in onCreateView.
        ViewHelper.run { checkShowDhcp.addCheckedChangeListener(model.dhcp) }
    }

    private fun lytWiFiListBottomSheetClick() {
        lytWiFiListBottomSheet.visibleOrGone(false)
    }

    private fun btnShowWifiListClick() {
        lytWiFiListBottomSheet.visibleOrGone(true)
    }

    /**
     * Invoked from onTextChanged on each edit; the model always receives the final field text.
     */
    private fun txtWifiPasswordTextChanged() {
        var containsAnyInvalidChar = false
        for (char in txtWifiPassword.text) {
            if (passwordInvalidCharsets.contains(char)) {
                containsAnyInvalidChar = true
                break
            }
        }
        if(containsAnyInvalidChar) {
            // setText fires the text watcher again, so this method runs once more on the replaced
            // text before the outer call continues.
            txtWifiPassword.setText(txtWifiPassword.text.toString().trim(passwordInvalidCharsets))
            // Puts the caret at the end after the text is replaced.
            txtWifiPassword.setSelection(txtWifiPassword.text.length)
        }
        model.wiFiPassword.value = txtWifiPassword.text.toString()
    }

    /**
     * The button label names the action it performs: while it reads "show", clicking applies the
     * variation-only type, which leaves the text visible, and the label becomes "hide".
     */
    private fun btnShowHidePasswordClick() {
        val show = getString(R.string.show)
        val hide = getString(R.string.hide)
        if(btnShowHidePassword.text == show) {
            txtWifiPassword.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD
            txtWifiPassword.setSelection(txtWifiPassword.text.length)
            btnShowHidePassword.text = hide
            btnShowHidePassword.contentDescription = hide
        } else {
            // Text class plus password variation masks the input; the label switches to "show".
            txtWifiPassword.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
            txtWifiPassword.setSelection(txtWifiPassword.text.length)
            btnShowHidePassword.text = show
            btnShowHidePassword.contentDescription = show
        }
    }

    /**
     * Each accessor reads binding on every call, so use before onCreateView throws because binding
     * is lateinit.
     */
    private val txtProgress: TextView get() = binding.txtProgress
    private val progressBar: ProgressBar get() = binding.progressBar
    private val btnTryToConnect: Button get() = binding.btnTryToConnect
    private val btnShowWifiList: ImageButton get() = binding.btnShowWifiList
    private val btnShowHidePassword: Button get() = binding.btnShowHidePassword
    private val btnEnterHiddenNetwork: Button get() = binding.btnEnterHiddenNetwork
    private val lytManualDhcp: LinearLayout get() = binding.lytManualDhcp
    private val lytWiFiListBottomSheetContent: LinearLayout get() = binding.lytWiFiListBottomSheetContent
    private val lytMyWifiNotInList: LinearLayout get() = binding.lytMyWifiNotInList
    private val lytWiFiListBottomSheet: RelativeLayout get() = binding.lytWiFiListBottomSheet
    private val checkShowDhcp: CheckBox get() = binding.checkShowDhcp
    private val txtSelectedSSID: TextView get() = binding.txtSelectedSSID
    private val wifiListView: RecyclerView get() = binding.wifiListView
    private val txtWifiPassword: EditText get() = binding.txtWifiPassword
    private val txtAddress: EditText get() = binding.txtAddress
    private val txtNetworkMask: EditText get() = binding.txtNetworkMask
    private val txtGateway: EditText get() = binding.txtGateway
    private val txtDns: EditText get() = binding.txtDns

    /**
     * Holds the network list as a mutable reference that update swaps; onClickSsid receives the
     * ssid of the tapped item.
     */
    private class Adapter(private val context: Context, private var mList: List<NetworkListItem>?, private var onClickSsid: (String) -> Unit):
        RecyclerView.Adapter<DataHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.wifi_ssd_card_fragment, parent, false)
            return DataHolder(view)
        }

        override fun onBindViewHolder(holder: DataHolder, position: Int) {
            // A null list binds nothing; getItemCount also reports 0 in that case.
            if(mList==null) return
            lock(mList!!) {
                // Guards against a position outside the current list, for example when the list
                // was swapped after the layout requested the row.
                if (mList!!.any() && position in 0..(mList!!.size - 1)) {
                    val it = mList?.getOrNull(position)
                    if(it!=null) {
                        holder.itemView.setOnClickListener { _ -> onClickSsid(it.ssid) }
                        holder.itemView.setOnClickListener { _ -> onClickSsid(it.ssid) }
                        holder.txtSsid?.text = it.ssidName
                        holder.imgWifi?.run {
                            // Icons are chosen by rssi bands: 50 or 66 gives the high icon, 70
                            // gives medium, and 83 or more gives low.
                            if (it.rssi <= 66) {
                                setImageDrawable(
                                    ContextCompat.getDrawable(context, R.drawable.input_wifi_high)
                                )
                            } else if (it.rssi > 66 && it.rssi < 83) {
                                setImageDrawable(
                                    ContextCompat.getDrawable(context, R.drawable.input_wifi_medium)
                                )
                            } else {
                                setImageDrawable(
                                    ContextCompat.getDrawable(context, R.drawable.input_wifi_low)
                                )
                            }
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return if(mList == null) 0 else mList!!.size
        }
        fun update(list: List<NetworkListItem>) {
            // The lock is keyed on the current list, or on the new one when none is held yet.
            lock(mList ?: list) {
                mList = list
            }
            // Called outside the lock, so the whole list is rebound after the reference changes.
            notifyDataSetChanged()
        }

    }

    /**
     * Both views are looked up as nullable, so binding skips them if the row layout lacks either
     * id.
     */
    private class DataHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtSsid: TextView? = itemView.findViewById(R.id.txtSsid);
        val imgWifi: ImageView? = itemView.findViewById(R.id.imgWifi);
    }
}
