// Stand-in for the Lynx engine: an error a page reports to its clients.
package com.lynx.tasm

class LynxError(val errorCode: Int, val msg: String) {
    override fun toString(): String = "LynxError{code=$errorCode, msg=$msg}"

    companion object {
        /** The template's bytes are not a template. */
        const val LYNX_ERROR_CODE_LOAD_TEMPLATE = 103
        /** The template could not be fetched. */
        const val LYNX_ERROR_CODE_TEMPLATE_PROVIDER = 1201
    }
}
