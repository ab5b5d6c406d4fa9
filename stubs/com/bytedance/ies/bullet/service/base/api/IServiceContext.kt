// Stand-in for the Bullet container framework: the context a bid's services run in.
package com.bytedance.ies.bullet.service.base.api

import android.content.Context

interface IServiceContext {
    var context: Context?
    val isDebug: Boolean
    val extra: IDependencyProvider
}
