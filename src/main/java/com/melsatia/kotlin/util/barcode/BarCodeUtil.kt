/*
 * Draws CODE 128 barcodes with zxing's MultiFormatWriter into ARGB_8888 bitmaps, with one pixel
 * for each matrix cell.
 */
package com.melsatia.kotlin.util.barcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/** Barcodes (CODE 128, zxing) as bitmaps. */
object BarCodeUtil {

    /** A [width]×[height] barcode of [contents]; null when zxing cannot encode it. */
    @JvmStatic
    fun creatBarcode(context: Context, contents: String, width: Int, height: Int): Bitmap? {
        val _matrix = try {
            MultiFormatWriter().encode(contents, BarcodeFormat.CODE_128, width, height)
        } catch (e: WriterException) {
            // Contents that can't be encoded, and bad arguments such as empty contents, give null
            // instead of an exception.
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        // zxing may widen the matrix past the requested width, so the bitmap takes its size from
        // the matrix.
        val _pixels = IntArray(_matrix.width * _matrix.height)
        for (y in 0 until _matrix.height) {
            for (x in 0 until _matrix.width) {
                // Cells are laid out row by row: in a 100-wide matrix, cell x 3, y 2 lands at
                // index 203.
                _pixels[y * _matrix.width + x] = if (_matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(_pixels, _matrix.width, _matrix.height, Bitmap.Config.ARGB_8888)
    }
}
