/*
 * Names, writes and locates JPEG photos in the app's private internal files directory. saveFile
 * and getLatestCapturedImage use that same directory, so a name from getGeneratedFileName given to
 * both yields the saved file's path.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Log

import java.io.FileNotFoundException
import java.io.IOException

class FileUtil {
    companion object {
        private const val PHOTO = "photo"

        fun getGeneratedFileName(): String {
            return "${PHOTO}_" + TimeUtil.getCurrentTime().time.toString() + ".jpg"
        }

        /**
         * Compresses at quality 50. MODE_PRIVATE replaces any file of the same name, and
         * exceptions are printed rather than passed to the caller.
         */
        fun saveFile(context: Context, bitmap: Bitmap, picName: String) {
            try {
                context.openFileOutput(picName, Context.MODE_PRIVATE).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        fun getLatestCapturedImage(context: Context, filePath: String): String? {

            Log.d("getLatestCapturedImage",filePath)
            return context.getFileStreamPath(filePath).toString()
        }
    }
}
