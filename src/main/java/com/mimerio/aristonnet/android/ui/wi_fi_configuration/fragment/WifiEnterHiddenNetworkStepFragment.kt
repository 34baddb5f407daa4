/*
 * This code is the wizard step screen where the user types a hidden Wi‑Fi network's SSID, security
 * type, password and optional static IP settings. It inflates a view binding, fills the two auth
 * spinners from the model's lists, and ties each input to an observable property of the shared
 * step model so that edits flow into the model. Coroutines collecting the model's flows for the
 * lifetime of the view then show or hide the WEP, password and manual IP sections. The confirm
 * button hands control back to the model's next command. Keyboard callbacks hide that button and
 * adjust the layout's bottom margin.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.google.android.material.textfield.TextInputLayout
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WificfgWifiEnterHiddenNetworkStepFragmentBinding
import com.mimerio.aristonnet.android.helper.Thickness
import com.mimerio.aristonnet.android.helper.ViewGroupHelper
import com.mimerio.aristonnet.android.helper.ViewHelper
import com.mimerio.aristonnet.android.helper.interfaces.IKeyboardVisibilityChangedListener
import com.mimerio.aristonnet.android.helper.visibleOrGone
import com.mimerio.aristonnet.android.infrastracture.SpinnerItem
import com.mimerio.aristonnet.android.infrastracture.WaitDialog
import com.mimerio.aristonnet.android.infrastracture.eventuallyShowMessage
import com.mimerio.aristonnet.android.ui.fragment.WizStepFragmentBase
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservableProperty
import com.mimerio.aristonnet.domain.patterns_mvvm.ObservablePropertyManager
import com.mimerio.aristonnet.helpers.formatMe
import com.mimerio.aristonnet.wificonfig_portable.wizards.steps.models.WifiEnterHiddenNetworkStepModel
import com.mimerio.aristonnet.wizard.IWizardVwModel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.core.component.inject

/**
 * Wizard step fragment that also reacts to soft keyboard visibility. Its model is the same
 * instance that the injected wizard view model holds.
 */
