package com.mimerio.aristonnet.android.ui.activities

import android.view.ViewGroup
import android.widget.TextView
import com.mimerio.aristonnet.android.databinding.PlantActivityBinding
import com.mimerio.aristonnet.android.infrastracture.ActivityWithDrawerBase
import com.mimerio.aristonnet.android.infrastracture.IFontManager
import com.mimerio.aristonnet.data.local.models.IVirtualZonesHelper
import com.mimerio.aristonnet.infrastructures.GooglePlayServicesHelper
import kotlin.Lazy
import org.koin.android.ext.android.inject

class PlantSettingsActivity : ActivityWithDrawerBase() {


    /**
     * Must be assigned before any view getter below is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PlantActivityBinding

    /**
     * Koin resolves the dependency on first access through the Lazy, not when the activity is
     * constructed.
     */
    private val googlePlayServicesHelperDelegate: Lazy<GooglePlayServicesHelper> = inject()
    private val googlePlayServicesHelper by googlePlayServicesHelperDelegate

    private val virtualZonesHelperDelegate: Lazy<IVirtualZonesHelper> = inject()
    private val virtualZonesHelper by virtualZonesHelperDelegate

    private val fontManagerDelegate: Lazy<IFontManager> = inject()
    internal val fontManager by fontManagerDelegate

    /**
     * Each getter reads the current binding on every call, so no stale view references are kept.
     */
    internal val txtAutoThermoTempTitle get() = binding.txtAutoThermoTempTitle
    internal val txtAutoThermoTempSubtitle get() = binding.txtAutoThermoTempSubtitle
    private val lytErrorNotificationSettings: ViewGroup get() = binding.lytErrorNotificationSettings
    private val lytUnitOfMeasurement: ViewGroup get() = binding.lytUnitOfMeasurement
    internal val profileManagementEntryUserSettingsSubTitle: TextView get() = binding.profileManagementEntryUserSettingsSubTitle

    override fun getScreenName(): String {
        return screenClassName.plantSettings
    }
}
