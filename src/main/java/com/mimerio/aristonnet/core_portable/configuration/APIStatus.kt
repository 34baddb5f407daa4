/*
 * A mutable container for status and token endpoint settings plus client credentials, all empty by
 * default.
 */
package com.mimerio.aristonnet.core_portable.configuration

class APIStatus
{
    var statusUrl: String = ""
    var tokenUrl: String = ""
    var scope: String = ""
    var grantType: String = ""
    var clientId: String = ""
    var clientSecret: String = ""
}