class WifiEnterHiddenNetworkStepFragment :
    WizStepFragmentBase(),
    IWizStepFragmentOfT<WifiEnterHiddenNetworkStepModel>,
    IKeyboardVisibilityChangedListener {

    private val viewModel: IWizardVwModel by inject()
    /**
     * Koin's inject is lazy, so reading viewModel in this initializer resolves the view model as
     * soon as the fragment object is created.
     */
    override var model: WifiEnterHiddenNetworkStepModel = viewModel.wifiEnterHiddenNetworkStepModel

    /**
     * Assigned in onCreateView. Every view getter at the bottom of the class reads through it.
     */
    private lateinit var binding: WificfgWifiEnterHiddenNetworkStepFragmentBinding

    @Suppress("PropertyName")
    private var mWaitDialog: WaitDialog? = null

    /**
     * The outer layout's margins as captured at view creation. The keyboard handler uses them to
     * restore the bottom margin.
     */
    private var mMargins: Thickness? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = WificfgWifiEnterHiddenNetworkStepFragmentBinding.inflate(inflater, container, false)

        initAuthSpinner()
        initWepAuthSpinner()

        // The SSID text is pushed into model.ssid. The nullable variant of the listener is used
        // here and for the password.
        ViewHelper.run { txtSsid.onTextChangedListenerValueNullable(model.ssid) }
        (textInputSsid as LinearLayout).visibleOrGone(true)
        (spWifiAuth as View).visibleOrGone(true)

        // Each collector is scoped to viewLifecycleOwner, so it stops when the view is destroyed,
        // not when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            model.wepAuthVisible.mutableFlow.collectLatest {
                lytWepAuth.visibleOrGone(it)
            }
        }
        ViewHelper.run { txtWifiPassword.onTextChangedListenerValueNullable(model.wiFiPassword, false) }
        ViewHelper.run { txtAddress.onTextChangedListener(model.address) }
        ViewHelper.run { txtNetworkMask.onTextChangedListener(model.networkMask) }
        ViewHelper.run { txtGateway.onTextChangedListener(model.gateway) }
        ViewHelper.run { txtDns.onTextChangedListener(model.dns) }

        viewLifecycleOwner.lifecycleScope.launch {
            model.userMessage.mutableFlow.collectLatest {
                if (it !== null) {
                    // A non-null message in model.userMessage is shown through messageBox, with
                    // the model and the "UserMessage" key passed along.
                    messageBox.eventuallyShowMessage(requireActivity(),
                        model,
                        "UserMessage")
                }
            }
        }

        // The initial enabled state comes from the next command's enabled predicate.
        btnConfirm.isEnabled = model.next.enabled.invoke()

        viewLifecycleOwner.lifecycleScope.launch {
            model.wiFiPasswordVisible.mutableFlow.collectLatest {
                lytWifiPassword.visibleOrGone(it)
            }
        }
        val format = this.getString(R.string.pagexOfy)!!
        // This renders the wizard position as page 4 of 6. The bar's 66 is 4/6 of 100, which is
        // 66.67 with the fraction dropped.
        txtProgress.text = format.formatMe(4, 6)
        progressBar.progress = 66

        btnConfirm.setOnClickListener {
            model.next.execute()
        }

        viewLifecycleOwner.lifecycleScope.launch {
            model.dhcp.mutableFlow.collectLatest {
                // DHCP on hides the manual address, mask, gateway and DNS fields. DHCP off shows
                // them.
                lytManualDhcp.visibleOrGone(!it)
            }
        }

        // The password starts masked, so the toggle button initially offers "show".
        // btnShowHidePasswordClick relies on this text to know the current state.
        btnShowHidePassword.text = getString(R.string.show)
        btnShowHidePassword.contentDescription = getString(R.string.show)
        btnShowHidePassword.setOnClickListener {
            btnShowHidePasswordClick()
        }
        txtWifiPassword.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Replace null values of all registered observable properties with an empty string
        ObservablePropertyManager.getObservableProperties()
            .filterIsInstance<ObservableProperty<Any>>()
            .forEach {
                // The reified type check cannot see generic arguments, so every ObservableProperty
                // from the manager reaches this test, whatever its value type.
                if (it.value == null)
                    it.value = ""
            }

        // Read after inflation, so the values are the ones the layout declares.
        mMargins = ViewGroupHelper.run { binding.outerLinearLayout.getMargins() }

        val toolbarTitle = this.getString(R.string.wificfgWiFiConnect)!!
        setToolbarTitle(toolbarTitle)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Spinner and checkbox selections are wired to model.auth, model.wepAuth and model.dhcp
        // each time the fragment resumes.
        ViewHelper.run { spWifiAuth.addOnItemSelectedListener(model.auth) }
        ViewHelper.run { spWepAuth.addOnItemSelectedListener(model.wepAuth) }
        ViewHelper.run { checkShowDhcp.addCheckedChangeListener(model.dhcp) }
    }

    override fun onStop() {
        super.onStop()

        val waitDialog = mWaitDialog
        mWaitDialog = null
        waitDialog?.dismiss()
    }

    //Auth
    private fun initWepAuthSpinner() {
        // Each pair in wepAuthList becomes a SpinnerItem built from its first and second elements,
        // in list order.
        val itemList = model.wepAuthList.value
            .map{ SpinnerItem(it.first, it.second) }
        val adapter = ArrayAdapter(
            requireActivity(),
            R.layout.spinner_layout4,
            itemList
        )
        adapter.setDropDownViewResource(R.layout.spinner_layout4)
        spWepAuth.adapter = adapter
    }
    //Auth
    private fun initAuthSpinner() {
        val itemList = model.authList.value
            .map{ SpinnerItem(it.first, it.second) }
        val adapter = ArrayAdapter(
            requireActivity(),
            R.layout.spinner_layout4,
            itemList
        )
        // The same row layout serves both the closed spinner and its dropdown rows.
        adapter.setDropDownViewResource(R.layout.spinner_layout4)
        spWifiAuth.adapter = adapter
        // Index 0 is selected so the spinner starts on the first entry of authList.
        spWifiAuth.setSelection(0)
    }

    private fun btnShowHidePasswordClick() {
        val txtShow = getString(R.string.show)
        val txtHide = getString(R.string.hide)
        // The current state is inferred by comparing the button text with the localized "show"
        // string.
        if (btnShowHidePassword.text == txtShow) {
            // Without the text class the password is no longer masked
            this.txtWifiPassword.inputType =
                InputType.TYPE_TEXT_VARIATION_PASSWORD
            // The cursor is moved back to the end of the text after the input type change.
            this.txtWifiPassword.setSelection(this.txtWifiPassword.text.length)
            btnShowHidePassword.text = txtHide
            btnShowHidePassword.contentDescription = txtHide
        }
        else {
            // TYPE_CLASS_TEXT together with the password variation masks the input again, the same
            // as the initial setup in onCreateView.
            this.txtWifiPassword.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            this.txtWifiPassword.setSelection(this.txtWifiPassword.text.length)
            btnShowHidePassword.text = txtShow
            btnShowHidePassword.contentDescription = txtShow
        }
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // The confirm button is hidden while the keyboard is up. The bottom margin drops to 0
        // then, and returns to the saved bottom value when the keyboard hides.
        btnConfirm.visibleOrGone(!visible)
        ViewGroupHelper.run { binding.outerLinearLayout.setMargins(bottom = if (visible) 0 else mMargins?.bottom) }
    }

    /**
     * These getters read binding each time they are called, so calling them before onCreateView
     * assigns binding throws an UninitializedPropertyAccessException.
     */
    private val spWifiAuth: Spinner
        get() = binding.spWifiAuth
    private val spWepAuth: Spinner
        get() = binding.spWepAuth
    private val txtSsid: EditText
        get() = binding.txtSsid
    private val textInputSsid: TextInputLayout
        get() = binding.textInputSsid
    private val txtWifiPassword: EditText
        get() = binding.txtWifiPassword
    private val txtAddress: EditText
        get() = binding.txtAddress
    private val txtNetworkMask: EditText
        get() = binding.txtNetworkMask
    private val txtGateway: EditText
        get() = binding.txtGateway
    private val txtDns: EditText
        get() = binding.txtDns
    private val lytWifiPassword: RelativeLayout
        get() = binding.lytWifiPassword
    private val txtProgress: TextView
        get() = binding.txtProgress
    private val progressBar: ProgressBar
        get() = binding.progressBar
    private val btnConfirm: Button
        get() = binding.btnConfirm
    private val btnShowHidePassword: Button
        get() = binding.btnShowHidePassword
    private val lytManualDhcp: LinearLayout
        get() = binding.lytManualDhcp
    private val lytWepAuth: RelativeLayout
        get() = binding.lytWepAuth
    private val checkShowDhcp: CheckBox
        get() = binding.checkShowDhcp
}
