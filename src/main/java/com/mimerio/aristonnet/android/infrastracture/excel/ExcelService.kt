/*
 * Builds an XLSX workbook in memory with Apache POI and saves it to the app's private files
 * directory. insertDataIntoSheet fills one sheet with disclaimer rows, a blank row, a header row
 * and then the data rows, all as string cells. createExcel writes the workbook out, closes it and
 * keeps the written File in `file`. The workbook made in init is shared by both calls, so sheets
 * must be inserted before createExcel runs.
 */
package com.mimerio.aristonnet.android.infrastracture.excel

import android.content.Context
import com.mimerio.aristonnet.data.local.models.eEnergy
import com.mimerio.aristonnet.helpers.LoggerUtils
import java.io.File
import java.io.FileOutputStream
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.xssf.usermodel.XSSFRow
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class ExcelService(context: Context) {
    private val appFolder: String
    private var workbook: XSSFWorkbook? = null
    var file: File = File("")

    private fun constructCell(row: XSSFRow, value: String, cellType: CellType) {
        // The new cell's index is the count of cells already in the row, so cells created in
        // sequence land at columns 0, 1, 2 and so on.
        val cell = row.createCell(row.physicalNumberOfCells, cellType)
        cell.setCellValue(value)
    }

    fun createExcel(fileName: String) {

        val file = File(appFolder, fileName)
        val out = FileOutputStream(file)
        // use closes the stream even if the write throws.
        out.use { workbook!!.write(it) }
        workbook!!.close()
        this.file = file
    }

    init {
        this.appFolder = context.filesDir.absolutePath;
        this.workbook = XSSFWorkbook();
    }

    fun insertDataIntoSheet(sheetName: String, data: ExcelStructure, energy: eEnergy) {
        try {
            var sheet: XSSFSheet
            try {
                sheet = workbook!!.createSheet(sheetName)

            } catch (ex: IllegalArgumentException) {
                // Sheet name already used or invalid for this workbook: start a fresh workbook
                workbook = null;
                // The replacement workbook holds only the sheet created next, and any sheets added
                // earlier are discarded.
                workbook = XSSFWorkbook()
                sheet = workbook!!.createSheet(sheetName)

            }
            // Disclaimer rows

            for (i in 0 until data.disclaimers.size) {
                val row = sheet.createRow(i)
                constructCell(row, data.disclaimers[i], CellType.STRING)
            }

            // The blank row sits at index disclaimers.size. For example, with 2 disclaimers the
            // rows are 0 and 1, the blank row is 2 and the header row is 3.
            var row : XSSFRow = sheet.createRow(data.disclaimers.size)
            constructCell(row, "", CellType.STRING)

            // Header row
            row = sheet.createRow(sheet.physicalNumberOfRows)

            for (i in data.headers) {

                constructCell(row, i, CellType.STRING)
            }


            // Data rows
            for (valueRow in data.values) {
                // physicalNumberOfRows counts the rows created so far, so each data row goes
                // directly below the previous one.
                row = sheet.createRow(sheet.physicalNumberOfRows)
                for (value in valueRow) {
                    constructCell(row, value, CellType.STRING)

                }
            }
        } catch (ex: Exception) {
            // Failures are logged and not rethrown, so the sheet may be left partly filled.
            LoggerUtils.error(
                "ExcelService",
                "Exception in insertDataIntoSheet: " + ex.stackTraceToString()
            )
        }
    }
}
