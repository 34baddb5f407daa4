package com.mimerio.aristonnet.android.ui.activities.home_velis

/** Action that does nothing. */
internal object ShowToUEnabledNoOp : () -> Unit { override fun invoke() {} }
