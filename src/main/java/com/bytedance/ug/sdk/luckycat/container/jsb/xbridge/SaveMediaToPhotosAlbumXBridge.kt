/*
 * Checks the input, then works out the MIME type and the public target folder from the file and
 * media_type. It hands the copy to MediaUtils.saveToAlbum on a worker and answers with the saved
 * uri, or 0 when saving returns none.
 */
package com.bytedance.ug.sdk.luckycat.container.jsb.xbridge

import android.content.Context
import android.os.Build
import android.os.Environment
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.XReadableMap
import com.bytedance.ies.xbridge.optString
import com.bytedance.sdk.xbridge.annotations.XBridgeMethod
import com.bytedance.ug.sdk.luckycat.container.jsb.xbridge.media.MediaUtils
import com.bytedance.ug.sdk.luckycat.impl.network.thread.ThreadPlus
import com.bytedance.ug.sdk.luckycat.impl.xbridge.BaseLuckyCatXBridgeMethod
import com.bytedance.ug.sdk.luckycat.impl.xbridge.LuckyCatXBridgeCallbackProxy
import java.io.File
import org.json.JSONObject

/**
 * Saves a local image or video file (file_path) to the album; media_type "video" saves a video,
 * anything else an image. The copy runs on a ThreadPlus worker.
 */
@XBridgeMethod(name = "luckycatSaveMediaToPhotosAlbum")
class SaveMediaToPhotosAlbumXBridge : BaseLuckyCatXBridgeMethod() {
    override val name: String = "luckycatSaveMediaToPhotosAlbum"

    override fun handle(
        params: XReadableMap,
        callback: LuckyCatXBridgeCallbackProxy,
        type: XBridgePlatformType
    ) {
        // The current activity is preferred, with the bridge context as the fallback; the context
        // is later used on the worker thread.
        val context = curActivity ?: provideContext(Context::class.java)
        if (context == null) {
            callback.invoke(0, null, "context null")
            return
        }
        val path = params.optString("file_path", "")
        val file = File(path)
        // An empty path, a directory and a missing file all get the same "file not exists" answer.
        if (path.isEmpty() || !file.isFile) {
            callback.invoke(0, null, "file not exists")
            return
        }
        val isVideo = params.optString("media_type", "image") == "video"
        // Example: "clip.MOV" gives "mov"; a name with no extension gets "mp4" for a video and
        // "png" for an image.
        val extension = file.extension.lowercase().ifEmpty { if (isVideo) "mp4" else "png" }
        // Example: "photo.jpg" becomes "image/jpeg", the standard subtype name, while a video
        // keeps its extension, so "a.mov" becomes "video/mov".
        val mimeType = if (isVideo) "video/$extension" else "image/${if (extension == "jpg") "jpeg" else extension}"
        val directory = if (isVideo) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        @Suppress("DEPRECATION")
        val targetFile = File(Environment.getExternalStoragePublicDirectory(directory), file.name)
        // The callback fires from the worker thread, after handle has returned.
        ThreadPlus.submitRunnable {
            val uri = MediaUtils.saveToAlbum(
                context, path, file.name, Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q, mimeType, targetFile
            )
            if (uri != null) {
                callback.invoke(1, JSONObject().put("uri", uri.toString()), "success")
            } else {
                callback.invoke(0, null, "save failed")
            }
        }
    }
}
