package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.media

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/**
 * Media store entries for saving to the album: a new entry for a file name and type, copying into
 * it, and whether it can be read back.
 */
object MediaStoreHelper {

    private fun collection(mimeType: String): Uri = when {
        mimeType.startsWith("video") -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    private fun directory(mimeType: String): String =
        if (mimeType.startsWith("video")) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES

    /** Scoped storage: the entry names its folder by relative path. */
    fun insertUri(context: Context, targetName: String, mimeType: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, targetName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, directory(mimeType))
        }
        return runCatching { context.contentResolver.insert(collection(mimeType), values) }.getOrNull()
    }

    /** Before scoped storage: the entry names its file in the public folder. */
    @Suppress("DEPRECATION")
    fun insertUriLegacy(context: Context, targetName: String, mimeType: String): Uri? {
        val dir = Environment.getExternalStoragePublicDirectory(directory(mimeType))
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, targetName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.DATA, File(dir, targetName).absolutePath)
        }
        return runCatching { context.contentResolver.insert(collection(mimeType), values) }.getOrNull()
    }

    /** Copies all of input into output and closes both; a null output copies nothing. */
    fun copyStream(input: InputStream, output: OutputStream?) {
        input.use { inStream ->
            output?.use { inStream.copyTo(it) }
        }
    }

    fun isUriAvailable(context: Context, uri: Uri): Boolean =
        runCatching { context.contentResolver.openInputStream(uri)?.use { true } ?: false }.getOrDefault(false)
}
