/*
 * Contract to convert SeasonTou lists to and from Base64 and to split an integer into named season
 * bounds.
 */
package com.mimerio.aristonnet.infrastructures

interface ITouService {

    //region Methods
    fun getBase64FromTouObject(seasonTou: List<SeasonTou>): String?
    fun getTouObjectFromBase64(base64: String): List<SeasonTou>?
    fun decodeSeasonStartEnd(info: Int): Map<String, Int>
    //endregion
}
