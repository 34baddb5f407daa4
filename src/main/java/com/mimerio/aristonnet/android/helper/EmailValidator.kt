/*
 * Accepts a non-null string that has no whitespace at either end and has an @ followed later by a
 * dot with text on each side.
 */
package com.mimerio.aristonnet.android.helper

import java.util.regex.Pattern

class EmailValidator {
    companion object {
        private val regexPattern = "^\\S.*@.+\\..+\\S$"
        private val emailRegex = Pattern.compile(regexPattern);

        fun isValid(email: String?) : Boolean
        {
            return email != null && emailRegex.matcher(email).matches();
        }
    }

}
