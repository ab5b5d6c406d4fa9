// Stand-in for the Lynx engine: the hook that serves images to the page.
package com.lynx.tasm.behavior

import android.content.Context
import javax.xml.transform.Transformer

interface ImageInterceptor {
    fun loadImage(context: Context, cacheKey: String?, src: String?, width: Float, height: Float, transformer: Transformer?, handler: CompletionHandler)

    interface CompletionHandler {
        fun imageLoadCompletion(image: Any?, error: Throwable?)
    }
}
