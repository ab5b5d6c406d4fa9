// Stand-in for the Lynx engine: the listener of a page's loading stages.
package com.zenlafen.tasm

open class LynxViewClient {
    open fun onPageStart(url: String?) {}

    open fun onFirstScreen() {}

    open fun onLoadSuccess() {}

    open fun onReceivedError(error: LynxError?) {}
}
