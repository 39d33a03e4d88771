/*
 * Groups static helpers for files, assets, image compression and APK installs in a companion
 * object, so callers use them without an instance. The directory helpers read from
 * AppModule.application, and getStorageDirOrDefault caches its answer in storageDir for all later
 * calls. The stream readers close their streams through closeQuietly or a finally block even when
 * reading fails. They report failure as an empty or null result rather than an exception, except
 * for a null path or asset name.
 */
package com.dz.foundation.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.dz.foundation.base.module.AppModule
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class FileUtils {

    companion object {
        /**
         * Set by the first getStorageDirOrDefault call and reused afterwards; nothing clears it.
         */
        private var storageDir: String? = null

        /**
         * Closes each non-null argument in order. An IOException from one is printed and does not
         * stop the rest from closing.
         */
        fun closeQuietly(vararg closeables: Closeable?) {
            for (closeable in closeables) {
                try {
                    closeable?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * 压缩图片
         *
         * @param path
         * @param maxKB    最大大小限制，单位：KB
         * @param outputPath
         */
        fun compressImage(path: String, maxKB: Int, outputPath: String): Boolean {
            val opts = BitmapFactory.Options()
            opts.inJustDecodeBounds = true

            var isSuccess = false
            opts.inJustDecodeBounds = false
            opts.inSampleSize = 2
            // Decodes at half width and height, a quarter of the pixels, before any quality
            // compression. A null result, such as from an unreadable file, skips everything and
            // returns false without writing.
            val image = BitmapFactory.decodeFile(path, opts)
            if (image != null) {
                val baos = ByteArrayOutputStream()
                image.compress(Bitmap.CompressFormat.JPEG, 100, baos)

                // 质量压缩
                var options = 90
                // Sizes are whole KB by integer division, so 204,799 bytes counts as 199 KB.
                // Qualities tried are 100, then 90 down to 10, at most ten encodes. For example,
                // with maxKB 200, an image of 260 KB at 100 and 190 KB at 90 stops after the
                // second encode.
                while (baos.toByteArray().size / 1024 > maxKB && options > 0) {
                    baos.reset()// 重置baos即清空baos
                    image.compress(Bitmap.CompressFormat.JPEG, options, baos)// 这里压缩option%，把压缩后的数据存放到baos中
                    options -= 10// 每次都减少10
                }
                // 仍超过限制则不写出文件
                if (baos.toByteArray().size / 1024 > maxKB) {
                    baos.close()
                } else {
                    // Any exception from opening or writing outputPath is swallowed and reported
                    // as false.
                    try {
                        val out = FileOutputStream(File(outputPath))
                        out.use {
                            baos.writeTo(out)
                            out.flush()
                        }
                        baos.close()
                        isSuccess = true
                    } catch (ignored: Exception) {
                        baos.close()
                        isSuccess = false
                    }
                }

                // Recycled whether or not the file was written, since the bitmap never leaves this
                // call.
                image.recycle()
            }
            return isSuccess
        }

        /**
         * Internal cache directory with a trailing separator, so callers can append a file name
         * directly.
         */
        fun getCacheDirPath(): String {
            return AppModule.application.cacheDir.absolutePath + File.separator
        }

        /**
         * Prefers the external files directory and falls back to the internal filesDir when
         * getExternalFilesDir returns null. Whichever path is chosen is cached, so once the
         * internal path is stored the external one is not tried again.
         */
        fun getStorageDirOrDefault(): String? {
            if (TextUtils.isEmpty(storageDir)) {
                val file = AppModule.application.getExternalFilesDir("")
                if (file != null) {
                    storageDir = file.path
                }
            }
            if (!TextUtils.isEmpty(storageDir)) {
                return storageDir
            }
            val file = AppModule.application.filesDir
            storageDir = file.absolutePath
            return storageDir
        }

        fun readAssetAsString(assetManager: AssetManager, fileName: String?): String {
            var buffer = "";
            var inputStream: InputStream? = null
            var out: ByteArrayOutputStream? = null
            try {
                // A null fileName throws NullPointerException, which the IOException handler does
                // not catch. A missing asset or a read error returns an empty string.
                inputStream = assetManager.open(fileName!!)
                out = ByteArrayOutputStream(50 * 1024)

                val read = 1024
                val buff = ByteArray(read)
                var len: Int
                while (true) {
                    len = inputStream.read(buff)
                    if (len == -1) {
                        break
                    }
                    out.write(buff, 0, len)
                }
                // Decodes as UTF-8 only after the whole asset is buffered, so multi-byte
                // characters split across 1 KB reads stay intact.
                buffer = String(out.toByteArray(), Charset.forName("utf-8"))
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                closeQuietly(out, inputStream)
            }
            return buffer
        }

        /**
         * On API 24 and above a content URI is built through FileProvider with authority
         * packageName plus .fileprovider, which must match a provider declared in the manifest.
         * Older versions use a plain file URI.
         */
        fun getFileUri(activity: Activity, file: File): Uri {
            val uri: Uri
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    activity,
                    activity.packageName + ".fileprovider",
                    file
                )
            } else {
                uri = Uri.fromFile(file)
            }
            return uri
        }

        /**
         * NEW_TASK lets a non-activity context start the installer. On API 24 and above, the read
         * grant lets the installer open the FileProvider content URI.
         */
        fun installApk(context: Context, file: File) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // 兼容 7.0
            val uri: Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".fileprovider",
                    file
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        }

        fun isFileLargerThan(path: String, maxKB: Int): Boolean {
            val file = File(path)
            if (file.exists() && file.isFile) {
                // Size is truncated to whole KB, so a 2047-byte file counts as 1 KB and is not
                // larger than maxKB 1. Missing paths and directories return false.
                val size = FileInputStream(file).use { it.channel.size() / 1024 }
                return size > maxKB
            }
            return false
        }

        fun readFileToString(filePath: String?): String? {
            // A null path throws and a missing file returns null. Any read failure returns an
            // empty string, so callers can tell a missing file from a failed read.
            val path = filePath ?: throw NullPointerException("path should not be null.")
            if (!File(path).exists()) {
                return null
            }
            try {
                return readStreamToString(FileInputStream(path)) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        /**
         * Reads 4 KB chunks until read returns no bytes, then decodes as UTF-8. It returns null on
         * error and closes the stream in every case.
         */
        private fun readStreamToString(stream: InputStream): String? {
            try {
                val bytes = ByteArray(4096)
                val baos = ByteArrayOutputStream()
                while (true) {
                    val r = stream.read(bytes, 0, bytes.size)
                    if (r <= 0) break
                    baos.write(bytes, 0, r)
                }
                return baos.toString("UTF-8")
            } catch (ex: Exception) {
                return null
            } finally {
                try {
                    stream.close()
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
