/*
 * Holds the text insertDataIntoSheet writes: the disclaimer lines, the header cells and the rows
 * of cell values.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

class ExcelStructure {
    var disclaimers: List<String> = mutableListOf()
    var headers: MutableList<String> = mutableListOf()
    var values: List<List<String>> = mutableListOf()
    constructor() {}
}
