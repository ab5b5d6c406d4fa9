// Stand-in for the Lynx engine: a native module a page's script calls by name.
package com.lynx.jsbridge

import android.content.Context

abstract class LynxModule(protected val mContext: Context, param: Any?)
