package com.mimerio.aristonnet.android.helper

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Environment
import com.mimerio.aristonnet.android.R
import com.mimerio.aristonnet.android.ui.time_programming.DateTimeExtensions
import com.mimerio.aristonnet.helpers.DateHelper
import com.mimerio.aristonnet.helpers.LoggerUtils
import com.mimerio.aristonnet.infrastructures.SeasonTou
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File
import java.io.FileOutputStream

/**
 * Builds a tariff summary PDF, on as many pages as its seasons need, and writes it into the public
 * Downloads directory.
 */
class DownloadPdfHelper: KoinComponent {

    /**
     * One Paint is shared by every drawText call, so each block sets its own size and typeface
     * before drawing.
     */
    private val paint = Paint()

    /**
     * Returns true once the file is written; any exception is logged and turned into false rather
     * than thrown.
     */
    suspend fun downloadPdf(resources: Resources, listSeasons: List<SeasonTou>, psn: String, file: File): Boolean =
        try{
            val pdfDocument = PdfDocument()
            // Pages are 610 by 1200 points, numbered from 1. The header is drawn on the first page,
            // and the seasons go on to further pages when they do not fit on it.
            val pageInfo = PdfDocument.PageInfo.Builder(610, 1200, 1).create()
            var page = pdfDocument.startPage(pageInfo)
            var canvas = page.canvas

            // Load the logo from the drawable resources
            val imageBitmap = BitmapFactory.decodeResource(resources, R.drawable.logo_htp_pdf)

// Calculate positioning and dimensions to center the image
            val imageWidth = imageBitmap.width
            val imageHeight = imageBitmap.height
            val left = 220
            val top = 50
            // The logo is drawn from x 220 to 390, so it is scaled to 170 points wide at its
            // natural height.
            val right = pageInfo.pageWidth - 220 // Center horizontally
            val bottom = top + imageHeight

// Define source and destination rectangles
            val src = Rect(0, 0, imageWidth, imageHeight) // Source rectangle (whole image)
            val dst = Rect(left, top, right, bottom) // Destination rectangle (drawn image)

// Draw the bitmap scaled to fit the calculated rectangle on the canvas
            canvas.drawBitmap(imageBitmap, src, dst, null) // Draw the image

            paint.color = Color.BLACK
            paint.textSize = 36f
            paint.typeface = Typeface.DEFAULT_BOLD
            canvas.drawText("Tariffs upload resume", 120f, 130f, paint)

            // Resolved through Koin and used only to pick 12- or 24-hour time for the upload line.
            val dateTimeService: DateTimeExtensions.IDateTimeService by inject()

            paint.textSize = 18f
            paint.typeface = Typeface.DEFAULT
            canvas.drawText("This plan was uploaded on ${DateHelper.convertToString(DateHelper.now,"yyyy/MM/dd",false)} at ${DateHelper.toTimeString(DateHelper.now, false, dateTimeService.is12HoursFormat())}", 50f, 170f, paint)

            canvas.drawText("(system date and time).", 50f, 190f, paint)

            paint.textSize = 18f
            paint.typeface = Typeface.DEFAULT_BOLD
            canvas.drawText("Product serial number:", 50f, 230f, paint)

            paint.typeface = Typeface.DEFAULT
            canvas.drawText(psn, 250f, 230f, paint)


            paint.typeface = Typeface.DEFAULT_BOLD
            canvas.drawText("Tariffs:", 50f, 270f, paint)

            paint.typeface = Typeface.DEFAULT
            canvas.drawText("please find below the tariffs uploaded on the product.", 120F, 270f, paint)

            // Season blocks start below the "Tariffs:" line at y 270.
            var yPos = 310f
            var indexCount = 1

            // Finishes the page and goes on at the top of a new one when a line at yPos would fall
            // within 50 points of the page's bottom.
            fun keepOnPage() {
                if (yPos > pageInfo.pageHeight - 50) {
                    pdfDocument.finishPage(page)
                    page = pdfDocument.startPage(PdfDocument.PageInfo.Builder(610, 1200, pdfDocument.pages.size + 1).create())
                    canvas = page.canvas
                    yPos = 50f
                }
            }

            listSeasons.forEach {
                keepOnPage()
                paint.typeface = Typeface.DEFAULT_BOLD
                canvas.drawText("SEASON ${indexCount}", 50f, yPos, paint)

                paint.typeface = Typeface.DEFAULT
                // Months and days are zero-padded, so month 3 and day 7 print as "03-07".
                canvas.drawText("start date: ${it.startMonth.toString().padStart(2, '0')}-${it.startDay.toString().padStart(2, '0')}, date end: ${it.endMonth.toString().padStart(2, '0')}-${it.endDay.toString().padStart(2, '0')}", 140f, yPos, paint)



                // Each season takes 40 points for its header, 20 per section title and per slot,
                // and a 20-point gap. For example, two weekday slots and no weekend slots use
                // 40+20+40+20 = 120.
                yPos+=40

                // An empty list prints no section title at all.
                if(it.weekDays.isNotEmpty()){

                    keepOnPage()
                    paint.typeface = Typeface.DEFAULT_BOLD
                    canvas.drawText("Weekdays", 50f, yPos, paint)
                    yPos+=20
                    paint.typeface = Typeface.DEFAULT
                    it.weekDays.forEach {
                        keepOnPage()
                        canvas.drawText("- start time: ${it.getStartTimeFormatted()}, end time: ${it.getEndTimeFormatted()}, price: ${it.tariff}\$", 50f, yPos, paint)
                        yPos+=20
                    }
                }

                if(it.weekEnds.isNotEmpty()){

                    keepOnPage()
                    paint.typeface = Typeface.DEFAULT_BOLD
                    canvas.drawText("Weekends", 50f, yPos, paint)
                    yPos+=20
                    paint.typeface = Typeface.DEFAULT
                    it.weekEnds.forEach {
                        keepOnPage()
                        canvas.drawText("- start time: ${it.getStartTimeFormatted()}, end time: ${it.getEndTimeFormatted()}, price: ${it.tariff}\$", 50f, yPos, paint)
                        yPos+=20
                    }
                }

                yPos+=20f
                indexCount++

            }

            // The last page has to be finished before writeTo is called.
            pdfDocument.finishPage(page)

            // Save the PDF
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // Only the name of file is used. The output always goes into the Downloads directory.
            val pdfFile = File(downloadsDir, file.name)
            // Only the file write moves to the IO dispatcher. The drawing above runs on the
            // caller's dispatcher.
            try {
                withContext(Dispatchers.IO) {
                    FileOutputStream(pdfFile).use { outputStream ->
                        pdfDocument.writeTo(outputStream)
                    }
                }
            } finally {
                pdfDocument.close()
            }

            true
        }catch (ex: Exception){
            LoggerUtils.error("DownloadPdfHelper", "downloadPdf in exception: ${ex.stackTraceToString()}")
            false
        }

}
