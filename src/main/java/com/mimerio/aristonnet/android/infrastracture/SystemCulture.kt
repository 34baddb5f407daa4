/*
 * Derives a Locale from the device default. It turns the default's text into hyphen form, maps a
 * few codes, and retries with a shorter tag when the builder rejects one. update must run before
 * current, since msCulture is lateinit.
 */
package com.mimerio.aristonnet.android.infrastracture

import java.util.Locale
import java.util.StringJoiner

class SystemCulture {

    lateinit var msCulture: Locale

    private fun evaluateCurrentLanguage(localName:String): String
    {
        var result = localName
        if (localName == "gl-ES" || localName == "ca-ES")
            result = "es"
        return result
    }

    fun systemCulture() {
        update()
    }


    fun update() {
        var currentLanguage = Locale.getDefault().toString().replace("_", "-");
        while (true) {
            try {
                // Any tag starting with "in", compared case-insensitively, such as in-ID, is
                // replaced whole by id, which drops the region.
                if (currentLanguage.startsWith("in", true)){
                    currentLanguage = "id";
                }
                msCulture = Locale.Builder().setLanguageTag(evaluateCurrentLanguage(currentLanguage)).build();
                break;
            } catch (ex: Exception) {
                // Riprovo togliendo l'ultima parte del codice lingua
                val list = currentLanguage.split('-').toTypedArray();
                // Example: zh_CN_#Hans becomes zh-CN-#Hans, which the builder rejects, so the loop
                // retries with zh-CN. If a single part still fails, the loop stops and msCulture
                // keeps its earlier value, or stays unassigned.
                if (list.size == 1)
                    break;
                val stringBuilder = StringJoiner("-")

                var i = 0; while (i < list.size - 1) { stringBuilder.add(list[i]); ++i; }

                currentLanguage = stringBuilder.toString();
            }
        }
    }

    fun current(): Locale
    {
        return msCulture;
    }
}
