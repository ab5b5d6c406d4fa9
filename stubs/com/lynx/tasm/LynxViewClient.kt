// Stand-in for the Lynx engine: the listener of a page's loading stages, and the hook that serves its images (none by default).
package com.lynx.tasm

import android.content.Context
import com.lynx.tasm.behavior.ImageInterceptor
import javax.xml.transform.Transformer

open class LynxViewClient : ImageInterceptor {
    open fun onPageStart(url: String?) {}

    open fun onFirstScreen() {}

    open fun onLoadSuccess() {}

    open fun onReceivedError(error: LynxError?) {}

    override fun loadImage(context: Context, cacheKey: String?, src: String?, width: Float, height: Float, transformer: Transformer?, handler: ImageInterceptor.CompletionHandler) {}
}
