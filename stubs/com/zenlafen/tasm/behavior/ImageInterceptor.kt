// Stand-in for the Lynx engine: the hook that serves images to the page.
package com.zenlafen.tasm.behavior

interface ImageInterceptor {
    interface CompletionHandler {
        fun imageLoadCompletion(image: Any?, error: Throwable?)
    }
}
