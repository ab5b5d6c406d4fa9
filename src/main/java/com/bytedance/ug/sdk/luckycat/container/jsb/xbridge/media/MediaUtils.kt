/*
 * Copies a local image file into the device's shared media store and announces it to the media
 * scanner. saveToAlbum picks scoped-storage or legacy insertion from MediaStoreHelper and streams
 * the file at path into the content URI it returns. Once MediaStoreHelper confirms that URI is
 * usable, it broadcasts a scan request for either the target file or the content URI, chosen by a
 * LuckyCatSettingsManger switch.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ug.sdk.luckycat.impl.manager.LuckyCatSettingsManger
import com.bytedance.ug.sdk.luckycat.impl.utils.ALog
import java.io.File
import java.io.FileInputStream

object MediaUtils {

    /**
     * 保存图片到相册
     */
    fun saveToAlbum(
        context: Context,
        path: String,
        targetName: String,
        useScopedStorage: Boolean,
        mimeType: String,
        targetFile: File,
    ): Uri? {
        // Both insert functions take context, name and MIME type and return a Uri?, so a function
        // reference selects the strategy. A null uri skips the copy and the broadcast and is
        // returned as null.
        val creator = if (useScopedStorage) MediaStoreHelper::insertUri else MediaStoreHelper::insertUriLegacy
        val uri = creator.invoke(context, targetName, mimeType)
        uri?.let {
            // Any failure while opening or copying the streams is swallowed here, after an output
            // stream opened for a source that can't be read is closed again; the availability
            // check below decides whether the scan broadcast is sent.
            runCatching {
                val outputStream = context.contentResolver.openOutputStream(uri)
                val inputStream = try {
                    FileInputStream(path)
                } catch (e: Throwable) {
                    outputStream?.close()
                    throw e
                }
                MediaStoreHelper.copyStream(inputStream, outputStream)
            }

            // A failed copy does not stop here: the URI's availability alone decides whether the
            // scan request is sent, and the uri is returned either way.
            if (MediaStoreHelper.isUriAvailable(context, uri)) {
                // With the switch on and targetFile present, the scanner gets the file URI of
                // targetFile. If the switch is off, or the file is missing, it falls back to the
                // content URI from the insert.
                val fileUri: Uri? = if (LuckyCatSettingsManger.getInstance()
                        .useFilePathToSavePhotosAlbum()) {
                    ALog.i(
                        "MediaUtils",
                        "use file path to save photos album"
                    )
                    if (targetFile.exists()) {
                        Uri.fromFile(targetFile)
                    } else {
                        ALog.i(
                            "MediaUtils",
                            "use content provider uri, reason: file not exists"
                        )
                        uri
                    }
                } else {
                    ALog.i(
                        "MediaUtils",
                        "use content provider uri to save photos album"
                    )
                    uri
                }
                if (fileUri != null) {
                    context.sendBroadcast(
                        Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            fileUri
                        )
                    )
                } else {
                    ALog.i("MediaUtils", "file uri is null")
                }
            }
        }
        return uri
    }

}
