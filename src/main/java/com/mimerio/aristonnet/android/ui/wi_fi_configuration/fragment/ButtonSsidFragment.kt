/*
 * A fragment that shows one Wi-Fi network as a tappable card. newInstance stores the real SSID and
 * the display text in the fragment arguments, and the two getters read them back. onCreateView
 * uses the display text for the label and the accessibility description, and a tap passes the real
 * SSID to the hosting activity.
 */
package com.mimerio.aristonnet.android.ui.wi_fi_configuration.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mimerio.aristonnet.android.databinding.WifiSsdCardFragmentBinding
import com.mimerio.aristonnet.android.ui.fragment.FragmentBase

class ButtonSsidFragment : FragmentBase() {
    private lateinit var binding: WifiSsdCardFragmentBinding

    companion object {
        /**
         * The keys "ssid" and "shownSsid" must stay identical to the ones the getters read, or the
         * getters fall back to empty strings.
         */
        fun newInstance(ssid: String, shownSsid: String): ButtonSsidFragment {
            val fragment = ButtonSsidFragment()
            val args = Bundle()
            args.putString("ssid", ssid)
            args.putString("shownSsid", shownSsid)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = WifiSsdCardFragmentBinding.inflate(inflater, container, false)
        binding.root.visibility = View.VISIBLE

        binding.lytWifi.setOnClickListener { handleLytWifiClick() }
        // If the display text is absent, the description falls back to "wificfg-wifi-ssid-" with
        // nothing after it.
        binding.lytWifi.contentDescription = "wificfg-wifi-ssid-${shownSsid}"

        binding.txtSsid.text = shownSsid

        return binding.root
    }

    /**
     * This getter returns an empty string when the arguments or the key are missing, so callers
     * never receive null.
     */
    val ssid: String
        get() {
            return this.arguments?.getString("ssid") ?: ""
        }

    val shownSsid: String
        get() {
            return this.arguments?.getString("shownSsid") ?: ""
        }

    /**
     * A tap does nothing if the fragment is detached or the activity does not implement
     * ISsidClickHandler.
     */
    private fun handleLytWifiClick() {
        (activity as? ISsidClickHandler)?.onSsidClick(ssid)
    }
}
