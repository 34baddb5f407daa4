/*
 * Shows which weather provider the current gateway's plant uses. It reads the plant features for
 * appState.currentGatewayId, makes the matching provider logo visible, then sets up the toolbar
 * and its title.
 */
package com.mimerio.aristonnet.android.ui.activities

import android.os.Bundle
import android.view.View
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.databinding.WeatherProviderInfoBinding
import com.mimerio.aristonnet.android.infrastracture.FragmentActivityBase
import com.mimerio.aristonnet.data.local.models.eWeatherProvider

class WeatherProviderInfoActivity : FragmentActivityBase() {

    private lateinit var binding: WeatherProviderInfoBinding

    override val screenName: String get() {
        return screenClassName.weatherProviderInfo
    }

    override val checkBlockingErrorsOnStart: Boolean
        get() = false

    override val ignoreOperationFailed: Boolean
        get() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding is inflated before super.onCreate and attached as the content view just
        // after it.
        binding = WeatherProviderInfoBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The when below reads weatherProvider directly from this result, with no null check.
        val features = database
            .plantFeaturesRealm
            .getOrDefault(appState.currentGatewayId)

        when (features.weatherProvider) {
            // With no provider the method returns here, so neither logo is shown and the toolbar
            // and its title are never set.
            eWeatherProvider.None -> return
            eWeatherProvider.OpenWeatherMap ->
                binding.imgOpenWeatherMap.visibility = View.VISIBLE
            eWeatherProvider.WeatherUnderground ->
                binding.imgWeatherUderground.visibility = View.VISIBLE
            else ->
                throw IllegalArgumentException()
        }

        val toolbar = binding.toolbar.toolbar
        setToolbarAsActionBar(toolbar)
        val toolbarTitle: String = resources.getString(R.string.weatherInformation)
        setActionBarTitle(toolbarTitle)
    }
}
