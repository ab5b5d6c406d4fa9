// Stand-in for the x-elements: the config of the lite x-elements (how a declarative video's box view is made).
package com.bytedance.ies.xelement

import android.content.Context
import android.view.View

class XElementConfigLite private constructor(val declarativeVideoPlayBoxViewProvider: ((Context) -> View)?) {
    class Builder {
        private var provider: ((Context) -> View)? = null

        fun setDeclarativeVideoPlayBoxViewProvider(provider: (Context) -> View): Builder = apply { this.provider = provider }

        fun build(): XElementConfigLite = XElementConfigLite(provider)
    }
}
